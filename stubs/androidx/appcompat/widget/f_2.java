// Stand-in for AndroidX AppCompat (list popup window).
package androidx.appcompat.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public class f_2 {
    public View anchor;
    public MenuPopupWindow$MenuDropDownListView d_3;
    public PopupWindow w;

    public f_2(View anchor) {
        this.anchor = anchor;
        d_3 = new MenuPopupWindow$MenuDropDownListView(anchor.getContext());
        w = new PopupWindow(d_3, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    // Shows the list below anchor, or updates it when already showing.
    public void b() {
        if (w.isShowing()) {
            w.update();
        } else {
            w.showAsDropDown(anchor);
        }
    }
}
