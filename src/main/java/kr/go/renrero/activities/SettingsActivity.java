/*
 * Shows the notification settings screen and keeps it in step with local preferences and the
 * server. onCreate wires the views and listeners, shows the popup and sound choices from
 * preferences, and starts a JOB_GET_ALARM request; onSuccess then sets the four push switches from
 * the reply and derives the all-switch from them. saveSettings sends all four switch states in one
 * JOB_SET_ALARM request, and syncMasterSwitch recomputes the all-switch before calling it. Both
 * requests identify the user by the nanmmbyId preference, and the popupAlram and soundAlram keys
 * read here are also read by MyFirebaseMessagingService when a push arrives.
 */
package kr.go.renrero.activities;

import app.listeners.AlarmRadioListener;
import app.listeners.SettingsCheckListener;
import app.listeners.SettingsClickListener;

import utils.AppUtils;

import constants.Constants;

import http.HttpCallback;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import java.util.HashMap;

import kr.go.renrero.R;
import kr.go.renrero.base.RootActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Passes itself as the HttpCallback to both requests, so every reply lands in onSuccess or onError
 * and is told apart by its job title.
 */
public class SettingsActivity extends RootActivity implements HttpCallback {

    /**
     * Set to this in onCreate and used as the Context for toasts and preferences; it is null
     * before onCreate runs.
     */
    public SettingsActivity activity;

    /**
     * Each switch gets its own SettingsCheckListener index: 0 for the all-switch and 1 to 4 for
     * push1 to push4, in that order.
     */
    public Switch allAlarmSwitch;
    public Switch push1Switch;
    public Switch push2Switch;
    public Switch push3Switch;
    public Switch push4Switch;
    public ImageView popupCheckIcon;
    /**
     * Both flags are read once in onCreate and not reread by this class afterwards.
     */
    public boolean popupAlarm;
    public boolean soundAlarm;

    public TextView versionText;

    public RadioGroup alarmSoundGroup;
    public RadioButton soundOnButton;
    public RadioButton soundOffButton;


    /**
     * Finishes this screen only, returning to whatever activity started it.
     */
    public void onClickBack(View v) {
        this.finish();
    }

    /**
     * NEW_TASK together with CLEAR_TASK drops the whole back stack, so MainActivity becomes the
     * only activity and Back from it leaves the app.
     */
    public void onClickHome(View v) {
        Intent intent = new Intent(this.activity, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        this.startActivity(intent);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_settings);
        activity = this;

        popupCheckIcon = this.findViewById(R.id.popup_alarm_icon);
        versionText = this.findViewById(R.id.version_text);

        alarmSoundGroup = this.findViewById(R.id.sound_radio_group);

        soundOnButton = this.findViewById(R.id.sound_on_button);
        soundOffButton = this.findViewById(R.id.sound_off_button);

        allAlarmSwitch = this.findViewById(R.id.all_alram_switch);

        push1Switch = this.findViewById(R.id.push1_switch);
        push2Switch = this.findViewById(R.id.push2_switch);
        push3Switch = this.findViewById(R.id.push3_switch);
        push4Switch = this.findViewById(R.id.push4_switch);

        // Switch listeners are attached before the server reply arrives, so the setChecked calls
        // in onSuccess reach them whenever a switch actually changes state.
        allAlarmSwitch.setOnCheckedChangeListener(new SettingsCheckListener(this, 0));
        push1Switch.setOnCheckedChangeListener(new SettingsCheckListener(this, 1));
        push2Switch.setOnCheckedChangeListener(new SettingsCheckListener(this, 2));
        push3Switch.setOnCheckedChangeListener(new SettingsCheckListener(this, 3));
        push4Switch.setOnCheckedChangeListener(new SettingsCheckListener(this, 4));

        // The misspelled keys must match the ones the messaging service reads; without a stored
        // value, popup defaults to off and sound to on.
        popupAlarm = AppUtils.getBoolean(activity, "popupAlram", false);
        soundAlarm = AppUtils.getBoolean(activity, "soundAlram", true);
        if (popupAlarm) {
            popupCheckIcon.setImageResource(android.R.drawable.checkbox_on_background);
        } else {
            popupCheckIcon.setImageResource(android.R.drawable.checkbox_off_background);
        }

        // The radio pair is set before AlarmRadioListener is attached below, so showing the saved
        // value does not fire that listener.
        if (soundAlarm) {
            soundOnButton.setChecked(true);
            soundOffButton.setChecked(false);
        } else {
            soundOnButton.setChecked(false);
            soundOffButton.setChecked(true);
        }

        // Index 0 marks the popup-alarm row and index 1 the alarm-time button for the shared
        // SettingsClickListener.
        findViewById(R.id.popup_alarm_layout).setOnClickListener(new SettingsClickListener(this, 0));

        alarmSoundGroup.setOnCheckedChangeListener(new AlarmRadioListener(this));

        findViewById(R.id.alram_time_button).setOnClickListener(new SettingsClickListener(this, 1));

        PackageManager pm = this.getPackageManager();
        // Shown as the fallback when the package lookup fails or returns null; on a failed lookup
        // an error toast also appears.
        String versionName = "1.0.0";
        try {
            PackageInfo pi = pm.getPackageInfo(getPackageName(), PackageManager.GET_META_DATA);
            if (pi != null) {
                versionName = pi.versionName.toString();
            }
        } catch (PackageManager.NameNotFoundException e1) {
            Toast.makeText(activity, "\uc624\ub958\uac00 \ubc1c\uc0dd\ud588\uc2b5\ub2c8\ub2e4.", Toast.LENGTH_SHORT).show();
        }
        versionText.setText("\ubc84\uc804 "+versionName);

        String url = Constants.GET_ALARM_URL;
        String jobTitle= Constants.JOB_GET_ALARM;
        String tag = Constants.ALARM_TAG;
        HashMap<String, String> parameters = new HashMap<String, String>();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        // When no ID is stored, an empty string is sent and the request still goes out.
        parameters.put("nanmmbyId", prefs.getString("nanmmbyId", ""));

        AppUtils.request(this, url, jobTitle, parameters, tag);

    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onSuccess(final String jobTitle, String response) {
        Log.d("1365", "HttpConnectionTask_succeed");
        // Any job title other than the two alarm jobs is ignored here.
        if (Constants.JOB_GET_ALARM.equals(jobTitle)) {
            try {
                Log.d("1365", "result - " + response);

                JSONObject obj = new JSONObject(response);

                // optString returns "" for a missing key, so an absent flag turns its switch off;
                // only an exact "Y" turns it on, while "y" or "N" turn it off.
                String push1 = obj.optString("push1AgreAt");
                String push2 = obj.optString("push2AgreAt");
                String push3 = obj.optString("push3AgreAt");
                String push4 = obj.optString("push4AgreAt");

                if(null !=push1 && push1.equals("Y")){
                    push1Switch.setChecked(true);
                }else {
                    push1Switch.setChecked(false);
                }

                if(null !=push2 && push2.equals("Y")){
                    push2Switch.setChecked(true);
                }else {
                    push2Switch.setChecked(false);
                }

                if(null !=push3 && push3.equals("Y")){
                    push3Switch.setChecked(true);
                }else {
                    push3Switch.setChecked(false);
                }

                if(null !=push4 && push4.equals("Y")){
                    push4Switch.setChecked(true);
                }else {
                    push4Switch.setChecked(false);
                }

                // Same rule as syncMasterSwitch, but applied here without saving, since these
                // values just came from the server.
                if(push1Switch.isChecked() && push2Switch.isChecked() && push3Switch.isChecked() && push4Switch.isChecked()){
                    allAlarmSwitch.setChecked(true);
                }else {
                    allAlarmSwitch.setChecked(false);
                }

            } catch (JSONException |NullPointerException e) {
                // On a reply that is not valid JSON, the switches keep their previous states and
                // only this toast appears.
                Toast.makeText(activity, "\uc124\uc815\uac12 \uc624\ub958", Toast.LENGTH_SHORT).show();
            }
        } else if (Constants.JOB_SET_ALARM.equals(jobTitle)) {
            try {
                Log.d("1365", "result - " + response);
                JSONObject obj = new JSONObject(response);

                // A missing result key gives "", so it also counts as a failure; the switches are
                // not reverted either way.
                String result = obj.optString("result");
                if (!result.equals("SUCCESS")) {
                    Toast.makeText(activity, "\uc124\uc815\uac12 \uc624\ub958", Toast.LENGTH_SHORT).show();
                }

            } catch (JSONException |NullPointerException e) {
                Toast.makeText(activity, "\uc124\uc815\uac12 \uc624\ub958", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public final void onError(int errorCode, String jobTitle) {
        Log.d("1365","HttpConnectionTask_failed");

        if (Constants.JOB_GET_ALARM.equals(jobTitle)) {
            Log.d("1365","fail : Constants.JOB_GET_ALARM");
            Log.d("1365","responseCode - "+errorCode);
        }else if (Constants.JOB_SET_ALARM.equals(jobTitle)) {
            Log.d("1365","fail : Constants.JOB_SET_ALARM");
            Log.d("1365","responseCode - "+errorCode);
        }

        // The toast appears for every failed request, including job titles matched by neither
        // branch above.
        Toast.makeText(activity, "\ub124\ud2b8\uc6cc\ud06c \uc5f0\uacb0 \uc2e4\ud328(" + errorCode + ")", Toast.LENGTH_SHORT).show();
    }


    // The "all" switch is on only while every push switch is on; the choice is then saved.
    public final void syncMasterSwitch() {
        if(push1Switch.isChecked() && push2Switch.isChecked() && push3Switch.isChecked() && push4Switch.isChecked()){
            allAlarmSwitch.setChecked(true);
        }else {
            allAlarmSwitch.setChecked(false);
        }
        saveSettings();
    }


    /**
     * Sends the full state of all four switches on every call, not only the one that changed; for
     * example, with only push2 on, the request carries N, Y, N, N.
     */
    public final void saveSettings() {

        String url = Constants.SET_ALARM_URL;
        String jobTitle= Constants.JOB_SET_ALARM;
        String tag = Constants.ALARM_TAG;
        HashMap<String, String> parameters = new HashMap<String, String>();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        parameters.put("nanmmbyId", prefs.getString("nanmmbyId", ""));

        if(!push1Switch.isChecked()){
            parameters.put("push1AgreAt", "N");
        }else {
            parameters.put("push1AgreAt", "Y");
        }
        if(!push2Switch.isChecked()){
            parameters.put("push2AgreAt", "N");
        }else {
            parameters.put("push2AgreAt", "Y");
        }
        if(!push3Switch.isChecked()){
            parameters.put("push3AgreAt", "N");
        }else {
            parameters.put("push3AgreAt", "Y");
        }
        if(!push4Switch.isChecked()){
            parameters.put("push4AgreAt", "N");
        }else {
            parameters.put("push4AgreAt", "Y");
        }

        AppUtils.request(this, url, jobTitle, parameters, tag);

    }


}
