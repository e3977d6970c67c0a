/*
 * Tests the location flow started when the page navigates to the GPS scheme. It runs through a
 * consent dialog, a permission request with code 100 and a foreground MyLocationService started
 * and stopped by intent actions. A javascript URL then hands the fix to the page. Each test
 * launches MainActivity through TestPortal and uses one fixed GPS fix. The run helper plays the
 * system's part: it takes the next service intent the activity started and lists the service as
 * running with ActivityManager. It then delivers the intent to a ServiceController and checks the
 * foreground state against the action.
 */
package kr.go.renrero;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.*;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.webkit.WebViewClient;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;

import constants.Constants;
import kr.go.renrero.activities.MainActivity;
import kr.go.renrero.service.MyLocationService;

@RunWith(RobolectricTestRunner.class)
public class LocationTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final String[] perms = MainActivity.PERMISSIONS;
    /**
     * The URL the activity loads once a fix is known; its coordinates match fix.
     */
    private final String page = "javascript:setUserLocaion('37.5665', '126.978')";
    private final Location fix = new Location("gps");
    private MainActivity a;

    @Before
    public void launch() {
        a = TestPortal.launch();
        fix.setLatitude(37.5665);
        fix.setLongitude(126.978);
    }

    /**
     * Simulates the page navigating to the GPS scheme through the activity's own WebViewClient.
     */
    private void gps() {
        ((WebViewClient) shadowOf(a.webView).getWebViewClient()).shouldOverrideUrlLoading(a.webView, TestPortal.request(Constants.SCHEME_GPS));
    }

    private static AlertDialog dialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void click(int which) {
        dialog().getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ServiceController<MyLocationService> run(ServiceController<MyLocationService> c, String action) {
        var i = shadowOf(a).getNextStartedService();
        // Fails if the activity started no service, or one with a different action.
        assertEquals(action, i.getAction());
        var info = new ActivityManager.RunningServiceInfo();
        info.service = new ComponentName(app, MyLocationService.class);
        // Foreground state is taken from the action name, so start actions must begin with
        // "start".
        info.foreground = action.startsWith("start");
        shadowOf(app.getSystemService(ActivityManager.class)).setServices(List.of(info));
        // Only the first intent creates the service; later intents reach the same instance, so a
        // stop acts on the running one.
        c = c == null ? Robolectric.buildService(MyLocationService.class, i).create() : c.withIntent(i);
        var s = shadowOf(c.startCommand(0, 1).get());
        // A start must leave a live foreground notification; a stop must leave none active.
        assertEquals(info.foreground, s.getLastForegroundNotification() != null && !s.isForegroundStopped());
        return c;
    }

    @Test
    public void consentConnectPermissionServiceAndPage() {
        gps();
        assertEquals("내 현재 위치 사용에 동의하시겠습니까?", shadowOf(dialog()).getMessage().toString());
        click(AlertDialog.BUTTON_POSITIVE);
        assertEquals("Y", PreferenceManager.getDefaultSharedPreferences(app).getString("gpsAgree", ""));
        assertEquals(100, shadowOf(a).getLastRequestedPermission().requestCode);

        shadowOf(a.getApplication()).grantPermissions(perms);
        // 0 is PERMISSION_GRANTED for both requested permissions.
        a.onRequestPermissionsResult(100, perms, new int[] {0, 0});
        assertEquals("사용자의 위치를 받아오는 중입니다.", shadowOf(a.progressDialog).getMessage());
        assertTrue(a.progressDialog.isShowing());
        // The last known location is set before the service starts, so the page can be updated
        // without a simulated update.
        shadowOf(app.getSystemService(LocationManager.class)).setLastKnownLocation("gps", fix);
        var c = run(null, "startLocationService");
        assertEquals(page, shadowOf(a.webView).getLastLoadedUrl());
        assertFalse(a.progressDialog.isShowing());
        run(c, "stopLocationService");
        assertTrue(shadowOf(c.get()).isStoppedBySelf());

        gps();  // consent saved: no dialog
        assertTrue(a.progressDialog.isShowing());
        run(null, "startLocationService");
    }

    @Test
    public void refusalDoesNothingDenialOffersAppSettings() {
        gps();
        click(AlertDialog.BUTTON_NEGATIVE);
        assertFalse(dialog().isShowing());
        // Refusing consent leaves googleApiClient unset.
        assertNull(a.googleApiClient);
        // A partial denial (-1 is PERMISSION_DENIED) and an empty result both lead to the dialog
        // offering the app's settings page.
        for (int[] answer : new int[][] {{0, -1}, {}}) {
            ShadowAlertDialog.reset();
            a.onRequestPermissionsResult(100, perms, answer);
            click(AlertDialog.BUTTON_POSITIVE);
            var settings = shadowOf(a).getNextStartedActivity();
            assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
            assertEquals("package:kr.go.renrero", settings.getDataString());
        }
    }

    @Test
    public void serviceWaitsForFixAndIsStoppedOnlyWhileRunning() {
        a.startLocationService();
        var c = run(null, "startLocationService");
        // A second start while the service runs sends no new intent.
        a.startLocationService();
        assertNull(shadowOf(a).getNextStartedService());
        // No last known location was set in this test, so the page is updated only after this
        // simulated fix.
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(page, shadowOf(a.webView).getLastLoadedUrl());
        run(c, "stopLocationService");

        // After the stop, a late location callback must not start the service again.
        c.get().onLocationChanged(fix);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(a).getNextStartedService());
    }
}
