package scroll;

import android.widget.ListView;

import androidx.appcompat.widget.MenuPopupWindow;

/**
 * State of a drop-down list's auto-scroll, driven by TaskRunner kind 6.
 */
public final class DropDownScroller {
    public MenuPopupWindow.MenuDropDownListView listView;
    public ListView scrollTarget;
    public ScrollerState state = new ScrollerState();
    public boolean active;
    public boolean firstRun = true;
    public boolean needsCancel;

    // Whether scrollTarget can still scroll the way scrollRate points.
    public boolean canScroll() {
        int direction = (int) Math.signum(state.scrollRate);
        return direction != 0 && scrollTarget.canScrollList(direction);
    }
}
