/*
 * View model holding loader entries in a sparse array buffer. It is kept in a view-model store
 * through the shared kind-0 ProviderFactory.
 */
package app.loader;

import androidx.lifecycle.ViewModel;

import collections.SparseArrayBuffer;

public class LoaderViewModel extends ViewModel {
    public static final ProviderFactory factory = new ProviderFactory(0);
    public final SparseArrayBuffer values = new SparseArrayBuffer();

    /**
     * Runs when the owning ViewModelStore clears this view model.
     */
    @Override
    public final void onCleared() {
        SparseArrayBuffer sparseArrayBuffer = this.values;
        int size = sparseArrayBuffer.size;
        if (size > 0) {
            // A stored entry never passes the cast; a null one fails the null check first
            sparseArrayBuffer.array[0].getClass();
            throw new ClassCastException();
        }
        Object[] array = sparseArrayBuffer.array;
        for (int index = 0; index < size; index++) {
            array[index] = null;
        }
        sparseArrayBuffer.size = 0;
    }
}
