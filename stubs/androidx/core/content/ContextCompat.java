// Stand-in for androidx.core ContextCompat: receiver registration only.
package androidx.core.content;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

public final class ContextCompat {
    public static final int RECEIVER_NOT_EXPORTED = 4;

    public static Intent registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter, int flags) {
        if (Build.VERSION.SDK_INT >= 33) {
            return context.registerReceiver(receiver, filter, flags);
        }
        // Below SDK 33 the flags are dropped and the receiver is registered plainly, whereas
        // ContextCompat guards a not-exported receiver with an app-private permission.
        return context.registerReceiver(receiver, filter);
    }
}
