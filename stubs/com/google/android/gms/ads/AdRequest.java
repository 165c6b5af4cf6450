// Stand-in for the AdMob SDK (an ad service that can't be had here): only the members this app calls.
package com.google.android.gms.ads;

public class AdRequest {
	public static final String DEVICE_ID_EMULATOR = "emulator";

	public static class Builder {
		/**
		 * The id is ignored here; AdMob's builder records it.
		 */
		public Builder addTestDevice(String deviceId) {
			return this;
		}

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
