/*
 * Starts the game in the Android backend, then requests an interstitial ad and shows it as soon as
 * it finishes loading.
 */
package pl.alvidex.blueprintanks.android;

import android.os.Bundle;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import pl.alvidex.blueprintanks.Blueprintanks;

public class AndroidLauncher extends AndroidApplication {
	private InterstitialAd interstitial;

	@Override
	protected void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
		// The game runs under the libGDX Android backend with a default configuration.
		initialize(new Blueprintanks(), config);
		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

		AdRequest adRequest = new AdRequest.Builder().build();

		interstitial.loadAd(adRequest);
        interstitial.setAdListener(new AdListener (){
            // Called when the request made above finishes loading, so the ad appears without any
            // call from the game.
            public void onAdLoaded(){
                displayInterstitial();
            }
        });
	}

	public void displayInterstitial() {
		// Showing only a loaded ad means calls made before loading do nothing.
		if (interstitial.isLoaded()) {
			interstitial.show();
		}
	}
}
