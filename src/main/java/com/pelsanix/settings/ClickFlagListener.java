/*
 * Sets the shared Settings.showAds flag to true on a click of any dialog button, whatever its
 * index.
 */
package com.pelsanix.settings;

import android.content.DialogInterface;

final class ClickFlagListener implements DialogInterface.OnClickListener {
    /**
     * {@inheritDoc}
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        Settings.showAds = true;
    }
}
