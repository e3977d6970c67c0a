package scheduling;

import java.util.Set;

/**
 * Scheduling of one priority: base delay and maximum delay in ms, and the required JobFlags.
 */
public final class BackendPriority {
    public final long delta;
    public final long maxDelay;
    public final Set flags;

    public BackendPriority(long delta, long maxDelay, Set flags) {
        this.delta = delta;
        this.maxDelay = maxDelay;
        this.flags = flags;
    }
}
