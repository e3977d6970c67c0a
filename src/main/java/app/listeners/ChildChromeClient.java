/*
 * Chrome client for the popup WebViews that MainChromeClient opens. It reaches the activity's
 * popupDialog through the parent client, dismisses that dialog when the page closes its window,
 * and grants geolocation prompts.
 */
package app.listeners;

import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public final class ChildChromeClient extends WebChromeClient {

    public final MainChromeClient chromeClient;

    public ChildChromeClient(MainChromeClient chromeClient) {
        this.chromeClient = chromeClient;
    }

    @Override // android.webkit.WebChromeClient
    public final void onCloseWindow(WebView webView) {
        this.chromeClient.activity.popupDialog.dismiss();
    }

    @Override // android.webkit.WebChromeClient
    public final void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        super.onGeolocationPermissionsShowPrompt(origin, callback);
        // Grants location access to this origin; the false third argument keeps the grant from
        // being retained.
        callback.invoke(origin, true, false);
    }
}
