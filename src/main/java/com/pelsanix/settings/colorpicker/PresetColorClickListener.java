/*
 * Handles a tap on a preset entry. With directPick, or when palettes[index] holds a single entry,
 * the stored color goes straight to the owner's listener. Otherwise a nested ColorPaletteDialog
 * opens for that index, sharing the owner's color and listener, and is added to
 * owner.childDialogs.
 */
package com.pelsanix.settings.colorpicker;

import android.view.View;

class PresetColorClickListener implements View.OnClickListener {

	final ColorPaletteDialog owner;
	final boolean directPick;
	final int color, index;

	PresetColorClickListener(ColorPaletteDialog owner, boolean directPick, int color, int index) {
		this.owner = owner;
		this.directPick = directPick;
		this.color = color;
		this.index = index;
	}

	@Override
	public void onClick(View v) {

		if (directPick) {
			owner.listener.onColorSelected(color);

		} else {
			if (owner.palettes[index].length == 1) {
				owner.listener.onColorSelected(color);

			} else {
				ColorPaletteDialog dialog =
						new ColorPaletteDialog(owner.getContext(), index, owner.color,
								owner.listener);
				dialog.show();
				owner.childDialogs.add(dialog);
			}
		}
	}
}
