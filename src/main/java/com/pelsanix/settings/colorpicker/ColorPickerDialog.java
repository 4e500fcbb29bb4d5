/*
 * Shows a dialog with an HSV color wheel, a tappable preview and a hex entry field, and keeps the
 * three in step. Wheel changes arrive through onColorChanged, which recolors the preview and, for
 * finished or programmatic changes, rewrites the hex text. Edits to the hex text go through
 * HexTextWatcher back into the preview and the wheel. Tapping the preview hands its opaque color
 * to the selection listener and closes the dialog. The hexText and cursorPos fields are shared
 * with HexTextWatcher so that text written here is not parsed a second time.
 */
package com.pelsanix.settings.colorpicker;

import android.app.Dialog;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.pelsanix.One_A9_HD_Wallpapers.R;

public class ColorPickerDialog extends Dialog implements View.OnClickListener,
		ColorChangedListener {

	/**
	 * Last text written by showColorHex; HexTextWatcher compares edits against it to ignore the
	 * echo of its own setText, and restores it after unparseable input.
	 */
	String hexText = null;
	/**
	 * HexTextWatcher stores this as an index into the full six-digit form, and showColorHex
	 * rebases it onto the trimmed text.
	 */
	int cursorPos = 0;

	HsvColorPickerView colorWheel;
	ColorPreview preview;
	EditText hexInput;

	private final ColorSelectionListener listener;

	public ColorPickerDialog(Context context, int initialColor, ColorSelectionListener listener) {

		// setupDialog runs before listener is assigned, which works because the initial setColor
		// only reaches onColorChanged, and that method never reads listener.
		super(context);

		setupDialog(initialColor);

		this.listener = listener;
	}

	/** Converts an integer into a 2-digit hex encoding */
	private static String decToHex(int i) {

		String result = Integer.toHexString(i);

		// Callers mask inputs to 0..255, so at most two digits come back; e.g. 10 gives "a",
		// padded to "0a".
		if (result.length() == 1) result = '0' + result;

		return result;
	}

	/** Shows the color as hex text, trimming leading '0' digits and moving the cursor */
	private void showColorHex(int color) {

		// Alpha is dropped, so only red, green and blue form the six digits.
		String cont = decToHex((color >> 16) & 0xFF) + decToHex((color >> 8) & 0xFF)
				+ decToHex(color & 0xFF);

		cont = cont.toUpperCase();

		int i1 = 0;
		final int i2 = cont.length();

		// Counts leading zeros; e.g. 0x00A0FF gives "00A0FF", i1 = 2 and text "A0FF", and a cursor
		// at 4 moves to 2. Opaque black trims to empty text, which HexTextWatcher reads back as
		// black.
		while (i1 < i2) {

			if (cont.charAt(i1) != '0') break;
			++i1;
		}

		hexText = cont.substring(i1);
		cursorPos = Math.max(0, cursorPos - i1);

		hexInput.setText(hexText);
		hexInput.setSelection(cursorPos);
	}

	/** Once created, creates and populates the dialog contents */
	private void setupDialog(int initialColor) {

		getWindow().setFormat(PixelFormat.RGB_888);
		// Window features must be requested before content is set, and buildLayout sets the
		// content next.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		buildLayout(initialColor);
	}

	/** Configures the UI elements of the color picker */
	private void buildLayout(int initialColor) {

		Rect rect = new Rect();
		// Sizes come from the visible window frame, so the preview and the hex field each get 40%
		// of its shorter side as width.
		getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);

		final int winWidth = rect.width();
		final int winHeight = rect.height();
		final int size = Math.min(winWidth, winHeight);

		// Root is a vertical linear layout
		final LinearLayout dialogLayout = new LinearLayout(getContext());
		dialogLayout.setOrientation(LinearLayout.VERTICAL);
		setContentView(dialogLayout);

		// Create fields
		colorWheel = new HsvColorPickerView(getContext());
		preview = new ColorPreview(getContext());
		hexInput = new EditText(getContext());
		final LayoutParams defaultSize = new LinearLayout.LayoutParams(
				(int) (size * 0.4f), LayoutParams.WRAP_CONTENT);

		// Midsection is a horizontal linear layout holding 2 horizontal linear layouts
		final LinearLayout middleLayout = new LinearLayout(getContext());
		middleLayout.setOrientation(LinearLayout.HORIZONTAL);

		// Create layout holders
		final LinearLayout previewLayout = new LinearLayout(getContext());
		previewLayout.setOrientation(LinearLayout.HORIZONTAL);
		previewLayout.setGravity(Gravity.START);
		previewLayout.addView(preview, defaultSize);
		final LinearLayout hexLayout = new LinearLayout(getContext());
		hexLayout.setOrientation(LinearLayout.HORIZONTAL);
		hexLayout.setGravity(Gravity.END);
		hexLayout.addView(hexInput, defaultSize);

		// Add layout holders to the midsection
		final LinearLayout.LayoutParams previewPlacement = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		previewPlacement.gravity = Gravity.START;
		middleLayout.addView(previewLayout, previewPlacement);

		// MATCH_PARENT lets the hex holder fill the rest of the row, so its END gravity pushes the
		// field to the right edge.
		final LinearLayout.LayoutParams hexPlacement = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		hexPlacement.gravity = Gravity.END;
		middleLayout.addView(hexLayout, hexPlacement);

		// Add widgets to root layout
		dialogLayout.addView(colorWheel);
		dialogLayout.addView(middleLayout);

		// Configure widgets
		preview.setBorderSize(0.5f);
		preview.setText(R.string.apply);
		preview.setOnClickListener(this);

		colorWheel.setTag("portrait");
		// The listener is attached before setColor so that the initial color reaches the preview
		// and the hex field through onColorChanged.
		colorWheel.setOnColorChangedListener(this);
		colorWheel.setColor(initialColor);

		hexInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
		hexInput.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
				| InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
		hexInput.setSingleLine();
		hexInput.setGravity(Gravity.END);
		// The watcher is added last, so the text set during construction is not parsed back.
		hexInput.addTextChangedListener(new HexTextWatcher(this));
	}

	/**
	 * The preview follows every change, drags included; the hex text is rewritten only when
	 * fromUser is true, which the wheel passes when a gesture ends and from setColor.
	 */
	@Override
	public void onColorChanged(int color, boolean fromUser) {
		preview.setColor(color);
		if (fromUser) showColorHex(color);
	}

	@Override
	public void onClick(View v) {
		// Only the preview registers this click listener, and it reports the preview color, whose
		// alpha setColor forces to opaque. The dialog closes whether or not a listener was given.
		if (v == preview && listener != null) {
			listener.onColorSelected(preview.getColor());
		}
		dismiss();
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {

		super.onRestoreInstanceState(savedInstanceState);

		// Restoring through the wheel triggers onColorChanged, so the preview and the hex text
		// follow the saved color.
		colorWheel.setColor(savedInstanceState.getInt("new_color"));
	}

	@Override
	public Bundle onSaveInstanceState() {

		final Bundle state = super.onSaveInstanceState();
		// The preview color is saved because both the wheel callback and the hex watcher keep it
		// updated.
		state.putInt("new_color", preview.getColor());
		return state;
	}

}
