/*
 * Reports a failed Google API client connection only in the debug log under tag "1365"; no retry
 * or user message follows.
 */
package listeners;

import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

public final class LocationConnectionFailedListener implements GoogleApiClient.OnConnectionFailedListener {
    @Override
    public final void onConnectionFailed(ConnectionResult result) {
        Log.d("1365", "onConnectionFailed : " + result);
    }
}
