package com.pelsanix;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.pelsanix.One_A9_HD_Wallpapers.MainActivity;
import com.pelsanix.settings.colorpicker.ColorPreview;
import com.pelsanix.wallpaper.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The start: does what Android would do for a user, and prints what the app did. Run it with
 * mvn -q test -Dtest=Launch.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

	@Test
	public void start() throws Exception {
		final Application app = RuntimeEnvironment.getApplication();

		System.out.println("1. Launcher");
		final ActivityController<MainActivity> launcher = Robolectric.buildActivity(MainActivity.class).setup();
		// The intent MainActivity started during setup; sent is dereferenced below, so the run
		// stops here if none was started.
		final Intent sent = shadowOf(app).getNextStartedActivity();
		System.out.println("   sent " + sent + " " + sent.getExtras());
		System.out.println("   launcher finished: " + launcher.get().isFinishing());

		System.out.println("2. Device: Play services and the Play Store's billing service");
		Host.installPlayServices();
		Host.installStore();

		System.out.println("3. Wallpaper");
		final Host.Wallpaper wallpaper = new Host.Wallpaper(false);
		System.out.println("   engine attached, preview: " + wallpaper.engine.isPreview());
		// The same 1080 by 1920 size the engine was attached with in Host.Wallpaper.
		wallpaper.surface(1080, 1920);
		// Each printed count is the holder's total once the GL thread settles, so a step that
		// draws nothing repeats the previous number.
		System.out.println("   shown: frames " + wallpaper.setVisible(true));
		System.out.println("   touched: frames " + wallpaper.touch(270, 480));
		System.out.println("   hidden: frames " + wallpaper.setVisible(false));
		System.out.println("   shown again: frames " + wallpaper.setVisible(true));
		wallpaper.destroy();
		System.out.println("   destroyed");

		System.out.println("4. Settings");
		final ActivityController<SettingsActivity> settings = Robolectric.buildActivity(SettingsActivity.class).setup();
		final View root = settings.get().getWindow().getDecorView();
		final SurfaceHolder preview = Host.previewSurface(root, 800, 600);
		// Returns after about ten seconds even if no check box appears, so the printout may then
		// lack the renderer's controls.
		Host.waitFor(root, CheckBox.class);
		System.out.println("   preview frames " + Host.frames(preview));
		print(root, "   ");
		for (Object dialog : settings.get().getDialogs()) {
			System.out.println("   dialog open: " + shadowOf((AlertDialog) dialog).getTitle());
		}
		final File png = new File("target/settings.png");
		screenshot(root, png);
		System.out.println("   screenshot: " + png.getAbsolutePath());
		settings.pause().stop().destroy();
		Host.idle();
	}

	/** Prints each view's label and value. */
	private static void print(View view, String indent) {
		// An invisible view is skipped together with all its children.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		String line = null;
		// CheckBox must be tested before TextView, which it extends, or check boxes would print as
		// labels.
		if (view instanceof CheckBox) {
			line = "check box: " + (((CheckBox) view).isChecked() ? "checked" : "unchecked");
		} else if (view instanceof SeekBar) {
			line = "seek bar: " + ((SeekBar) view).getProgress() + " of " + ((SeekBar) view).getMax();
		} else if (view instanceof Spinner) {
			line = "combo box: " + ((Spinner) view).getSelectedItem();
		} else if (view instanceof TextView) {
			line = "label: " + ((TextView) view).getText();
		} else if (view instanceof ColorPreview) {
			// ColorPreview's text field is read by reflection; a colour of 0xFFFF0000 prints as
			// #FFFF0000.
			line = ReflectionHelpers.getField(view, "text") + ": colour " + String.format("#%08X", ((ColorPreview) view).getColor());
		}
		if (line != null) {
			System.out.println(indent + line);
		}
		// A spinner's children are not walked, since its selected item is already printed.
		if (view instanceof ViewGroup && !(view instanceof Spinner)) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent);
			}
		}
	}

	private static void screenshot(View root, File file) throws Exception {
		// Uses the laid-out size of the decor view, so the screen must already have been measured
		// by setup.
		final Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		file.getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
