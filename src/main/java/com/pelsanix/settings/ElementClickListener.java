package com.pelsanix.settings;

import android.view.View;

import com.pelsanix.settings.Settings.UiElement;
import com.pelsanix.wallpaper.SettingsActivity;

final class ElementClickListener implements View.OnClickListener {
    final UiElement element;
    final SettingsActivity activity;

    ElementClickListener(UiElement element, SettingsActivity activity) {
        this.element = element;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The element's value is left as is; the change is applied with true only while
        // Settings.locked is clear.
        if (!Settings.locked) {
            Settings.onElementChanged(this.element, true, this.activity);
        }
    }
}
