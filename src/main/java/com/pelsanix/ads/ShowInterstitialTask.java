package com.pelsanix.ads;

import android.app.Activity;

import com.google.android.gms.ads.InterstitialAd;

final class ShowInterstitialTask implements Runnable {
	final Activity activity;
	final Runnable onShown;
	final Runnable onClosed;
	final int messageResId;

	ShowInterstitialTask(Activity activity, int messageResId, Runnable onShown, Runnable onClosed) {
		this.activity = activity;
		this.messageResId = messageResId;
		this.onShown = onShown;
		this.onClosed = onClosed;
	}

	@Override
	public void run() {
		// Creates a fresh ad object per call. The listener is attached before the request so its
		// callbacks are not missed.
		InterstitialAd ad = new InterstitialAd(activity);
		ad.a(activity.getResources().getString(messageResId));
		ad.a(new InterstitialListener(activity, ad, onShown, onClosed));
		ad.a(AdHelper.adRequest);
	}
}
