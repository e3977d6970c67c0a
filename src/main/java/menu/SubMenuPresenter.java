package menu;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

/**
 * The open cascade: showingMenus holds one CascadingEntry per open menu, outermost first; handler
 * runs the delayed submenu opens.
 */
public class SubMenuPresenter {
    public Handler handler = new Handler(Looper.getMainLooper());
    public ArrayList showingMenus = new ArrayList();
}
