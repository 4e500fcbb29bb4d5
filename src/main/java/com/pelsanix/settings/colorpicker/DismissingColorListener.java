package com.pelsanix.settings.colorpicker;

/** Dismisses the owning dialog after selection and sends the selected color to the callback */
class DismissingColorListener implements ColorSelectionListener {

	final ColorPaletteDialog owner;
	final ColorSelectionListener callback;

	DismissingColorListener(ColorPaletteDialog owner, ColorSelectionListener callback) {

		this.owner = owner;
		this.callback = callback;
	}

	@Override
	public void onColorSelected(int color) {

		// The owner is dismissed before the callback runs, so the callback sees the dialog already
		// dismissing.
		owner.dismiss();
		callback.onColorSelected(color);
	}
}
