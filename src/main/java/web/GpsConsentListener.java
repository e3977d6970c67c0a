/*
 * Positive-button handler for the location-consent dialog: it records gpsAgree as Y in the given
 * preferences and then calls connectGoogleApi on the client's activity.
 */
package web;

import android.content.DialogInterface;
import android.content.SharedPreferences;

public final class GpsConsentListener implements DialogInterface.OnClickListener {
    public final MainWebViewClient client;
    public final SharedPreferences prefs;

    public GpsConsentListener(MainWebViewClient client, SharedPreferences prefs) {
        this.client = client;
        this.prefs = prefs;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("gpsAgree", "Y");
        // commit writes synchronously, so the flag is already stored when connectGoogleApi runs
        // and a later GPS request skips the dialog.
        edit.commit();
        client.activity.connectGoogleApi();
    }
}
