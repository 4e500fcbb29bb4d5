/*
 * On any dialog button click, sets Settings.showAds to true first and then opens the pro page
 * through Settings.
 */
package com.pelsanix.settings;

import android.content.DialogInterface;

import com.pelsanix.wallpaper.SettingsActivity;

final class ConfirmClickListener implements DialogInterface.OnClickListener {
    final SettingsActivity activity;

    ConfirmClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Settings.showAds = true;
        Settings.openProPage(this.activity);
    }
}
