// Stand-in for AndroidX AppCompat (action menu presenter).
package androidx.appcompat.widget;

import android.view.View;

import menu.MenuPresenterCallback;
import ui.DeferredUiAction;
import views.PopupHelper;

public class ActionMenuPresenter {
    public MenuPresenterCallback callback;
    public View menuView;
    public PopupHelper overflowPopup;
    public DeferredUiAction postedOpenRunnable;

    // Shows the overflow menu: posts the popup's show to menuView unless one is posted or showing.
    public boolean showOverflowMenu() {
        if (postedOpenRunnable != null || (overflowPopup != null && overflowPopup.isShowing()) || menuView == null) {
            return false;
        }
        postedOpenRunnable = new DeferredUiAction(this, new PopupHelper(menuView), 1);
        menuView.post(postedOpenRunnable);
        return true;
    }
}
