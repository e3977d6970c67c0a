// Stand-in for AndroidX AppCompat.
package androidx.appcompat.widget;

import android.content.Context;
import android.widget.ListView;

/**
 * Extends nothing here, unlike AppCompat's MenuPopupWindow, which extends ListPopupWindow.
 */
public class MenuPopupWindow {
    public static class MenuDropDownListView extends ListView {
        public MenuDropDownListView(Context context) {
            super(context);
        }
    }
}
