// Stand-in for AndroidX AppCompat.
package androidx.appcompat.widget;

import android.content.Context;
import android.widget.ListView;

public class MenuPopupWindow$MenuDropDownListView extends ListView {
    public MenuPopupWindow$MenuDropDownListView(Context context) {
        super(context);
    }
}
