package runtime;

import inject.Provider;

/**
 * Stateless module; get() returns the module itself.
 */
public enum ContextModule implements Provider {
    INSTANCE;

    @Override
    public Object get() {
        return this;
    }
}
