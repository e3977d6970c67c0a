package app.loader;

import androidx.lifecycle.ViewModel;

import collections.SparseArrayBuffer;

/**
 * ViewModel owning the loader buffer; onCleared runs when its store is cleared.
 */
public class LoaderViewModel extends ViewModel {
    /**
     * Shared factory whose kind 0 makes create() return a new LoaderViewModel.
     */
    public static final ProviderFactory factory = new ProviderFactory(0);
    public final SparseArrayBuffer values = new SparseArrayBuffer();

    @Override
    public final void onCleared() {
        SparseArrayBuffer sparseArrayBuffer = this.values;
        int i = sparseArrayBuffer.size;
        if (i > 0) {
            // A stored entry never passes the cast; a null one fails the null check first
            sparseArrayBuffer.array[0].getClass();
            throw new ClassCastException();
        }
        Object[] objArr = sparseArrayBuffer.array;
        for (int i2 = 0; i2 < i; i2++) {
            objArr[i2] = null;
        }
        sparseArrayBuffer.size = 0;
    }
}
