package factory;

import inject.Provider;

/**
 * Keeps the three parts and kind it is given; get() returns this.
 */
public final class ProviderCombiner implements Provider {
    public final Object a;
    public final Object b;
    public final Object c;
    public final int kind;

    public ProviderCombiner(Object a, Object b, Object c, int kind) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.kind = kind;
    }

    @Override
    public Object get() {
        return this;
    }
}
