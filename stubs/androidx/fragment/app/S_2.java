// Stand-in for AndroidX Fragment (fragment manager view model).
package androidx.fragment.app;

import androidx.lifecycle.ViewModel;

public class S_2 extends ViewModel {
    public final boolean a;

    public S_2(boolean a) {
        this.a = a;
    }
}
