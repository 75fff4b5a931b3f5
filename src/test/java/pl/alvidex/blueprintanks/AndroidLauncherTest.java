package pl.alvidex.blueprintanks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import pl.alvidex.blueprintanks.android.AndroidLauncher;
import pl.alvidex.blueprintanks.android.GLThreadStandIn;

/** Job 1: AndroidLauncher starts the game on its assets and shows the interstitial. */
@RunWith(RobolectricTestRunner.class)
public class AndroidLauncherTest {
	@Test
	public void startsTheGameOnItsAssetsAndShowsTheAd() {
		AndroidLauncher launcher = Robolectric.buildActivity(AndroidLauncher.class).setup().get();
		new GLThreadStandIn(launcher).frames(3);
		Blueprintanks game = (Blueprintanks) launcher.getApplicationListener();

		assertEquals(320, game.logo2.getWidth());
		assertEquals(144, game.tank1.getWidth());
		assertEquals(800, game.resX);
		assertEquals(3, game.state);
		assertEquals(3, game.batch.totalRenderCalls);
		assertFalse(ShadowLog.getLogsForTag("InterstitialAd").isEmpty());
	}
}
