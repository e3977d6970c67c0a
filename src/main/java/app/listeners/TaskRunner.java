/*
 * Wraps small UI jobs as one Runnable. The kind field picks the job, and the target field is cast
 * to the type that job expects, so a kind paired with the wrong target fails with a
 * ClassCastException when run. The jobs are loading the home page in the main WebView, running
 * another Runnable with errors logged, starting a spinner animation, re-showing a dropdown popup,
 * opening a toolbar overflow menu and auto-scrolling a dropdown list frame by frame.
 */
package app.listeners;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;

import androidx.appcompat.widget.ActionMenuPresenter;
import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.ListPopupWindow;
import androidx.appcompat.widget.MenuPopupWindow;
import androidx.appcompat.widget.Toolbar;

import drawables.SpinnerDrawable;
import scroll.DropDownScroller;
import scroll.ScrollerState;
import constants.Constants;
import utils.AppUtils;

import kr.go.renrero.activities.MainActivity;

// Runs one of several small tasks, chosen by kind.
public final class TaskRunner implements Runnable {
    public final int kind;
    public final Object target;

    /**
     * The int argument is ignored; this constructor always makes a kind-5 runner.
     */
    public TaskRunner(FontLoadHolder holder, int i) {
        this.kind = 5;
        this.target = holder;
    }

    public TaskRunner(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                ((MainActivity) this.target).webView.loadUrl(Constants.HOME_URL);
                return;
            case 1:
                try {
                    ((Runnable) this.target).run();
                    return;
                } catch (Exception e) {
                    AppUtils.logError("Executor", "Background execution failure.", e);
                    return;
                }
            case 2:
                SpinnerDrawable spinnerDrawable = (SpinnerDrawable) this.target;
                // Invalidating after enabling the animation makes the drawable redraw with the new
                // state.
                spinnerDrawable.setAnimating(true);
                spinnerDrawable.invalidateSelf();
                return;
            case 3: {
                ListPopupWindow listPopup = (ListPopupWindow) this.target;
                MenuPopupWindow.MenuDropDownListView dropDownList = listPopup.dropDownList;
                if (dropDownList != null) {
                    // The popup is shown again only when the list is attached and has more items
                    // than child views. The input-method mode is set so the re-shown popup does
                    // not need the soft keyboard.
                    if (dropDownList.isAttachedToWindow() && dropDownList.getCount() > dropDownList.getChildCount()) {
                        listPopup.popup.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
                        listPopup.show();
                    }
                }
                return;
            }
            case 4:
                Toolbar toolbar = (Toolbar) this.target;
                ActionMenuView menuView = toolbar.menuView;
                // Either link may be null, in which case nothing opens.
                if (menuView != null) {
                    ActionMenuPresenter presenter = menuView.presenter;
                    if (presenter != null) {
                        presenter.showOverflowMenu();
                    }
                }
                return;
            case 5:
                ((FontLoadHolder) this.target).getClass();
                return;
            default:
                DropDownScroller dropDownScroller = (DropDownScroller) this.target;
                MenuPopupWindow.MenuDropDownListView view = dropDownScroller.listView;
                ScrollerState scrollerState = dropDownScroller.state;
                if (dropDownScroller.active) {
                    MotionEvent obtain;
                    long uptimeMillis;
                    // The first run stamps the start and last times with the animation clock and
                    // marks the stop time as unset with -1.
                    if (dropDownScroller.firstRun) {
                        dropDownScroller.firstRun = false;
                        uptimeMillis = AnimationUtils.currentAnimationTimeMillis();
                        scrollerState.startTime = uptimeMillis;
                        scrollerState.stopTime = -1;
                        scrollerState.lastTime = uptimeMillis;
                        scrollerState.velocity = 0.5f;
                    }
                    // Scrolling continues while no stop time is set, or until duration has passed
                    // since it, and only while the list can still scroll. Otherwise the scroller
                    // goes inactive and stops reposting.
                    if ((scrollerState.stopTime <= 0 || AnimationUtils.currentAnimationTimeMillis() <= scrollerState.stopTime + scrollerState.duration) && dropDownScroller.canScroll()) {
                        // A single cancel event makes the list drop any touch in
                        // progress before scrolling.
                        if (dropDownScroller.needsCancel) {
                            dropDownScroller.needsCancel = false;
                            uptimeMillis = SystemClock.uptimeMillis();
                            obtain = MotionEvent.obtain(uptimeMillis, uptimeMillis, MotionEvent.ACTION_CANCEL, 0.0f, 0.0f, 0);
                            view.onTouchEvent(obtain);
                            obtain.recycle();
                        }
                        if (scrollerState.lastTime == 0) {
                            throw new RuntimeException("Cannot compute scroll delta before calling start()");
                        }
                        long currentAnimationTimeMillis = AnimationUtils.currentAnimationTimeMillis();
                        float interpolate = scrollerState.interpolate(currentAnimationTimeMillis);
                        long elapsed = currentAnimationTimeMillis - scrollerState.lastTime;
                        scrollerState.lastTime = currentAnimationTimeMillis;
                        // The factor 4i - 4i² is 0 at i = 0 and i = 1 and peaks at 1 when i = 0.5.
                        // For example, 16 ms elapsed with i = 0.25 scrolls by 16 * 0.75 *
                        // scrollRate, cast down to an int.
                        dropDownScroller.scrollTarget.scrollListBy((int) (elapsed * (interpolate * 4.0f + -4.0f * interpolate * interpolate) * scrollerState.scrollRate));
                        // Reposting this same runner on the next animation frame keeps the scroll
                        // going.
                        view.postOnAnimation(this);
                        return;
                    }
                    dropDownScroller.active = false;
                    return;
                }
                return;
        }
    }
}
