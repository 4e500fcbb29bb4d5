package com.pelsanix.settings;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import com.pelsanix.settings.Settings.UiElement;
import com.pelsanix.wallpaper.SettingsActivity;

/**
 * Stores the selected position as the element's value.
 */
final class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener {
    final UiElement element;
    final Spinner spinner;
    final SettingsActivity activity;

    SpinnerSelectionListener(UiElement element, Spinner spinner, SettingsActivity activity) {
        this.element = element;
        this.spinner = spinner;
        this.activity = activity;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onItemSelected(AdapterView parent, View view, int position, long id) {
        // Equal values are skipped, so the setSelection revert below re-enters here and stops.
        // While Settings.locked is set the choice is undone instead of stored.
        if (this.element.mVal != position) {
            if (Settings.locked) {
                this.spinner.setSelection(this.element.mVal);
            } else {
                this.element.mVal = position;
                Settings.onElementChanged(this.element, true, this.activity);
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onNothingSelected(AdapterView parent) {
    }
}
