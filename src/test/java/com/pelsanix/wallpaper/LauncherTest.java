/*
 * Checks, under Robolectric, the three ways MainActivity can end its start: by asking for the
 * system's preview of this app's wallpaper Service, by opening the live wallpaper chooser, or by
 * staying open with its how-to text. Each test builds the activity through launch(). It then reads
 * either the intent that the shadow application recorded or the first child of the activity's
 * content view. The second and third tests turn on checkActivities, so a start whose intent no
 * activity resolves throws instead of being recorded.
 */
package com.pelsanix.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelsanix.AppTest;
import com.pelsanix.One_A9_HD_Wallpapers.MainActivity;
import com.pelsanix.One_A9_HD_Wallpapers.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class LauncherTest extends AppTest {

	private static Activity launch() {
		// setup() takes the activity through create, start, resume and becoming visible, so
		// whatever MainActivity does on start has happened before a test looks.
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	@Test
	public void asksForThePreviewOfTheWallpaperAndFinishes() {
		final Activity launcher = launch();

		// getNextStartedActivity pops the oldest recorded start; with checkActivities off, the
		// preview intent is recorded even though no activity here handles it.
		final Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, sent.getAction());
		assertEquals(new ComponentName(launcher, Service.class),
				sent.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
		assertTrue(launcher.isFinishing());
	}

	@Test
	public void opensTheChooserWhenThereIsNoPreview() {
		// An implicit start resolves only through a filter with CATEGORY_DEFAULT, so the fake
		// chooser gets one for ACTION_LIVE_WALLPAPER_CHOOSER; the preview action still resolves to
		// nothing.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(
				new ComponentName("android", "Chooser"));
		final IntentFilter chooser = new IntentFilter(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
		chooser.addCategory(Intent.CATEGORY_DEFAULT);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(
				new ComponentName("android", "Chooser"), chooser);

		final Activity launcher = launch();

		assertEquals(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER,
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
		assertTrue(launcher.isFinishing());
	}

	@Test
	public void showsHowToSetItByHandWhenNeitherOpens() {
		// No activity is registered for either action, so both starts fail and the activity must
		// fall back to its own text.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);

		final Activity launcher = launch();

		final TextView text = (TextView) ((ViewGroup) launcher.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(launcher.getString(R.string.how_to), text.getText().toString());
		assertFalse(launcher.isFinishing());
	}
}
