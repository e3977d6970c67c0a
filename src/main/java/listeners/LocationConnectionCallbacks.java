/*
 * Google API client connection callbacks for location. After connecting, the class either starts
 * the activity's location service or requests the permissions; a suspension is only logged.
 */
package listeners;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;

import activityhelpers.PermissionRequester;
import kr.go.renrero.activities.MainActivity;
import permissioncheck.PermissionChecker;

public final class LocationConnectionCallbacks implements GoogleApiClient.ConnectionCallbacks {
    public final MainActivity activity;

    public LocationConnectionCallbacks(MainActivity activity) {
        this.activity = activity;
    }

    // 두 위치 권한이 모두 있으면 위치 서비스를 시작하고, 없으면 요청한다(코드 100)
    @Override
    public final void onConnected(Bundle bundle) {
        // Both entries of PERMISSIONS must be granted; if either one is missing, the whole array
        // is requested again.
        if (PermissionChecker.checkSelfPermission(activity, MainActivity.PERMISSIONS[0]) == PackageManager.PERMISSION_GRANTED
                && PermissionChecker.checkSelfPermission(activity, MainActivity.PERMISSIONS[1]) == PackageManager.PERMISSION_GRANTED) {
            activity.startLocationService();
        } else {
            // The answer comes back to the activity's permission result callback under request
            // code 100.
            PermissionRequester.requestPermissions(100, activity, MainActivity.PERMISSIONS);
        }
    }

    @Override
    public final void onConnectionSuspended(int cause) {
        // Nothing here reconnects or stops the location service.
        Log.d("1365", "onConnectionSuspended : " + cause);
    }
}
