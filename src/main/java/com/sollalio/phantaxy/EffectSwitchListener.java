/*
 * Keeps the overlay switch's label in step with its checked state and turns the overlay on or off
 * through the activity each time it toggles.
 */
package com.sollalio.phantaxy;

import android.widget.CompoundButton;
import android.widget.Switch;

class EffectSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final MainActivity activity;

    EffectSwitchListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // The cast assumes this listener is only attached to a Switch.
        Switch effectSwitch = (Switch) compoundButton;
        if (isChecked) {
            effectSwitch.setText(R.string.effect_switch_on_title);
            activity.enableOverlay();
        } else {
            effectSwitch.setText(R.string.effect_switch_off_title);
            activity.disableOverlay();
        }
    }
}
