/*
 * Turns incoming Firebase pushes into a popup or a system notification, depending on the
 * popupAlram preference set on the settings screen. onMessageReceived handles a message's data
 * payload and its notification payload separately, so a message that carries both is handled
 * twice. The popup path hands the body to DeferredUiAction through a Handler, while the other path
 * calls showNotification. showNotification URL-decodes the texts, builds a tap intent back to
 * MainActivity, creates the channel on Android O and later, applies the soundAlram preference, and
 * posts the notification under a random ID.
 */
package kr.go.renrero.fcm;

import utils.AppUtils;

import listeners.NotificationChannels;

import ui.DeferredUiAction;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.security.SecureRandom;
import java.util.Date;

import kr.go.renrero.R;
import kr.go.renrero.activities.MainActivity;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Bound to the looper of the thread that constructs the service, so posted actions run there
     * and not inside onMessageReceived.
     */
    public final Handler uiHandler = new Handler();

    @Override
    public final void onMessageReceived(RemoteMessage remoteMessage) {

        // The preference is read for each message, so a change on the settings screen applies to
        // the next push.
        boolean popupAlarm = AppUtils.getBoolean(this, "popupAlram", false);
        if (remoteMessage.getData().size() > 0) {
            if(popupAlarm){
                String body = remoteMessage.getData().get("body");
                uiHandler.post(new DeferredUiAction(this, body));
            } else {
                String body = remoteMessage.getData().get("body");
                String title = remoteMessage.getData().get("title");
                String pushType = remoteMessage.getData().get("pushType");
                showNotification(body, title, pushType);
            }

        }

        if (remoteMessage.getNotification() != null) {
            if(popupAlarm){
                String body = remoteMessage.getNotification().getBody();
                uiHandler.post(new DeferredUiAction(this, body));
            } else {
                String body = remoteMessage.getNotification().getBody();
                String title = remoteMessage.getNotification().getTitle();
                // Notification payloads carry no push type, so this path always uses request code
                // 0 and sets no pushType extra.
                showNotification(body, title, null);
            }
        }

    }

    public final void showNotification(String bodyMeg, String title, String pushType) {

        boolean sound = AppUtils.getBoolean(this, "soundAlram", true);

        if (title != null) {
            try {
                // URL-decoding turns %20 and + into spaces, so "a%20b+c" becomes "a b c"; on a
                // malformed escape the exception is caught and the raw text is kept.
                title = URLDecoder.decode(title, "utf-8");
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                System.out.println("UnsupportedEncodingException occurred");
            }
        }
        if (bodyMeg != null) {
            try {
                bodyMeg = URLDecoder.decode(bodyMeg, "utf-8");
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                System.out.println("UnsupportedEncodingException occurred");
            }
        } else {
            // A null body becomes empty text, while a null title stays null.
            bodyMeg = "";
        }

        Intent intent = new Intent(this, MainActivity.class);
        if(pushType != null){
            intent.putExtra("pushType", pushType);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }else {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        // Extras are not compared when PendingIntents are matched, so a distinct request code per
        // push type, taken from its hashCode, keeps the tap intents for different push types
        // apart.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, pushType == null ? 0 : pushType.hashCode() /* Request code */, intent, PendingIntent.FLAG_IMMUTABLE);
        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Notification channels exist only from API 26, so the channel is configured and
        // registered only there, again on every notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = NotificationChannels.createChannel();
            NotificationChannels.configureLights(channel);
            NotificationChannels.configureBadge(channel);
            NotificationChannels.configureDnd(channel);
            NotificationChannels.configureLockscreen(channel);
            // Values alternate between off and on durations in milliseconds, beginning with the
            // delay before the first vibration.
            long[] pattern = {100, 200, 300, 400, 500, 400, 300, 200, 400};
            channel.setVibrationPattern(pattern);

            NotificationChannels.configureSound(channel);

            mNotificationManager.createNotificationChannel(channel);
        }

        Uri notificationSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "1365");
        Notification notification = notificationBuilder.notification;

        // icon, title, text, auto-cancel, vibration and the tap action
        notification.icon = R.mipmap.ic_notification;
        notificationBuilder.contentTitle = NotificationCompat.Builder.limitCharSequenceLength(title);
        notificationBuilder.contentText = NotificationCompat.Builder.limitCharSequenceLength(bodyMeg);
        notificationBuilder.setAutoCancel(true);
        notification.vibrate = new long[]{1000,1000};
        notificationBuilder.contentIntent = pendingIntent;

        // When sound is off, none of the three sound fields are set.
        if(sound){
            notification.sound = notificationSoundUri;
            notification.audioStreamType = Notification.STREAM_DEFAULT;
            notification.audioAttributes = new AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).setUsage(AudioAttributes.USAGE_NOTIFICATION).build();
        }

            // priority
            notificationBuilder.priority = Notification.PRIORITY_MAX;
            SecureRandom random = new SecureRandom();
            random.setSeed(new Date().getTime());
            // The remainder keeps the sign of nextInt(), so IDs range from -4 to 6; for example,
            // nextInt() = -13 gives -13 % 6 = -1, which becomes ID 0. A push that draws the ID of
            // one still showing replaces it.
            int notiId = (random.nextInt()%6) + 1;


            //큰글씨 알람을 만들때 사용되는 부분입니다.
            NotificationCompat.BigTextStyle bigTxtStyle = new NotificationCompat.BigTextStyle();
            // When expanded, the notification shows the whole body, cut to the same length limit
            // as the collapsed text.
            bigTxtStyle.bigText = NotificationCompat.Builder.limitCharSequenceLength(bodyMeg);
            notificationBuilder.setStyle(bigTxtStyle);

            mNotificationManager.notify(notiId, notificationBuilder.build());


    }

}
