/*
 * Loader manager tied to a lifecycle owner. The constructor makes sure the given view-model store
 * holds a LoaderViewModel, and toString names the manager and its host by identity hash.
 */
package app.loader;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;

public final class LoaderManagerImpl extends LoaderManager {
    public final Object host;

    public LoaderManagerImpl(LifecycleOwner lifecycleOwner, ViewModelStore viewModelStore) {
        this.host = lifecycleOwner;
        // The returned view model is not kept. The kind-0 factory creates a LoaderViewModel only
        // when the store does not already hold one.
        new ViewModelProvider(viewModelStore, LoaderViewModel.factory).get(LoaderViewModel.class);
    }

    @Override
    public final String toString() {
        StringBuilder stringBuilder = new StringBuilder(128);
        stringBuilder.append("LoaderManager{");
        // Example result: "LoaderManager{1a2b in MainActivity{3c4d}}", where both hex values are
        // identity hashes.
        stringBuilder.append(Integer.toHexString(System.identityHashCode(this)));
        stringBuilder.append(" in ");
        Object obj = this.host;
        String simpleName = obj.getClass().getSimpleName();
        // Anonymous classes have an empty simple name, so the part after the last '.' of the
        // full name is used, e.g. "Outer$1".
        if (simpleName.length() <= 0) {
            simpleName = obj.getClass().getName();
            int lastIndexOf = simpleName.lastIndexOf('.');
            if (lastIndexOf > 0) {
                simpleName = simpleName.substring(lastIndexOf + 1);
            }
        }
        stringBuilder.append(simpleName);
        stringBuilder.append('{');
        stringBuilder.append(Integer.toHexString(System.identityHashCode(obj)));
        stringBuilder.append("}}");
        return stringBuilder.toString();
    }
}
