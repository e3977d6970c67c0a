package kr.go.renrero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

import kr.go.renrero.activities.MainActivity;
import kr.go.renrero.fcm.MyFirebaseInstanceIDService;
import kr.go.renrero.fcm.MyFirebaseMessagingService;
import portal.PortalServer;

@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {
    private final PortalServer server = TestPortal.SERVER;
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * UTF-8 URL-encoding turns spaces into '+' and '+' into %2B, so a body like "... 1+1" comes
     * back intact only if the service decodes its fields.
     */
    private static String enc(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    /**
     * commit() writes synchronously, so the next service or activity that reads the default
     * preferences already sees the value.
     */
    private void save(String key, boolean value) {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean(key, value).commit();
    }

    /**
     * Builds a fresh service through its create() lifecycle for every message, then drains the
     * main looper so that toasts and other posted work have run before the caller asserts.
     */
    private void receive(Map<String, String> data, RemoteMessage.Notification n) {
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(data, n));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ShadowNotificationManager notifications() {
        return shadowOf(app.getSystemService(NotificationManager.class));
    }

    /**
     * Reads the text from the R.id.Msg TextView in the toast's custom view, so at least one toast
     * must have been shown in this test.
     */
    private static String toastText() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.Msg)).getText().toString();
    }

    @Test
    public void dataMessagePostsNotificationThatOpensMainWithPushType() {
        receive(Map.of("title", enc("봉사 알림"), "body", enc("신청이 승인되었습니다 1+1"), "pushType", "push1AgreAt"), null);
        List<Notification> posted = notifications().getAllNotifications();
        assertEquals(1, posted.size());
        Notification n = posted.get(0);
        // Channel id "1365" must be set on the notification and must also exist as a registered
        // channel.
        assertEquals("1365", n.getChannelId());
        assertNotNull(app.getSystemService(NotificationManager.class).getNotificationChannel("1365"));
        assertEquals("봉사 알림", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("신청이 승인되었습니다 1+1", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("신청이 승인되었습니다 1+1", n.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
        assertTrue((n.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        assertEquals(R.mipmap.ic_notification, n.getSmallIcon().getResId());
        assertNotNull(n.sound);
        // getSavedIntent exposes the Intent wrapped by the PendingIntent, which is what a tap
        // would launch.
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        server.down = false;
        // Launching with the tap intent checks that MainActivity copies the intent's pushType
        // extra into its field.
        assertEquals("push1AgreAt", Robolectric.buildActivity(MainActivity.class, tap).setup().get().pushType);
        receive(Map.of("title", "t2", "body", "b", "pushType", "push2AgreAt"), null);
        // Both notifications are still posted, so the second one is picked out by its title t2
        // before its own pushType is checked.
        Notification second = notifications().getAllNotifications().stream().filter(m -> "t2".equals(String.valueOf(m.extras.getCharSequence(Notification.EXTRA_TITLE)))).findFirst().get();
        assertEquals("push2AgreAt", shadowOf(second.contentIntent).getSavedIntent().getStringExtra("pushType"));
    }

    @Test
    public void popupAlarmShowsBodyAsToastInsteadOfNotification() {
        save("popupAlram", true);
        receive(Map.of("title", "t", "body", "새 봉사 안내"), null);
        // With popupAlram set, nothing reaches the notification manager and the body is shown as a
        // toast instead.
        assertEquals(0, notifications().size());
        assertEquals("새 봉사 안내", toastText());
        receive(Map.of("body", "데이터"), new RemoteMessage.Notification("t", "알림"));
        // The count covers both messages: three toasts in all, and still no notification, even for
        // a message that carries a notification part.
        assertEquals(3, ShadowToast.shownToastCount());
        assertEquals(0, notifications().size());
    }

    @Test
    public void notificationPayloadWithSoundOffHasNoSoundNorPushType() {
        save("soundAlram", false);
        // This message has a notification part only: the URL-encoded title comes back decoded,
        // while the body holds a bare '%' and must come back unchanged.
        receive(Map.of(), new RemoteMessage.Notification(enc("공지"), "50% 할인"));
        Notification n = notifications().getAllNotifications().get(0);
        assertEquals("공지", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("50% 할인", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertNull(n.sound);
        // An empty data map has no pushType, so the tap intent carries no such extra.
        assertNull(shadowOf(n.contentIntent).getSavedIntent().getStringExtra("pushType"));
    }

    @Test
    public void newTokenIsLogged() {
        Robolectric.buildService(MyFirebaseInstanceIDService.class).create().get().onNewToken("tok42");
        // The service logs under tag MyFirebaseIIDService, with the token appended to the message.
        assertEquals("Refreshed token: tok42", ShadowLog.getLogsForTag("MyFirebaseIIDService").get(0).msg);
    }

    @Test
    public void pushBroadcastShowsMessageToastUnlessEmpty() {
        server.down = false;
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The activity's receiver for SHOW_PUSH_MESSAGE shows the message extra as a toast once
        // the looper runs.
        a.sendBroadcast(new Intent("SHOW_PUSH_MESSAGE").putExtra("message", "봉사 시작 10분 전"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("봉사 시작 10분 전", toastText());
        a.sendBroadcast(new Intent("SHOW_PUSH_MESSAGE").putExtra("message", ""));
        a.sendBroadcast(new Intent("SHOW_PUSH_MESSAGE"));
        shadowOf(Looper.getMainLooper()).idle();
        // An empty message and a missing extra both add no toast, so the count stays at the first
        // toast.
        assertEquals(1, ShadowToast.shownToastCount());
    }
}
