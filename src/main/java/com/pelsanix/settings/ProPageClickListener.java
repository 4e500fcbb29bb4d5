/*
 * Opens the pro page through Settings.openProPage on any click, passing the settings activity
 * given at construction and ignoring which view was clicked.
 */
package com.pelsanix.settings;

import android.view.View;

import com.pelsanix.wallpaper.SettingsActivity;

final class ProPageClickListener implements View.OnClickListener {
    final SettingsActivity activity;

    ProPageClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onClick(View v) {
        // Unlike ConfirmClickListener, leaves Settings.showAds unchanged.
        Settings.openProPage(this.activity);
    }
}
