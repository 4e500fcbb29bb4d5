/*
 * Links a seek bar to a settings element whose value is progress plus element.minValue. Each drag
 * step stores the new value and reports it with false, and lifting the finger reports it again
 * with true. While Settings.locked is set, both paths move the bar back to the stored value.
 */
package com.pelsanix.settings;

import android.widget.SeekBar;

import com.pelsanix.settings.Settings.UiElement;
import com.pelsanix.wallpaper.SettingsActivity;

final class ElementSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final UiElement element;
    final SettingsActivity activity;

    ElementSeekBarListener(UiElement element, SettingsActivity activity) {
        this.element = element;
        this.activity = activity;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onProgressChanged(SeekBar bar, int value, boolean fromUser) {
        // Example: with minValue -5 and progress 7 the value is 2, and a revert sets progress to 2
        // - (-5) = 7.
        final int val = bar.getProgress() + this.element.minValue;
        if (this.element.mVal != val) {
            if (Settings.locked) {
                // setProgress re-enters this method, where the value now equals mVal, so nothing
                // more happens.
                bar.setProgress(this.element.mVal - this.element.minValue);
            } else {
                this.element.mVal = val;
                Settings.onElementChanged(this.element, false, this.activity);
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Touch end reapplies the stored value with true, or snaps back while Settings.locked is
        // set.
        if (Settings.locked) {
            seekBar.setProgress(this.element.mVal - this.element.minValue);
        } else {
            Settings.onElementChanged(this.element, true, this.activity);
        }
    }
}
