// Stand-in for androidx.core's NotificationCompat.Builder: keeps what is set and builds through the platform builder.
package n;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

public final class g_2 {
    public final Context context;
    public final String channelId;
    /** Title, text, tap intent and priority. */
    public CharSequence d;
    public CharSequence e;
    public PendingIntent f;
    public int i;
    /** Holds the icon, sound and vibration set directly on it. */
    public final Notification r = new Notification();
    public boolean autoCancel;
    public f_2 style;

    public g_2(Context context, String channelId) {
        this.context = context;
        this.channelId = channelId;
        r.when = System.currentTimeMillis();
    }

    public static CharSequence b(CharSequence text) {
        return text;
    }

    public void c(boolean autoCancel) {
        this.autoCancel = autoCancel;
    }

    public void e(f_2 style) {
        this.style = style;
    }

    public Notification a() {
        Notification.Builder builder = new Notification.Builder(context, channelId)
                .setWhen(r.when)
                .setSmallIcon(r.icon)
                .setContentTitle(d)
                .setContentText(e)
                .setContentIntent(f)
                .setAutoCancel(autoCancel)
                .setPriority(i)
                .setVibrate(r.vibrate);
        if (r.sound != null) {
            builder.setSound(r.sound, r.audioAttributes);
        }
        if (style != null) {
            builder.setStyle(new Notification.BigTextStyle().bigText(style.b));
        }
        return builder.build();
    }
}
