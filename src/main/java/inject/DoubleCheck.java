package inject;

import refs.ProviderRef;

public final class DoubleCheck {
    /**
     * Wraps the delegate so that it is asked once and its value reused.
     */
    public static ProviderRef of(Provider delegate) {
        return new ProviderRef(delegate);
    }
}
