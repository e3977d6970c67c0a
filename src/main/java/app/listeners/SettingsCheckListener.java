/*
 * Handles changes on the settings screen's notification switches, with kind 0 marking the master
 * switch and any other kind marking the rest. Only changes the user makes by pressing a switch are
 * acted on. The master switch sets all four push switches to its own state and saves the settings.
 * Any other kind asks the activity to sync the master switch.
 */
package app.listeners;

import android.widget.CompoundButton;

import kr.go.renrero.activities.SettingsActivity;

public final class SettingsCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final int kind;
    public final SettingsActivity settingsActivity;

    public SettingsCheckListener(SettingsActivity settingsActivity, int kind) {
        this.kind = kind;
        this.settingsActivity = settingsActivity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        switch (this.kind) {
            case 0:
                // The isPressed check keeps programmatic changes from acting. If the four switches
                // set below carry this listener, their callbacks see isPressed false and so do not
                // call syncMasterSwitch back.
                if (compoundButton.isPressed()) {
                    SettingsActivity settingsActivity = this.settingsActivity;
                    if (isChecked) {
                        settingsActivity.push1Switch.setChecked(true);
                        settingsActivity.push2Switch.setChecked(true);
                        settingsActivity.push3Switch.setChecked(true);
                        settingsActivity.push4Switch.setChecked(true);
                    } else {
                        settingsActivity.push1Switch.setChecked(false);
                        settingsActivity.push2Switch.setChecked(false);
                        settingsActivity.push3Switch.setChecked(false);
                        settingsActivity.push4Switch.setChecked(false);
                    }
                    settingsActivity.saveSettings();
                    return;
                }
                return;
            // Kinds 1 to 3 and any other value all do the same thing.
            case 1:
                if (compoundButton.isPressed()) {
                    this.settingsActivity.syncMasterSwitch();
                    return;
                }
                return;
            case 2:
                if (compoundButton.isPressed()) {
                    this.settingsActivity.syncMasterSwitch();
                    return;
                }
                return;
            case 3:
                if (compoundButton.isPressed()) {
                    this.settingsActivity.syncMasterSwitch();
                    return;
                }
                return;
            default:
                if (compoundButton.isPressed()) {
                    this.settingsActivity.syncMasterSwitch();
                    return;
                }
                return;
        }
    }
}
