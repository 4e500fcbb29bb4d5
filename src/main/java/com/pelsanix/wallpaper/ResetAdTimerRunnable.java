/*
 * Refresh action for interstitials: restarts the ad thread's 30-second wait, and does nothing once
 * adThread has been cleared.
 */
package com.pelsanix.wallpaper;

class ResetAdTimerRunnable implements Runnable {
	final SettingsActivity activity;

	ResetAdTimerRunnable(final SettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.adThread != null) {
			activity.adThread.resetAdTimer();
		}
	}
}
