package pl.alvidex.blueprintanks.android;

public final class BuildConfig {
  public static final boolean DEBUG = true;
}
