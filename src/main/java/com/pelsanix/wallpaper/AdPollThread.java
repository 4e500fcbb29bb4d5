/*
 * Polls once a second on its own thread and shows an interstitial ad from the settings screen
 * while that activity is resumed and Settings allows ads. The elapsed-time test is handed to
 * Settings, and resetAdTimer restarts the wait.
 */
package com.pelsanix.wallpaper;

import com.pelsanix.ads.AdHelper;
import com.pelsanix.One_A9_HD_Wallpapers.R;
import com.pelsanix.settings.Settings;

class AdPollThread extends Thread {
	final SettingsActivity activity;
	private boolean started = false;
	private long lastAdTime = 0;

	AdPollThread(final SettingsActivity activity) {
		this.activity = activity;
	}

	void resetAdTimer() {
		lastAdTime = System.currentTimeMillis();
		Settings.resetClickCount();
	}

	boolean isStarted() {
		return started;
	}

	@Override
	public void run() {
		started = true;

		try {
			lastAdTime = System.currentTimeMillis();

			while (!activity.isDestroyed()) {
				if ((activity.resumed) && (Settings.shouldShowAds())) {
					final long now = System.currentTimeMillis();
					// Passes true only after more than 30000 ms since the last ad; for example,
					// lastAdTime 1000 and now 32000 give 31000, which is true.
					if ((Settings
							.shouldShowPrompt((now - lastAdTime) > 30000L))) {
						lastAdTime = now;
						AdHelper.showInterstitial(activity, R.string.settings_ad,
								activity.dismissAction, activity.refreshAction);
					}
				}
				// An interrupt during this sleep throws, and the empty catch then ends run, which
				// is how SettingsActivity stops the thread.
				Thread.sleep(1000);
			}
		} catch (Throwable err) {
		}
	}
}
