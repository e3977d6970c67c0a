/*
 * Builds the high-importance channel used by MyLocationService and push notifications, plus
 * setters that each change one channel setting. The setters must run before the channel is
 * registered, because most channel settings cannot be changed by the app after creation.
 */
package listeners;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.media.AudioAttributes;
import android.media.RingtoneManager;

// 푸시 알림 채널 "1365" 와 그 설정
public final class NotificationChannels {
    public static NotificationChannel createChannel() {
        // The id and the user-visible name are both "1365", and MyLocationService's notification
        // builder uses the same id.
        return new NotificationChannel("1365", "1365", NotificationManager.IMPORTANCE_HIGH);
    }

    public static void configureLights(NotificationChannel channel) {
        channel.enableLights(true);
    }

    public static void configureBadge(NotificationChannel channel) {
        channel.setShowBadge(true);
    }

    public static void configureDnd(NotificationChannel channel) {
        channel.setBypassDnd(true);
    }

    public static void configureLockscreen(NotificationChannel channel) {
        channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
    }

    public static void configureSound(NotificationChannel channel) {
        // Uses the default notification ringtone with notification usage attributes.
        channel.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION),
                new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION).build());
    }
}
