/*
 * Both helpers make the same not-exported registration; they differ only in name. Broadcasts
 * therefore reach these receivers only from within the app.
 */
package listeners;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import androidx.core.content.ContextCompat;

// 앱 안에서만 받는 리시버 등록 (API 33 부터 플래그 필요)
public final class ReceiverUtils {
    public static void registerPushReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        // A sender must target this package, as MyLocationService does with setPackage.
        ContextCompat.registerReceiver(context, receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    public static void registerLocationReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        ContextCompat.registerReceiver(context, receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }
}
