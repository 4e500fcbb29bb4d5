/*
 * Posted to the UI thread after an ad loads; it runs onShown and shows the ad only if the ad is
 * ready and the activity's window is on screen.
 */
package com.pelsanix.ads;

class AdShowCheck implements Runnable {
	final InterstitialListener listener;

	AdShowCheck(InterstitialListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		try {
			// Only show while the activity's window is actually visible
			if (listener.ad.isLoaded() && listener.activity.getWindow().getDecorView().getRootView().isShown()) {
				if (listener.onShown != null) {
					listener.onShown.run();
				}
				listener.ad.show();
			}
		} catch (Throwable t) {
			t.printStackTrace();
			AdHelper.adShowing[0] = false;
			listener.ad.setAdListener(null);
		}
	}
}
