/*
 * Dialog button handler that dismisses its dialog; neither kind nor the pressed button changes
 * what it does.
 */
package app.listeners;

import android.content.DialogInterface;

public final class NegativeClickListener implements DialogInterface.OnClickListener {
    public final int kind;

    public NegativeClickListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
