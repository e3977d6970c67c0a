package supply;

import inject.ContextProvider;

// Keeps the context provider and kind it is given.
public final class Factory {
    public final ContextProvider contextProvider;
    public final int kind;

    public Factory(ContextProvider contextProvider, int kind) {
        this.contextProvider = contextProvider;
        this.kind = kind;
    }
}
