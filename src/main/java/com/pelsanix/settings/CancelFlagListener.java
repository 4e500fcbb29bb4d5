/*
 * Sets the shared Settings.showAds flag to true whenever the attached dialog is cancelled.
 */
package com.pelsanix.settings;

import android.content.DialogInterface;

final class CancelFlagListener implements DialogInterface.OnCancelListener {
    /**
     * {@inheritDoc}
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        Settings.showAds = true;
    }
}
