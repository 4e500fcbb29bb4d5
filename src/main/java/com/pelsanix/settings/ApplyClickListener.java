package com.pelsanix.settings;

import android.view.View;

import com.pelsanix.wallpaper.SettingsActivity;

final class ApplyClickListener implements View.OnClickListener {
    final SettingsActivity activity;

    ApplyClickListener(SettingsActivity activity) {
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
