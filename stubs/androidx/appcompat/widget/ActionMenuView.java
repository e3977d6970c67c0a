// Stand-in for AndroidX AppCompat.
package androidx.appcompat.widget;

import android.content.Context;
import android.widget.LinearLayout;

public class ActionMenuView extends LinearLayout {
    public b_2 t;

    public ActionMenuView(Context context) {
        super(context);
    }
}
