package com.pelsanix.wallpaper;

import android.view.View;

import com.pelsanix.settings.Settings;

class HideTaggedViewRunnable implements Runnable {
	final NoAdsPurchaseListener listener;

	HideTaggedViewRunnable(final NoAdsPurchaseListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		// GONE rather than INVISIBLE, so the ad view no longer takes layout space. There is none
		// when buildMainView showed the Buy pro button instead.
		final View adView = listener.activity.rootLayout.findViewWithTag(Settings.adTag);
		if (adView != null) {
			adView.setVisibility(View.GONE);
		}
	}
}
