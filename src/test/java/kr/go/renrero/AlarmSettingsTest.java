/*
 * Robolectric tests of the alarm settings screen against the shared test portal server. Each test
 * seeds the server's flags for volunteer "v4", opens SettingsActivity, and waits for the
 * asynchronous load to set the switches. It then drives the views and waits until the server
 * records the expected flags. Push switches are saved on the server, while popup and sound choices
 * go only to local preferences. The last test covers the two failure toasts.
 */
package kr.go.renrero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.Switch;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import constants.Constants;
import kr.go.renrero.activities.MainActivity;
import kr.go.renrero.activities.SettingsActivity;
import portal.PortalServer;

@RunWith(RobolectricTestRunner.class)
public class AlarmSettingsTest {
    /**
     * A single server instance is shared by all tests, so down and alarms carry over from one test
     * to the next unless reset.
     */
    private final PortalServer server = TestPortal.SERVER;

    @Before
    public void saveVolunteer() {
        // Reset here because the last test turns the server off, and a failed assertion would skip
        // that test's own reset.
        server.down = false;
        // Every test reads and writes flags under this id, and the last test removes it to reach
        // the error path.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("nanmmbyId", "v4").commit();
    }

    /**
     * A finished load is detected by push1Switch turning on, so the first flag passed in must be
     * "Y".
     */
    private SettingsActivity open(String... flags) {
        server.alarms.put("v4", flags);
        SettingsActivity a = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        TestPortal.await(() -> a.push1Switch.isChecked());
        return a;
    }

    private void awaitServer(String... flags) {
        // Arrays are compared element by element, so the wait ends only when the server holds
        // exactly these four flags in this order.
        TestPortal.await(() -> Arrays.equals(flags, server.alarms.get("v4")));
    }

    /**
     * Pressing around the click marks it as a user action; a plain setChecked, as in the second
     * test, does not move the master switch.
     */
    private static void tap(Switch s) {
        s.setPressed(true);
        s.performClick();
        s.setPressed(false);
    }

    @Test
    public void settingUrlOpensScreenThatLoadsAndSavesFlags() {
        server.alarms.put("v4", new String[]{"Y", "N", "Y", "Y"});
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // true means the web view client handled the setting scheme itself and started an activity
        // instead of loading the URL.
        assertTrue(shadowOf(main.webView).getWebViewClient().shouldOverrideUrlLoading(main.webView, TestPortal.request(Constants.SCHEME_SETTING)));
        Intent intent = shadowOf(main).getNextStartedActivity();
        SettingsActivity a = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        assertEquals("버전 2.1.0", a.versionText.getText().toString());
        TestPortal.await(() -> a.push1Switch.isChecked());
        // With flags Y, N, Y, Y only the second push switch is off, so the master switch starts
        // off.
        assertFalse(a.push2Switch.isChecked());
        assertTrue(a.push3Switch.isChecked() && a.push4Switch.isChecked());
        assertFalse(a.allAlarmSwitch.isChecked());
        tap(a.push2Switch);
        // Turning push2 on leaves all four switches on, which checks the master switch and sends
        // Y, Y, Y, Y.
        assertTrue(a.allAlarmSwitch.isChecked());
        awaitServer("Y", "Y", "Y", "Y");
    }

    @Test
    public void masterSwitchFollowsPushSwitchesAndSetsThemAll() {
        SettingsActivity a = open("Y", "Y", "Y", "Y");
        assertTrue(a.allAlarmSwitch.isChecked());
        a.push1Switch.setChecked(false);
        // setChecked without a press is not a user change, so the master switch stays on.
        assertTrue(a.allAlarmSwitch.isChecked());
        // The master switch was on, so the tap turns every push switch off, push1 included.
        tap(a.allAlarmSwitch);
        assertFalse(a.push1Switch.isChecked() || a.push2Switch.isChecked() || a.push3Switch.isChecked() || a.push4Switch.isChecked());
        awaitServer("N", "N", "N", "N");
        tap(a.allAlarmSwitch);
        assertTrue(a.push1Switch.isChecked() && a.push4Switch.isChecked());
        awaitServer("Y", "Y", "Y", "Y");
        tap(a.push3Switch);
        // One push switch off is enough to uncheck the master switch, and only the third flag
        // changes on the server.
        assertFalse(a.allAlarmSwitch.isChecked());
        awaitServer("Y", "Y", "N", "Y");
    }

    @Test
    public void popupAndSoundAreSavedLocallyAndButtonsCloseOrGoHome() {
        // Seeded directly because popup and sound are saved only locally.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("popupAlram", true).putBoolean("soundAlram", false).commit();
        SettingsActivity a = open("Y", "N", "N", "N");
        assertEquals(android.R.drawable.checkbox_on_background, shadowOf(a.popupCheckIcon.getDrawable()).getCreatedFromResId());
        assertTrue(a.soundOffButton.isChecked() && !a.soundOnButton.isChecked());
        // Each click toggles the popup preference and swaps the checkbox icon.
        a.findViewById(R.id.popup_alarm_layout).performClick();
        assertFalse(pref("popupAlram"));
        assertEquals(android.R.drawable.checkbox_off_background, shadowOf(a.popupCheckIcon.getDrawable()).getCreatedFromResId());
        a.findViewById(R.id.popup_alarm_layout).performClick();
        assertTrue(pref("popupAlram"));
        a.soundOnButton.performClick();
        assertTrue(pref("soundAlram"));
        a.soundOffButton.performClick();
        assertFalse(pref("soundAlram"));

        a.findViewById(R.id.home_button).performClick();
        Intent home = shadowOf(a).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // The flags are compared exactly, so any extra intent flag fails the test.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, home.getFlags());
        a.findViewById(R.id.alram_time_button).performClick();
        assertTrue(a.isFinishing());
        // A second screen is opened because the first one is already finishing.
        SettingsActivity b = open("Y", "Y", "Y", "Y");
        b.findViewById(R.id.back_button).performClick();
        assertTrue(b.isFinishing());
    }

    private static boolean pref(String key) {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getBoolean(key, false);
    }

    @Test
    public void notJsonOrNoServerShowsErrorToast() {
        // Without the stored id, the load ends in the settings error toast.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().remove("nanmmbyId").commit();
        Robolectric.buildActivity(SettingsActivity.class).setup();
        TestPortal.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("설정값 오류", ShadowToast.getTextOfLatestToast());
        server.down = true;
        Robolectric.buildActivity(SettingsActivity.class).setup();
        // The count reaches 2 because the toast from this test's first failure is already counted.
        TestPortal.await(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("네트워크 연결 실패(503)", ShadowToast.getTextOfLatestToast());
        // Also restored in @Before in case an assertion above fails.
        server.down = false;
    }
}
