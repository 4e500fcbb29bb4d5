// Stand-in for the ads SDK's AdListener: the callbacks the plain InterstitialAd stand-in makes.
package com.google.android.gms.ads;

public abstract class AdListener {
	/** The ad loaded. */
	public void a() {
	}

	/** The ad failed to load. */
	public void a(int errorCode) {
	}

	/** The ad opened. */
	public void b() {
	}

	/** The ad closed. */
	public void c() {
	}
}
