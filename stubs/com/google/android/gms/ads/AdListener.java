// Stand-in for the AdMob SDK (an ad service that can't be had here): only the members this app calls.
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdClosed() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}

	public void onAdLeftApplication() {
	}

	public void onAdOpened() {
	}

	public void onAdLoaded() {
	}
}
