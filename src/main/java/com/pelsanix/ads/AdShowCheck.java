package com.pelsanix.ads;

import com.google.android.gms.ads.AdListener;

class AdShowCheck implements Runnable {
	final InterstitialListener listener;

	AdShowCheck(InterstitialListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		try {
			// Only show while the activity's window is actually visible
			if (listener.ad.a_3() && listener.activity.getWindow().getDecorView().getRootView().isShown()) {
				if (listener.onShown != null) {
					listener.onShown.run();
				}
				listener.ad.a();
			}
		} catch (Throwable t) {
			// Resets the flag and detaches the listener so later ads can still be requested.
			// onClosed does not run.
			t.printStackTrace();
			AdHelper.adShowing[0] = false;
			listener.ad.a((AdListener) null);
		}
	}
}
