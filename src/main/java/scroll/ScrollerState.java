package scroll;

/**
 * Timing of a drop-down auto-scroll (times in ms, stopTime -1 while running).
 */
public final class ScrollerState {
    public long startTime;
    public long stopTime = -1;
    public long lastTime;
    public float velocity;
    public long duration = 500;
    public float scrollRate;

    /**
     * Ramps 0 to 0.5 over duration after startTime; after stopTime ramps from 1 - velocity to 1.
     */
    public float interpolate(long now) {
        if (now < startTime) {
            return 0;
        }
        boolean running = stopTime < 0 || now < stopTime;
        long since = now - (running ? startTime : stopTime);
        float t = duration > 0 ? Math.min(1f, (float) since / duration) : 1f;
        return running ? 0.5f * t : 1 - velocity + velocity * t;
    }
}
