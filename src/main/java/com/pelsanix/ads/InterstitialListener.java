/*
 * Receives the events of one interstitial and keeps AdHelper.adShowing in step: set on load and on
 * open, cleared on load failure and on close. A load hands off to AdShowCheck; failure and close
 * both detach this listener and run onClosed.
 */
package com.pelsanix.ads;

import android.app.Activity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

final class InterstitialListener extends AdListener {
	final Activity activity;
	final InterstitialAd ad;
	final Runnable onShown;
	private final Runnable onClosed;

	InterstitialListener(Activity activity, InterstitialAd ad, Runnable onShown, Runnable onClosed) {
		this.activity = activity;
		this.ad = ad;
		this.onShown = onShown;
		this.onClosed = onClosed;
	}

	private void dismiss() {
		AdHelper.adShowing[0] = false;
		ad.setAdListener(null);
		onClosed.run();
	}

	@Override
	public void onAdLoaded() {
		AdHelper.adShowing[0] = true;
		activity.runOnUiThread(new AdShowCheck(this));
	}

	@Override
	public void onAdFailedToLoad(int errorCode) {
		dismiss();
	}

	@Override
	public void onAdOpened() {
		AdHelper.adShowing[0] = true;
	}

	@Override
	public void onAdClosed() {
		dismiss();
	}

}
