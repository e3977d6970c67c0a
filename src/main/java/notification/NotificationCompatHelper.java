/*
 * Gathers stateless static wrappers that each forward their arguments to a single platform
 * notification or service-binding method, so callers reach these methods through one class.
 */
package notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

import java.util.concurrent.Executor;

public abstract class NotificationCompatHelper {
    public static void disableContextual(Notification.Action.Builder builder) {
        builder.setContextual(false);
    }

    public static void clearBubbleMetadata(Notification.Builder builder) {
        builder.setBubbleMetadata(null);
    }

    public static void setSystemContextualActions(Notification.Builder builder, boolean isSystem) {
        builder.setAllowSystemGeneratedContextualActions(isSystem);
    }

    public static void setGmsNotificationDelegate(NotificationManager notificationManager) {
        // Sets the package named by this string as the notification delegate;
        // clearNotificationDelegate undoes this by passing null.
        notificationManager.setNotificationDelegate("com.google.android.gms");
    }

    public static boolean bindServiceCompat(
            Context context,
            Intent intent,
            ServiceConnection connection,
            int flags,
            Executor executor) {
        // The platform method takes flags and executor before the connection, unlike this helper's
        // parameter order. Its boolean result is returned unchanged.
        return context.bindService(intent, flags, executor, connection);
    }

    public static void clearNotificationDelegate(NotificationManager notificationManager) {
        notificationManager.setNotificationDelegate(null);
    }
}
