package refs;

import inject.Provider;

/**
 * Calls the delegate on the first get() only and caches its value; delegate is null after that.
 */
public final class ProviderRef implements Provider {
    public Provider delegate;
    public Object value;

    public ProviderRef(Provider delegate) {
        this.delegate = delegate;
    }

    @Override
    public synchronized Object get() {
        if (delegate != null) {
            value = delegate.get();
            delegate = null;
        }
        return value;
    }
}
