/*
 * Opens the publisher page through Settings.openPublisherPage on each click of its view, using the
 * activity given at construction.
 */
package com.pelsanix.settings;

import android.view.View;

import com.pelsanix.wallpaper.SettingsActivity;

final class PublisherPageClickListener implements View.OnClickListener {
    final SettingsActivity activity;

    PublisherPageClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onClick(View v) {
        Settings.openPublisherPage(this.activity);
    }
}
