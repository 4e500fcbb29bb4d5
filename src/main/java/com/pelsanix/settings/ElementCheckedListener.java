package com.pelsanix.settings;

import android.widget.CompoundButton;

import com.pelsanix.settings.Settings.UiElement;
import com.pelsanix.wallpaper.SettingsActivity;

final class ElementCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final UiElement element;
    final SettingsActivity activity;

    ElementCheckedListener(UiElement element, SettingsActivity activity) {
        this.element = element;
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean checked) {
        // Checked maps to 1 and unchecked to 0 in mVal.
        final int val = buttonView.isChecked() ? 1 : 0;
        // Equal values are skipped, so the setChecked revert below re-enters here and stops. While
        // Settings.locked is set the toggle is undone.
        if (this.element.mVal != val) {
            if (Settings.locked) {
                buttonView.setChecked(this.element.mVal != 0);
            } else {
                this.element.mVal = val;
                Settings.onElementChanged(this.element, true, this.activity);
            }
        }
    }
}
