// Stand-in for androidx.core's NotificationCompat: the builder keeps what is set and builds through the platform builder.
package androidx.core.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

public final class NotificationCompat {
    public static final class Builder {
        public final Context context;
        public final String channelId;
        public CharSequence contentTitle;
        public CharSequence contentText;
        public PendingIntent contentIntent;
        public int priority;
        /** Holds the icon, sound and vibration set directly on it. */
        public final Notification notification = new Notification();
        public boolean autoCancel;
        public BigTextStyle style;

        public Builder(Context context, String channelId) {
            this.context = context;
            this.channelId = channelId;
            notification.when = System.currentTimeMillis();
        }

        /**
         * Returns the text whole, while AndroidX truncates text longer than 5120 characters.
         */
        public static CharSequence limitCharSequenceLength(CharSequence text) {
            return text;
        }

        /**
         * These setters return nothing, so calls cannot be chained as with the AndroidX builder,
         * whose setters return the builder.
         */
        public void setAutoCancel(boolean autoCancel) {
            this.autoCancel = autoCancel;
        }

        public void setStyle(BigTextStyle style) {
            this.style = style;
        }

        /**
         * Passes on only the fields listed here, while the AndroidX builder also carries over
         * other settings of the notification, such as lights and defaults.
         */
        public Notification build() {
            Notification.Builder builder = new Notification.Builder(context, channelId)
                    .setWhen(notification.when)
                    .setSmallIcon(notification.icon)
                    .setContentTitle(contentTitle)
                    .setContentText(contentText)
                    .setContentIntent(contentIntent)
                    .setAutoCancel(autoCancel)
                    .setPriority(priority)
                    .setVibrate(notification.vibrate);
            if (notification.sound != null) {
                builder.setSound(notification.sound, notification.audioAttributes);
            }
            if (style != null) {
                builder.setStyle(new Notification.BigTextStyle().bigText(style.bigText));
            }
            return builder.build();
        }
    }

    /**
     * This style is only a field here; the AndroidX style extends Style and is filled through
     * bigText(), which returns the style.
     */
    public static final class BigTextStyle {
        public CharSequence bigText;
    }
}
