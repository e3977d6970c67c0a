/*
 * Routes link loads inside the popup WebView. tel: and mailto: links open the dial and send-to
 * screens. One fixed page path, and any address that does not contain BASE_URL, open in an
 * external viewer and close the popup dialog. Every other URL loads in the popup.
 */
package app.listeners;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import constants.Constants;

public final class PopupWebViewClient extends WebViewClient {

    public final MainChromeClient chromeClient;

    public PopupWebViewClient(MainChromeClient chromeClient) {
        this.chromeClient = chromeClient;
    }

    @Override // android.webkit.WebViewClient
    public final boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
        String url = webResourceRequest.getUrl().toString();
        if (url.startsWith("tel:")) {
            this.chromeClient.activity.startActivity(new Intent("android.intent.action.DIAL", Uri.parse(url)));
            return true;
        } else if (url.startsWith("mailto:")) {
            this.chromeClient.activity.startActivity(new Intent("android.intent.action.SENDTO", Uri.parse(url)));
            return true;
        } else if (url.contains("vols/P9940/mber/volsMber.do")) {
            this.chromeClient.activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
            this.chromeClient.activity.popupDialog.dismiss();
            return true;
        } else {
            // A URL that does not contain BASE_URL anywhere in its text counts as external.
            if (!url.contains(Constants.BASE_URL)) {
                this.chromeClient.activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
                this.chromeClient.activity.popupDialog.dismiss();
                return true;
            }
            // Returning false lets the popup WebView load the URL itself.
            return false;
        }
    }
}
