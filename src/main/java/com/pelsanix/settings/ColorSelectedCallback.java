/*
 * Applies a color picked in the palette dialog: stores it in the element, updates the preview
 * swatch, then reports the change with true.
 */
package com.pelsanix.settings;

import com.pelsanix.settings.colorpicker.ColorSelectionListener;

class ColorSelectedCallback implements ColorSelectionListener {
    final ColorPickerClickListener parent;

    ColorSelectedCallback(ColorPickerClickListener parent) {
        this.parent = parent;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onColorSelected(int color) {
        // The lock is checked again because it may have been set while the dialog was open.
        if (Settings.locked) {
            return;
        }

        this.parent.element.mVal = color;
        this.parent.picker.setColor(color);
        Settings.onElementChanged(this.parent.element, true, this.parent.activity);
    }
}
