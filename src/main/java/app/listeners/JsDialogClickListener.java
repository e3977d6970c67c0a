/*
 * Dialog button listener that settles one pending JavaScript dialog result, choosing between
 * cancel and confirm by the action code fixed at construction.
 */
package app.listeners;

import android.content.DialogInterface;
import android.webkit.JsResult;

public final class JsDialogClickListener implements DialogInterface.OnClickListener {

    public final int action;

    public final JsResult result;

    public JsDialogClickListener(JsResult jsResult, int action) {
        this.action = action;
        this.result = jsResult;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        // Only code 0 cancels. Code 1 and any other value confirm, including the 2 that the
        // alert's OK button passes.
        switch (this.action) {
            case 0:
                this.result.cancel();
                return;
            case 1:
                this.result.confirm();
                return;
            default:
                this.result.confirm();
                return;
        }
    }
}
