// Stand-in for AndroidX AppCompat (action menu presenter).
package androidx.appcompat.widget;

import android.view.View;

import menu.MenuPresenterCallback;
import ui.DeferredUiAction;
import views.PopupHelper;

public class b_2 {
    public MenuPresenterCallback f;
    public View h;
    public PopupHelper t;
    public DeferredUiAction v;

    // Shows the overflow menu: posts the popup's show to h unless one is posted or showing.
    public boolean j() {
        if (v != null || (t != null && t.isShowing()) || h == null) {
            return false;
        }
        v = new DeferredUiAction(this, new PopupHelper(h), 1);
        h.post(v);
        return true;
    }
}
