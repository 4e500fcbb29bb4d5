/*
 * Starts an interstitial load on the UI thread unless the shared adShowing flag marks one as
 * active; the other ad classes set and clear that flag.
 */
package com.pelsanix.ads;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;

public final class AdHelper {
	/**
	 * Built once and reused by every load.
	 */
	static final AdRequest adRequest = new AdRequest.Builder()
			.addTestDevice("4D06CB0F4B8752B34BBBA903CC71C697")
			.addTestDevice("654F83A21366106CBFB97AD99B3C5A1A")
			.addTestDevice("DE274804209BF0B0E0732E81FE2112F7")
			.addTestDevice("08736BF3FD4DC495745E20A78E1C9224")
			.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build();
	final static boolean[] adShowing = { false };

	public static void showInterstitial(Activity activity, int adUnitIdResId, Runnable onShown, Runnable onClosed) {
		try {
			if (!adShowing[0]) {
				activity.runOnUiThread(new ShowInterstitialTask(activity, adUnitIdResId, onShown, onClosed));
			}
		} catch (Throwable t) {
			// Clears the flag so a later call can try again.
			t.printStackTrace();
			adShowing[0] = false;
		}
	}
}
