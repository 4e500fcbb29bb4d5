/*
 * Runs on the UI thread to build a fresh InterstitialAd, set its unit id from a string resource,
 * attach an InterstitialListener carrying both callbacks, and start loading with the shared
 * request.
 */
package com.pelsanix.ads;

import android.app.Activity;

import com.google.android.gms.ads.InterstitialAd;

final class ShowInterstitialTask implements Runnable {
	final Activity activity;
	final Runnable onShown;
	final Runnable onClosed;
	final int adUnitIdResId;

	ShowInterstitialTask(Activity activity, int adUnitIdResId, Runnable onShown, Runnable onClosed) {
		this.activity = activity;
		this.adUnitIdResId = adUnitIdResId;
		this.onShown = onShown;
		this.onClosed = onClosed;
	}

	@Override
	public void run() {
		InterstitialAd ad = new InterstitialAd(activity);
		ad.setAdUnitId(activity.getResources().getString(adUnitIdResId));
		// Attached before loadAd so the load events reach the listener.
		ad.setAdListener(new InterstitialListener(activity, ad, onShown, onClosed));
		ad.loadAd(AdHelper.adRequest);
	}
}
