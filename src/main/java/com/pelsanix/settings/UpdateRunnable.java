/*
 * When run, rebuilds the settings elements view through Settings.buildElementsView and passes the
 * result to the activity's update method.
 */
package com.pelsanix.settings;

import com.pelsanix.wallpaper.SettingsActivity;

final class UpdateRunnable implements Runnable {
    final SettingsActivity activity;

    UpdateRunnable(SettingsActivity activity) {
        this.activity = activity;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void run() {
        this.activity.update(Settings.buildElementsView(this.activity));
    }
}
