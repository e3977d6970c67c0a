/*
 * Holds the wired providers. Each ProviderRef asks its delegate once and then returns the cached
 * value, while contextProvider hands back its context directly.
 */
package runtime;

import inject.ContextProvider;
import refs.ProviderRef;

/**
 * The runtime component as MultiRoleHandler.buildComponent() wires it.
 */
public final class ComponentHolder {
    public ProviderRef baseProvider;
    public ContextProvider contextProvider;
    public ProviderRef contextBackedProvider;
    public ProviderRef combinedProvider;
    public ProviderRef componentProvider;
}
