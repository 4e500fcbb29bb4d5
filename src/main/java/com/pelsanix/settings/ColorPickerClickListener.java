/*
 * Opens a color palette dialog for one settings element when its preview is clicked, starting from
 * the element's current value. The chosen color comes back through ColorSelectedCallback, which
 * reads this listener's three fields.
 */
package com.pelsanix.settings;

import android.view.View;

import com.pelsanix.settings.Settings.UiElement;
import com.pelsanix.settings.colorpicker.ColorPaletteDialog;
import com.pelsanix.settings.colorpicker.ColorPreview;
import com.pelsanix.wallpaper.SettingsActivity;

final class ColorPickerClickListener implements View.OnClickListener {
    final SettingsActivity activity;
    final UiElement element;
    final ColorPreview picker;

    ColorPickerClickListener(SettingsActivity activity, UiElement element, ColorPreview picker) {
        this.activity = activity;
        this.element = element;
        this.picker = picker;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onClick(View v) {
        // No dialog opens while Settings.locked is set.
        if (Settings.locked) {
            return;
        }

        final ColorPaletteDialog dialog = new ColorPaletteDialog(this.activity,
                this.element.mVal, new ColorSelectedCallback(this));

        // The dialog goes into the activity's dialog list before show() is called.
        this.activity.getDialogs().add(dialog);
        dialog.show();
    }
}
