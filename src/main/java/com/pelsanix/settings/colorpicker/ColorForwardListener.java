package com.pelsanix.settings.colorpicker;

/** Forwards the selection event to the listener of the owning palette dialog */
class ColorForwardListener implements ColorSelectionListener {

	final ColorSwatchClickListener parent;

	ColorForwardListener(ColorSwatchClickListener p) {
		parent = p;
	}

	@Override
	public void onColorSelected(int color) {
		// Reads the owner's listener when the selection happens, not at construction.
		parent.owner.listener.onColorSelected(color);
	}
}
