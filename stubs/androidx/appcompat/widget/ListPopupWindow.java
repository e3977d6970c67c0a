// Stand-in for AndroidX AppCompat (list popup window).
package androidx.appcompat.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public class ListPopupWindow {
    public View anchor;
    public MenuPopupWindow.MenuDropDownListView dropDownList;
    public PopupWindow popup;

    public ListPopupWindow(View anchor) {
        this.anchor = anchor;
        dropDownList = new MenuPopupWindow.MenuDropDownListView(anchor.getContext());
        popup = new PopupWindow(dropDownList, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    // Shows the list below anchor, or updates it when already showing.
    public void show() {
        if (popup.isShowing()) {
            popup.update();
        } else {
            popup.showAsDropDown(anchor);
        }
    }
}
