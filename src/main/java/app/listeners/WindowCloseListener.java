/*
 * Cancel handler for the popup dialog: it has the popup page run window.close(), then dismisses
 * the dialog.
 */
package app.listeners;

import android.content.DialogInterface;
import android.webkit.WebView;

public final class WindowCloseListener implements DialogInterface.OnCancelListener {

    public final WebView webView;

    public WindowCloseListener(WebView webView) {
        this.webView = webView;
    }

    @Override // android.content.DialogInterface.OnCancelListener
    public final void onCancel(DialogInterface dialogInterface) {
        this.webView.loadUrl("javascript:window.close();");
        dialogInterface.dismiss();
    }
}
