/*
 * Wraps SettingsActivity.dismissDialogs as a Runnable, used as the interstitial's dismiss action.
 */
package com.pelsanix.wallpaper;

class DismissDialogsRunnable implements Runnable {
	final SettingsActivity activity;

	DismissDialogsRunnable(final SettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.dismissDialogs();
	}
}
