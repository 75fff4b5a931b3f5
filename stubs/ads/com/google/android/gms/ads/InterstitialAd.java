// Stand-in for the Google Mobile Ads SDK's InterstitialAd, which no registry here serves. It
// fetches no ad: loadAd answers on the main thread, as the SDK does, by marking the ad loaded and
// telling the listener set by then; show() only logs that the interstitial is shown.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public final class InterstitialAd {
	private AdListener listener;
	private String adUnitId;
	private boolean loaded;

	/**
	 * The context is ignored in this stub; the SDK's InterstitialAd uses it to load and show the
	 * ad.
	 */
	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		new Handler(Looper.getMainLooper()).post(() -> {
			loaded = true;
			if (listener != null) listener.onAdLoaded();
		});
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void show() {
		Log.i("InterstitialAd", "interstitial " + adUnitId + " shown");
	}
}
