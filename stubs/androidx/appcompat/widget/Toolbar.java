// Stand-in for AndroidX AppCompat.
package androidx.appcompat.widget;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * A FrameLayout here; AppCompat's Toolbar extends ViewGroup directly and lays out its own
 * children.
 */
public class Toolbar extends FrameLayout {
    public ActionMenuView menuView;

    public Toolbar(Context context) {
        super(context);
    }
}
