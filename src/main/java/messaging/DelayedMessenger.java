package messaging;

import android.os.Handler;

/**
 * Sends messages to handler only while active; lock guards active.
 */
public final class DelayedMessenger {
    public final Object lock = new Object();
    public boolean active;
    public Handler handler;
}
