/*
 * Opens a ColorPickerDialog seeded with the owner's color made opaque, whose result
 * ColorForwardListener passes to the owner's listener, and records the dialog in
 * owner.childDialogs.
 */
package com.pelsanix.settings.colorpicker;

import android.view.View;

class ColorSwatchClickListener implements View.OnClickListener {

	final ColorPaletteDialog owner;

	ColorSwatchClickListener(ColorPaletteDialog d) {
		owner = d;
	}

	@Override
	public void onClick(View v) {

		final ColorPickerDialog dialog =
				new ColorPickerDialog(owner.getContext(), owner.color | 0xff000000,
						new ColorForwardListener(this));

		dialog.show();

		owner.childDialogs.add(dialog);
	}
}
