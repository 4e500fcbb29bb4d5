/*
 * Drives SettingsActivity through Host, which opens and closes the screen, starts a new process,
 * settles the GL preview and idles the main looper. Child 0 of rootLayout holds the main view,
 * whose second child holds the pro button, and child 1 holds the renderer's elements. Each test
 * finds views by type under one of these children, acts on them and checks the result. Checks read
 * settle counts from the preview's fake surface, values kept across a new process, colour dialogs
 * through ShadowDialog, and store links from the next started intent. Settings.setLocked and the
 * no-ads purchase listener are called directly.
 */
package com.pelsanix.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.SeekBar;
import android.widget.Spinner;

import com.pelsanix.AppTest;
import com.pelsanix.Host;
import com.pelsanix.One_A9_HD_Wallpapers.MainActivity;
import com.pelsanix.One_A9_HD_Wallpapers.R;
import com.pelsanix.gl.GlSurfaceView;
import com.pelsanix.settings.Settings;
import com.pelsanix.settings.colorpicker.ColorPreview;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

public class SettingsScreenTest extends AppTest {

	private static View elements(SettingsActivity activity) {
		// The element helpers search only this child; the pro button in child 0 is also a
		// ColorPreview and would otherwise be found first.
		return activity.rootLayout.getChildAt(1);
	}

	private static SurfaceHolder preview(SettingsActivity activity) {
		// The preview's fake SurfaceHolder is what Host.settle is handed, so the preview's frames
		// can be checked without a real surface.
		return shadowOf(Host.find(activity.rootLayout, GlSurfaceView.class)).getFakeSurfaceHolder();
	}

	/** The main view's text view or button with the text. */
	private static View withText(SettingsActivity activity, int text) {
		final ArrayList<View> found = new ArrayList<>();
		activity.rootLayout.findViewsWithText(found, activity.getString(text), View.FIND_VIEWS_WITH_TEXT);
		// found.get(0) throws IndexOutOfBoundsException when no view carries the text, so a
		// missing label fails the test at this lookup.
		return found.get(0);
	}

	/** The main view's Buy pro or Remove ads button. */
	private static ColorPreview proButton(SettingsActivity activity) {
		return Host.find(((ViewGroup) activity.rootLayout.getChildAt(0)).getChildAt(1), ColorPreview.class);
	}

	private static ColorPreview colourElement(SettingsActivity activity) {
		return Host.find(elements(activity), ColorPreview.class);
	}

	private static String nextStarted() {
		// Pops the oldest recorded start; if nothing was started, getNextStartedActivity gives
		// null and this throws NullPointerException.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString();
	}

	@Test
	public void opensWithPreviewMainViewAndTheRenderersElements() throws Exception {
		final SettingsActivity activity = Host.openSettings();

		// settle's result must be positive here; the next test relies on the same result growing
		// after a change.
		assertTrue(Host.settle(preview(activity)) > 0);
		assertNotNull(activity.rootLayout.findViewWithTag(Settings.adTag));
		assertNotNull(Host.find(elements(activity), CheckBox.class));
		assertNotNull(Host.find(elements(activity), SeekBar.class));
		// Three entries in the spinner's adapter; the next test selects position 2, the last one.
		assertEquals(3, Host.find(elements(activity), Spinner.class).getCount());
		assertNotNull(colourElement(activity));
	}

	@Test
	public void changesReachTheRendererAndComeBackOnTheNextStart() throws Exception {
		SettingsActivity activity = Host.openSettings();
		final int before = Host.settle(preview(activity));
		// The box starts checked and the bar at 4 (see the locked test), so one click unchecks it
		// and the bar moves to 8.
		Host.find(elements(activity), CheckBox.class).performClick();
		Host.find(elements(activity), SeekBar.class).setProgress(8);
		Host.find(elements(activity), Spinner.class).setSelection(2);
		// Idling runs the queued main-thread work from the three changes before the preview is
		// settled again.
		Host.idle();
		assertTrue(Host.settle(preview(activity)) > before);

		// The screen is closed and a new process started before reopening, so the three values
		// below must have been kept across that new process.
		Host.closeSettings();
		Host.newProcess();
		activity = Host.openSettings();

		assertFalse(Host.find(elements(activity), CheckBox.class).isChecked());
		assertEquals(8, Host.find(elements(activity), SeekBar.class).getProgress());
		assertEquals(2, Host.find(elements(activity), Spinner.class).getSelectedItemPosition());
	}

	@Test
	public void aRendererThatRegistersLaterKeepsTheElements() throws Exception {
		// The screen has saved the elements; the wallpaper's renderer registers before it declares them.
		final SettingsActivity activity = Host.openSettings();
		final Host.Wallpaper wallpaper = new Host.Wallpaper(false);

		// The elements view is built after the renderer registered and must still hold the spinner
		// that the screen saved.
		assertNotNull(Host.find(Settings.buildElementsView(activity), Spinner.class));
		wallpaper.destroy();
	}

	@Test
	public void nothingChangesWhileTheRendererLocksTheSettings() throws Exception {
		final SettingsActivity activity = Host.openSettings();
		final CheckBox box = Host.find(elements(activity), CheckBox.class);
		final SeekBar bar = Host.find(elements(activity), SeekBar.class);
		// Locking comes after the views are found; every change made from here on must be refused.
		Settings.setLocked(true);

		box.performClick();
		bar.setProgress(0);
		colourElement(activity).performClick();

		// The box stays checked, the bar keeps its starting 4, and no dialog appears, so the
		// colour click opened no palette.
		assertTrue(box.isChecked());
		assertEquals(4, bar.getProgress());
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void colourFromAPaletteANestedPaletteAndCustomHex() throws Exception {
		final SettingsActivity activity = Host.openSettings();
		final ColorPreview colour = colourElement(activity);

		// In the top palette, swatch 0 picks a colour at once, swatch 1 opens a nested palette and
		// the last swatch opens the custom hex dialog.
		colour.performClick();
		final Dialog palettes = ShadowDialog.getLatestDialog();
		swatches(palettes).getChildAt(0).performClick();
		assertEquals(0xFFFFFFFF, colour.getColor());
		assertFalse(palettes.isShowing());

		colour.performClick();
		swatches(ShadowDialog.getLatestDialog()).getChildAt(1).performClick();
		final Dialog nested = ShadowDialog.getLatestDialog();
		swatches(nested).getChildAt(2).performClick();
		assertEquals(0xFF800000, colour.getColor());
		assertFalse(nested.isShowing());

		colour.performClick();
		final Dialog top = ShadowDialog.getLatestDialog();
		final ViewGroup row = swatches(top);
		row.getChildAt(row.getChildCount() - 1).performClick();
		final Dialog custom = ShadowDialog.getLatestDialog();
		// Six hex digits with no alpha give an opaque colour: 00FF00 shows on the apply preview as
		// 0xFF00FF00 before it is clicked.
		Host.find(custom.getWindow().getDecorView(), EditText.class).setText("00FF00");
		final ColorPreview apply = Host.find(custom.getWindow().getDecorView(), ColorPreview.class);
		assertEquals(0xFF00FF00, apply.getColor());
		apply.performClick();
		assertEquals(0xFF00FF00, colour.getColor());
		// Applying closes both the custom dialog and the palette that opened it.
		assertFalse(custom.isShowing());
		assertFalse(top.isShowing());
	}

	private static ViewGroup swatches(Dialog dialog) {
		// The first LinearLayout under the dialog's content is taken as the row of swatches, each
		// child one swatch.
		return Host.find(dialog.getWindow().getDecorView().findViewById(android.R.id.content), LinearLayout.class);
	}

	@Test
	public void aPaidElementShowsTheBadgeAndThePaidDialog() throws Exception {
		SettingsActivity activity = Host.openSettings();
		final ColorPreview colour = colourElement(activity);
		final ViewGroup wrapper = (ViewGroup) colour.getParent();
		// The badge is recognised by its drawable's class name; it is the sibling after the
		// ColorPreview in their shared parent.
		assertEquals("ProBadgeDrawable", wrapper.getChildAt(1).getBackground().getClass().getSimpleName());

		colour.performClick();
		// Picking a colour on this paid element brings up an AlertDialog titled paid_option_title.
		swatches(ShadowDialog.getLatestDialog()).getChildAt(0).performClick();
		final AlertDialog paid = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(activity.getString(R.string.paid_option_title), shadowOf(paid).getTitle());
		paid.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The store start happens only after the main looper runs, so the URI is read after
		// idling.
		Host.idle();
		assertEquals("market://details?id=com.pelsanix.One_A9_HD_Wallpapers_PRO", nextStarted());

		// In a new process whose wallpaper has loaded the saved paid element: Buy pro, and the paid
		// prompt.
		Host.closeSettings();
		Host.newProcess();
		// The wallpaper is created before the screen opens, so the screen finds the saved paid
		// element already loaded and shows the paid_man_title dialog at once.
		final Host.Wallpaper wallpaper = new Host.Wallpaper(false);
		activity = Host.openSettings();
		assertEquals(activity.getString(R.string.paid_man_title),
				shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle());
		proButton(activity).performClick();
		assertEquals("market://details?id=com.pelsanix.One_A9_HD_Wallpapers_PRO", nextStarted());
		wallpaper.destroy();
	}

	@Test
	public void rateAndMoreAppsOpenTheStoreOrTheWebPage() throws Exception {
		final SettingsActivity activity = Host.openSettings();

		withText(activity, R.string.rate).performClick();
		assertEquals("market://details?id=com.pelsanix.One_A9_HD_Wallpapers", nextStarted());
		// Changing the rating, even to 0, leads to the same store page as the rate button.
		Host.find(activity.rootLayout, RatingBar.class).setRating(0f);
		assertEquals("market://details?id=com.pelsanix.One_A9_HD_Wallpapers", nextStarted());
		withText(activity, R.string.more).performClick();
		assertEquals("market://search?q=pub:ExampleDeveloper", nextStarted());

		// Up to here the market links were recorded without resolving; with checkActivities on
		// they no longer resolve, and only the fake browser's http/https filter does, so rate
		// falls back to an https page and more to an http one.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		final ComponentName browser = new ComponentName("browser", "Browser");
		final IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
		web.addCategory(Intent.CATEGORY_DEFAULT);
		web.addDataScheme("http");
		web.addDataScheme("https");
		shadowOf(activity.getPackageManager()).addActivityIfNotPresent(browser);
		shadowOf(activity.getPackageManager()).addIntentFilterForActivity(browser, web);
		withText(activity, R.string.rate).performClick();
		assertEquals("https://play.google.com/store/apps/details?id=com.pelsanix.One_A9_HD_Wallpapers", nextStarted());
		withText(activity, R.string.more).performClick();
		assertEquals("http://play.google.com/store/search?q=pub:ExampleDeveloper", nextStarted());
	}

	@Test
	public void hideAndShowTheAppIcon() throws Exception {
		final SettingsActivity activity = Host.openSettings();
		final PackageManager pm = activity.getPackageManager();
		final ComponentName launcher = new ComponentName(activity, MainActivity.class);
		final Button button = (Button) withText(activity, R.string.hide_app);

		button.performClick();
		// Hiding disables the MainActivity component and the button switches to show_app; showing
		// sets the component back to DEFAULT rather than ENABLED.
		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, pm.getComponentEnabledSetting(launcher));
		assertEquals(activity.getString(R.string.show_app), button.getText().toString());

		button.performClick();
		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, pm.getComponentEnabledSetting(launcher));
		assertEquals(activity.getString(R.string.hide_app), button.getText().toString());
	}

	@Test
	public void opensAgainOnceThereArePaidElements() throws Exception {
		// One open and close runs first, so the checks below are made on the second open in this
		// process: no view tagged adTag, and adThread running.
		Host.openSettings();
		Host.closeSettings();

		final SettingsActivity activity = Host.openSettings();
		assertNull(activity.rootLayout.findViewWithTag(Settings.adTag));
		assertTrue(activity.adThread.isAlive());

		// The listener's effect is read only after the main looper idles, at which point adThread
		// must be null.
		new NoAdsPurchaseListener(activity).onResult(true);
		Host.idle();
		assertNull(activity.adThread);
	}
}
