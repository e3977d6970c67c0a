package scheduling;

import java.util.Map;

import app.loader.ProviderFactory;

/**
 * The clock and the BackendPriority of each Priority.
 */
public final class SchedulingConfig {
    public final ProviderFactory clock;
    public final Map values;

    public SchedulingConfig(ProviderFactory clock, Map values) {
        this.clock = clock;
        this.values = values;
    }
}
