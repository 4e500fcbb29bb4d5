/*
 * Parses each edit of the hex field into an opaque color and pushes it into the dialog's preview
 * and wheel. The wheel's callback then rewrites the text into its trimmed form, and unparseable
 * text is replaced by the previous hexText.
 */
package com.pelsanix.settings.colorpicker;

import android.text.Editable;
import android.text.TextWatcher;

/** Handles an edit of the Hex input box */
class HexTextWatcher implements TextWatcher {

	final ColorPickerDialog dialog;

	HexTextWatcher(ColorPickerDialog d) {

		dialog = d;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {

		// Text equal to hexText is the echo of showColorHex or of the restore below, and returning
		// on it stops an endless loop.
		String cont = s.toString();

		// If the text hasn't really changed, then do nothing
		if (cont.equals(dialog.hexText))
			return;


		int cursor = dialog.hexInput.getSelectionEnd();

		// Any failure, such as a NumberFormatException from invalid hex digits, falls to the
		// catch, which restores the previous text with the cursor clamped to its length.
		try {

			int color;

			if (cont.isEmpty()) {
				color = 0xff000000;
				dialog.cursorPos = 0;

			} else {
				// Converts the cursor into six-digit positions, since the text lacks leading
				// zeros; e.g. "A0FF" with the cursor at 4 gives 6, and showColorHex later
				// subtracts the two trimmed zeros.
				dialog.cursorPos = Math.min(cursor + 6 - cont.length(), 6);
				color = 0xff000000 | Integer.valueOf(cont, 16);
			}

			dialog.preview.setColor(color);
			dialog.colorWheel.setColor(color);

		} catch (Throwable t) {
			// Restore text from previous entry
			dialog.hexInput.setText(dialog.hexText);
			dialog.hexInput.setSelection(Math.min(dialog.cursorPos,
					dialog.hexText.length()));
		}
	}
}
