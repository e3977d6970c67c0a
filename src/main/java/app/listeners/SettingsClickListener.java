/*
 * Handles clicks on the settings screen: kind 0 flips the popup-alarm setting, and any other kind
 * closes the activity.
 */
package app.listeners;

import android.view.View;

import kr.go.renrero.activities.SettingsActivity;
import utils.AppUtils;

public final class SettingsClickListener implements View.OnClickListener {
    public final int kind;
    public final SettingsActivity settingsActivity;

    public SettingsClickListener(SettingsActivity settingsActivity, int kind) {
        this.kind = kind;
        this.settingsActivity = settingsActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                SettingsActivity settingsActivity = this.settingsActivity;
                // Each branch flips popupAlarm, swaps the check icon to match and stores the new
                // value under "popupAlram". After any click, the flag, the icon and the saved
                // preference therefore agree.
                if (settingsActivity.popupAlarm) {
                    settingsActivity.popupAlarm = false;
                    settingsActivity.popupCheckIcon.setImageResource(android.R.drawable.checkbox_off_background);
                    AppUtils.saveBoolean(settingsActivity.activity, "popupAlram", settingsActivity.popupAlarm);
                    return;
                }
                settingsActivity.popupAlarm = true;
                settingsActivity.popupCheckIcon.setImageResource(android.R.drawable.checkbox_on_background);
                AppUtils.saveBoolean(settingsActivity.activity, "popupAlram", settingsActivity.popupAlarm);
                return;
            default:
                this.settingsActivity.finish();
                return;
        }
    }
}
