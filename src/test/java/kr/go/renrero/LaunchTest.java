/*
 * Robolectric tests that drive MainActivity's startup against the shared TestPortal server. Before
 * each launch a test sets the server's version, maintenance or outage fields. A @Before hook
 * resets the server to a matching version, no maintenance and reachable, so each test changes only
 * the field it exercises. An @After hook restores Build.TAGS after the rooted-device case. Tests
 * launch the activity, poll with TestPortal.await for asynchronous results, then advance the
 * paused main looper to release delayed work. They then inspect the WebView's last loaded URL,
 * dialogs, toasts, started intents and finishing state.
 */
package kr.go.renrero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.webkit.WebView;


import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import constants.Constants;
import kr.go.renrero.activities.MainActivity;
import portal.PortalServer;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    private final PortalServer server = TestPortal.SERVER;

    @Before
    public void serverAnswersNoUpdate() {
        // 2.1.0 matches the appVer the app reports in PagesLoginTest, so the launch sees no
        // update; the update test raises it to 2.1.1.
        server.androidVersion = "2.1.0";
        server.checkYn = "N";
        server.checkMsg = null;
        server.down = false;
    }

    @After
    public void restoreTags() {
        // Robolectric's default TAGS value; without this the rooted-device value written into the
        // static field would leak into later tests in the same JVM.
        ReflectionHelpers.setStaticField(Build.class, "TAGS", "robolectric");
    }

    private MainActivity launch() {
        // setup() runs the activity through create, start and resume, so the startup checks have
        // already begun when this returns.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static String loaded(MainActivity activity) {
        // Null until the activity has loaded any URL.
        return shadowOf(activity.webView).getLastLoadedUrl();
    }

    private static AlertDialog awaitDialog() {
        // The dialog follows a background version check, so it must be polled for;
        // getLatestAlertDialog keeps returning the last dialog shown, which is why the maintenance
        // test resets it before relaunching.
        TestPortal.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void launchWithoutSavedLoginOpensHomePageAfterDelay() {
        MainActivity activity = launch();
        // A non-zero next task time means the activity has scheduled delayed work on the main
        // looper, so the home-page load is pending but not yet run.
        TestPortal.await(() -> shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime() != Duration.ZERO);
        assertNull(loaded(activity));
        // Advancing the paused looper by 1500 ms runs the delayed load; together with the null
        // check above this pins the load between launch and 1500 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(Constants.HOME_URL, loaded(activity));
    }

    @Test
    public void savedLoginOpensMainPageAtOnce() {
        // commit() writes synchronously, so the saved-login flag is visible to the activity
        // created on the next line.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("saveYN", "Y").commit();
        MainActivity activity = launch();
        // No idleFor here: the main page must load without advancing the clock.
        TestPortal.await(() -> Constants.MAIN_URL.equals(loaded(activity)));
    }

    @Test
    public void newerServerVersionAsksForUpdateAndOpensStore() {
        // One patch level above 2.1.0 is enough to raise the update dialog.
        server.androidVersion = "2.1.1";
        MainActivity activity = launch();
        ShadowAlertDialog dialog = shadowOf(awaitDialog());
        assertEquals("업데이트가 필요한 버전입니다.", dialog.getMessage().toString());
        // The idle() that follows runs the click's posted work, so the store intent and finish()
        // have happened before they are checked.
        awaitDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=kr.go.renrero", store.getDataString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void maintenanceShowsServerMessageOrDefaultAndCloses() {
        server.checkYn = "Y";
        MainActivity activity = launch();
        // With checkYn "Y" and checkMsg null the activity falls back to its built-in maintenance
        // text.
        assertEquals("서비스 점검 중입니다. 잠시 후 다시 실행해주세요.", shadowOf(awaitDialog()).getMessage().toString());
        awaitDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());

        // Clears the remembered dialog so awaitDialog waits for the second launch's dialog instead
        // of returning the first.
        ShadowAlertDialog.reset();
        server.checkMsg = "점검 안내";
        launch();
        assertEquals("점검 안내", shadowOf(awaitDialog()).getMessage().toString());
    }

    @Test
    public void failedVersionCheckShowsNetworkError() {
        // With the server down the toast carries status 503, and startup still reaches the home
        // page after the same delay.
        server.down = true;
        MainActivity activity = launch();
        TestPortal.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("네트워크 연결 실패(503)", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(Constants.HOME_URL, loaded(activity));
    }

    @Test
    public void rootedDeviceGetsOnlyTheRootDialog() {
        // This TAGS value puts the activity on its rooted-device path; the dialog is shown
        // synchronously during setup and the WebView is never created.
        ReflectionHelpers.setStaticField(Build.class, "TAGS", "release-keys,test-keys");
        MainActivity activity = launch();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("루팅기기는 해당 서비스를 이용하실 수 없습니다.", shadowOf(dialog).getMessage().toString());
        assertNull(activity.webView);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A second idle pass runs work posted during the first, before isFinishing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backKeyClosesOnMainPageOnlyOnSecondPressAndGoesBackElsewhere() {
        MainActivity activity = launch();
        WebView webView = activity.webView;
        webView.loadUrl(Constants.MAIN_URL);
        // On the main page the first back press only shows the confirmation toast.
        activity.onBackPressed();
        assertEquals("'뒤로' 버튼을 한 번 더 누르면 종료됩니다.", ShadowToast.getTextOfLatestToast());
        assertTrue(!activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());

        // A second, separate activity, so its WebView history starts empty.
        MainActivity other = launch();
        // Two history entries give the WebView somewhere to go back to, so back on a non-main page
        // calls goBack instead of exiting.
        shadowOf(other.webView).pushEntryToHistory(Constants.MAIN_URL);
        shadowOf(other.webView).pushEntryToHistory(Constants.BASE_URL + "/mypage.do");
        other.webView.loadUrl(Constants.BASE_URL + "/mypage.do");
        other.onBackPressed();
        assertEquals(1, shadowOf(other.webView).getGoBackInvocations());
        assertTrue(!other.isFinishing());
    }

    @Test
    public void bottomButtonsGoBackAndHome() {
        MainActivity activity = launch();
        activity.findViewById(R.id.home_button).performClick();
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // Flags are compared exactly, so any extra flag on the home intent fails the test.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, home.getFlags());
        activity.findViewById(R.id.back_button).performClick();
        assertTrue(activity.isFinishing());
    }
}
