/*
 * Opens the rate page through Settings.openRatePage on each click of its view, using the activity
 * given at construction.
 */
package com.pelsanix.settings;

import android.view.View;

import com.pelsanix.wallpaper.SettingsActivity;

final class RatePageClickListener implements View.OnClickListener {
    final SettingsActivity activity;

    RatePageClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onClick(View v) {
        Settings.openRatePage(this.activity);
    }
}
