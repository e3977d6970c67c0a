// Stand-in for AndroidX lifecycle-viewmodel.
package androidx.lifecycle;

public abstract class ViewModel {
    // Called when the owning store is cleared.
    protected void onCleared() {
    }
}
