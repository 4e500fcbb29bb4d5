package com.pelsanix.settings.colorpicker;

/** Interface definition for a callback to be invoked when the color is changed. */
public interface ColorChangedListener {

	/** Invoked each time the selected color changes.
	 * 
	 * @param color the color currently selected.
	 * @param fromUser true when the color was set directly or a gesture has finished */
	void onColorChanged(int color, boolean fromUser);
}
