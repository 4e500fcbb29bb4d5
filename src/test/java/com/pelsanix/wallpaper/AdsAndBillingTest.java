/*
 * Checks the settings screen's ads and remove-ads paths, each in a fresh process through AppTest:
 * an interstitial after six changes that closes other dialogs and restarts the ad timer, and the
 * remove-ads button without Play services, without a network, when the store purchase does not
 * complete and when the item is already owned. Host.openSettings opens each screen, and dialogs
 * are inspected through ShadowDialog.
 */
package com.pelsanix.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import com.android.vending.billing.StoreBillingService;
import com.pelsanix.AppTest;
import com.pelsanix.Host;
import com.pelsanix.One_A9_HD_Wallpapers.R;
import com.pelsanix.settings.Settings;
import com.pelsanix.settings.colorpicker.ColorPreview;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

public class AdsAndBillingTest extends AppTest {

	private static View removeAds(SettingsActivity activity) {
		// The remove-ads button is found by Settings.adTag rather than by position.
		return activity.rootLayout.findViewWithTag(Settings.adTag);
	}

	private static String latestMessage() {
		return shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString();
	}

	@Test
	public void interstitialAfterSixChangesClosesDialogsAndRestartsTheTimer() throws Exception {
		final SettingsActivity activity = Host.openSettings();
		// The check box and colour swatch are both taken from the second child of rootLayout.
		final CheckBox box = Host.find(activity.rootLayout.getChildAt(1), CheckBox.class);
		// Opens a colour dialog first, so the test can show that the interstitial closes it.
		Host.find(activity.rootLayout.getChildAt(1), ColorPreview.class).performClick();
		final Dialog open = ShadowDialog.getLatestDialog();

		for (int i = 0; i < 6; i++) {
			box.performClick();
		}
		final long end = System.currentTimeMillis() + 5000;
		// Polls for up to five seconds until a dialog other than the colour dialog is the latest
		// one.
		while (ShadowDialog.getLatestDialog() == open && System.currentTimeMillis() < end) {
			Thread.sleep(50);
			Host.idle();
		}

		final Dialog ad = ShadowDialog.getLatestDialog();
		assertTrue(ad.isShowing());
		assertFalse(open.isShowing());
		final long shownAt = ReflectionHelpers.getField(activity.adThread, "lastAdTime");
		// Lets the clock move, so a lastAdTime set on closing can be strictly greater than
		// shownAt.
		Thread.sleep(5);
		// The first Button in the interstitial's view tree closes it.
		Host.find(ad.getWindow().getDecorView(), Button.class).performClick();
		Host.idle();
		assertFalse(ad.isShowing());
		assertTrue((Long) ReflectionHelpers.getField(activity.adThread, "lastAdTime") > shownAt);
	}

	@Test
	public void removeAdsWithoutPlayServicesOffersToInstallThem() throws Exception {
		final SettingsActivity activity = Host.openSettings();

		removeAds(activity).performClick();
		assertEquals(activity.getString(R.string.common_google_play_services_notification_needs_update_title),
				latestMessage());
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.idle();
		// Confirming the dialog opens the market details page for com.google.android.gms.
		assertEquals("market://apps/details?id=com.google.android.gms",
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
	}

	@Test
	public void removeAdsWithoutNetworkShowsTheError() throws Exception {
		Host.installPlayServices();
		// No active network while Play services are installed leads to the network error message.
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		final SettingsActivity activity = Host.openSettings();

		removeAds(activity).performClick();
		assertEquals(activity.getString(R.string.common_google_play_services_network_error_text), latestMessage());
	}

	@Test
	public void removeAdsCancelledAtTheStoreKeepsTheAds() throws Exception {
		Host.installPlayServices();
		Host.installStore();
		final SettingsActivity activity = Host.openSettings();

		removeAds(activity).performClick();
		Host.idle();
		// Without an owned item the click leaves ads on: the button stays and the ad thread keeps
		// running.
		assertEquals(View.VISIBLE, removeAds(activity).getVisibility());
		assertTrue(activity.adThread.isAlive());
	}

	@Test
	public void removeAdsAlreadyOwnedHidesTheButtonAndStopsTheAds() throws Exception {
		Host.installPlayServices();
		final StoreBillingService store = Host.installStore();
		store.setOwned("no_ads");
		final SettingsActivity activity = Host.openSettings();
		final Thread ads = activity.adThread;

		removeAds(activity).performClick();
		Host.idle();
		assertEquals(View.GONE, removeAds(activity).getVisibility());
		// Owning no_ads clears adThread; the join gives the old thread three seconds to end.
		assertNull(activity.adThread);
		ads.join(3000);
		assertFalse(ads.isAlive());
	}
}
