/*
 * On a successful no_ads purchase, stops the ad thread and posts the hiding of the tagged ad view
 * to the UI thread; a failed purchase changes nothing.
 */
package com.pelsanix.wallpaper;

class NoAdsPurchaseListener implements com.pelsanix.common.gameservices.PurchaseListener {
	final SettingsActivity activity;

	NoAdsPurchaseListener(final SettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(final boolean succeeded) {
		if (succeeded) {
			if (activity.adThread != null) {
				activity.adThread.interrupt();
				// Clearing the field keeps onResume from starting the thread again.
				activity.adThread = null;
			}
			activity.rootLayout.post(new HideTaggedViewRunnable(this));
		}
	}
}
