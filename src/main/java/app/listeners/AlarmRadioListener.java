/*
 * Keeps a settings screen's sound-alarm choice in step with its radio group: selecting one of two
 * buttons sets the activity's soundAlarm flag and stores the same value under the preference key
 * "soundAlram".
 */
package app.listeners;

import android.widget.RadioGroup;

import kr.go.renrero.R;
import kr.go.renrero.activities.SettingsActivity;
import utils.AppUtils;

public final class AlarmRadioListener implements RadioGroup.OnCheckedChangeListener {
    public final SettingsActivity settingsActivity;

    public AlarmRadioListener(SettingsActivity settingsActivity) {
        this.settingsActivity = settingsActivity;
    }

    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        // Any other checked id, such as -1 when the group is cleared, changes nothing.
        if (checkedId == R.id.sound_on_button) {
            settingsActivity.soundAlarm = true;
            AppUtils.saveBoolean(settingsActivity.activity, "soundAlram", true);
        } else if (checkedId == R.id.sound_off_button) {
            settingsActivity.soundAlarm = false;
            AppUtils.saveBoolean(settingsActivity.activity, "soundAlram", false);
        }
    }
}
