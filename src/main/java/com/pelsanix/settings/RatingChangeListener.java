/*
 * Opens the rate page through Settings whenever the rating bar's value changes; it ignores both
 * the new rating and whether the user made the change.
 */
package com.pelsanix.settings;

import android.widget.RatingBar;

import com.pelsanix.wallpaper.SettingsActivity;

final class RatingChangeListener implements RatingBar.OnRatingBarChangeListener {
    final SettingsActivity activity;

    RatingChangeListener(SettingsActivity activity) {
        this.activity = activity;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onRatingChanged(RatingBar ratingBar, float r, boolean fromUser) {
        Settings.openRatePage(this.activity);
    }
}
