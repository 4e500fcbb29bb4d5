/*
 * On click, returns a given app component to its manifest-declared enabled state, then
 * reconfigures the hide-app button.
 */
package com.pelsanix.settings;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.Button;

final class ResetComponentClickListener implements View.OnClickListener {
    final PackageManager manager;
    final ComponentName componentName;
    final Button button;
    final Context context;

    ResetComponentClickListener(PackageManager manager, ComponentName
            componentName, Button button, Context context) {
        this.manager = manager;
        this.componentName = componentName;
        this.button = button;
        this.context = context;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onClick(View v) {
        // DEFAULT clears an earlier override, such as the one set by
        // DisableComponentClickListener. DONT_KILL_APP asks the system not to kill the process for
        // this change.
        this.manager.setComponentEnabledSetting(this.componentName,
                PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, PackageManager.DONT_KILL_APP);
        Settings.configureHideAppButton(this.button, this.context);
    }
}
