/*
 * Tracks whether a popup at anchor is showing. showPopup only sets the flag and ignores its
 * offsets and title arguments, and nothing here clears the flag.
 */
package views;

import android.view.View;

/**
 * A popup shown at anchor.
 */
public class PopupHelper {
    public View anchor;
    public boolean showing;

    public PopupHelper(View anchor) {
        this.anchor = anchor;
    }

    public boolean isShowing() {
        return showing;
    }

    public void showPopup(int xOffset, int yOffset, boolean useOffsets, boolean showTitle) {
        showing = true;
    }
}
