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
		// GONE rather than INVISIBLE, so the ad view no longer takes layout space.
		listener.activity.rootLayout.findViewWithTag(Settings.adTag).setVisibility(View.GONE);
	}
}
