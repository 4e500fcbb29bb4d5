/*
 * Settings screen with two equal columns: on the left a GL preview above the Settings main view,
 * on the right a frame that update swaps out. Billing for the single no_ads product is set up
 * after the layout exists, and unless that product is owned, an AdPollThread is created, which
 * onResume starts. The package helpers read and change adThread, rootLayout and resumed directly.
 */
package com.pelsanix.wallpaper;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.pelsanix.One_A9_HD_Wallpapers.R;
import com.pelsanix.common.gameservices.Billing;
import com.pelsanix.common.gameservices.Purchase;
import com.pelsanix.gl.GlSurfaceView;
import com.pelsanix.settings.Settings;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public final class SettingsActivity extends Activity {
	/**
	 * Raw collection: dismissDialogs casts each element to Dialog, so anything added through
	 * getDialogs must be a Dialog.
	 */
	private final Collection dialogs = new ArrayList();
	/**
	 * A weight of 1.0 for each child against the root weight sum of 2.0 splits the columns evenly,
	 * and this one object is reused for every child, including in update.
	 */
	private final LinearLayout.LayoutParams childLayoutParams = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.MATCH_PARENT,
			LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);

	AdPollThread adThread = null;
	private GlSurfaceView glView = null;
	LinearLayout rootLayout = null;
	/**
	 * Written in onResume and onPause and read by AdPollThread on its own thread.
	 */
	boolean resumed = false;
	private Billing billing = null;
	private final Purchase[] purchases = new Purchase[] { new Purchase("no_ads",
			false, new NoAdsPurchaseListener(this)) };
	final Runnable dismissAction = new DismissDialogsRunnable(this);
	final Runnable refreshAction = new ResetAdTimerRunnable(this);

	/**
	 * Billing exists only with a non-empty billing key and is created once. Without it, ads stay
	 * on. The thread is only created here; onResume starts it.
	 */
	private void setupBilling() {
		final String key = getString(R.string.billing_key);

		if ((!key.isEmpty()) && (billing == null)) {
			billing = new Billing(this, key, purchases);
		}

		boolean showAds = true;
		if (billing != null) {
			billing.connect();
			if (billing.isPurchased("no_ads")) {
				showAds = false;
			}
		}

		if (showAds) {
			if (adThread == null) {
				adThread = new AdPollThread(this);
			}
			// Ads stay enabled here unless no_ads is purchased. The tagged ad view must already be
			// inside rootLayout, so this runs after setContentView; buildMainView leaves it out
			// once there are paid elements.
			final View adView = rootLayout.findViewWithTag(Settings.adTag);
			if (adView != null) {
				adView.setVisibility(View.VISIBLE);
			}
		} else {
			// With adThread null, onResume starts nothing and the helper Runnables skip their
			// work.
			adThread = null;
		}
	}

	final void dismissDialogs() {
		for (Iterator iter = dialogs.iterator(); iter.hasNext();) {
			final Dialog dialog = (Dialog) iter.next();
			dialog.dismiss();
		}
		// Clearing after dismissing keeps later calls from dismissing the same dialogs again.
		dialogs.clear();
	}

	public Collection getDialogs() {
		return dialogs;
	}

	/**
	 * Needs billing to exist, which happens only with a non-empty key; hasBillingKey lets callers
	 * check that first.
	 */
	public void buyNoAds() {
		billing.launchPurchaseFlow("no_ads");
	}

	public boolean hasBillingKey() {
		return (!getString(R.string.billing_key).isEmpty());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (billing != null) {
			// Forwards results so Billing can complete a purchase flow it started.
			billing.handleActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Paired with removeActivity in onDestroy.
		Settings.addActivity(this);

		View view = Settings.buildMainView(this);
		FrameLayout settingsView = new FrameLayout(this);

		glView = new GlSurfaceView(this);

		LinearLayout leftLayout = new LinearLayout(this);
		leftLayout.setOrientation(LinearLayout.VERTICAL);
		rootLayout = new LinearLayout(this);
		rootLayout.setOrientation(LinearLayout.HORIZONTAL);
		rootLayout.setWeightSum(2.0f);

		leftLayout.addView(glView, childLayoutParams);
		leftLayout.addView(view, childLayoutParams);
		rootLayout.addView(leftLayout, childLayoutParams);
		rootLayout.addView(settingsView, childLayoutParams);

		setContentView(rootLayout);
		setupBilling();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Settings.removeActivity(this);
		dismissDialogs();

		// Interrupt wakes the thread from its sleep; its loop also ends once isDestroyed reports
		// true.
		if (adThread != null) {
			if (adThread.isAlive()) {
				adThread.interrupt();
			}
		}

		if (billing != null) {
			billing.disconnect();
			billing = null;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		resumed = false;
		glView.setContinuousRender(false);
	}

	@Override
	protected void onResume() {
		super.onResume();
		resumed = true;
		glView.setContinuousRender(true);

		if (adThread != null) {
			// A Java thread can be started only once, so a thread that already ran is never
			// started again.
			if (!adThread.isAlive()) {
				if (!adThread.isStarted()) {
					adThread.start();
				}
			}
		}
	}

	/**
	 * Replaces the last child, at first settingsView, with the given view; with two children it
	 * removes index 1 and appends, so the count stays at two.
	 */
	public void update(final View view) {
		rootLayout.removeViewAt(rootLayout.getChildCount() - 1);
		rootLayout.addView(view, childLayoutParams);
	}
}
