/*
 * Launcher activity that sends the user to the system screen for choosing this app's live
 * wallpaper and then finishes. If no such screen can be opened, it stays up and shows the how_to
 * text instead.
 */
package com.pelsanix.wallpaper;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.widget.TextView;

import com.pelsanix.One_A9_HD_Wallpapers.R;

public class MainActivity extends Activity {
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private void setLiveWallpaper() {
		// On API 16 and up this asks to preview this package's Service directly; older systems
		// only get the general live wallpaper list.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
			Intent intent = new Intent(
					WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
			intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
					new ComponentName(this, Service.class));
			// CLEAR_TASK only takes effect together with NEW_TASK.
			intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
					| Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
					| Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intent);
		} else {
			openWallpaperChooser();
		}
	}

	private void openWallpaperChooser() {
		Intent intent = new Intent(
				WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
		intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
				| Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
		startActivity(intent);
	}

	/**
	 * Any failure of the direct preview, such as no activity handling the intent, falls back to
	 * the chooser; finish is skipped only when both attempts fail.
	 */
	void launchWallpaper() {
		try {
			setLiveWallpaper();
		} catch (final Throwable error) {
			try {
				openWallpaperChooser();
			} catch (final Throwable error2) {
				final TextView view = new TextView(this);
				view.setText(R.string.how_to);

				setContentView(view);
				error2.printStackTrace();

				return;
			}
		}
		finish();
	}

	@Override
	protected final void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		launchWallpaper();
	}
}
