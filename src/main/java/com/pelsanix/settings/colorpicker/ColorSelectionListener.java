package com.pelsanix.settings.colorpicker;

/** Used to communicate a color selection to the client */
public interface ColorSelectionListener {

	/**
	 * From ColorPickerDialog, the color always arrives with alpha forced opaque.
	 */
	void onColorSelected(int color);
}
