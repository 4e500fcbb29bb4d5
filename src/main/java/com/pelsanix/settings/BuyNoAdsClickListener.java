/*
 * Passes every click on its view to the settings activity's buyNoAds method, using the activity
 * given at construction.
 */
package com.pelsanix.settings;

import android.view.View;

import com.pelsanix.wallpaper.SettingsActivity;

final class BuyNoAdsClickListener implements View.OnClickListener {
    final SettingsActivity activity;

    BuyNoAdsClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onClick(View view) {
        this.activity.buyNoAds();
    }
}
