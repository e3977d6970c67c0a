/*
 * Asks the activity for the given permissions, answered later under requestCode.
 */
package activityhelpers;

import android.app.Activity;

public final class PermissionRequester {
    public static void requestPermissions(int requestCode, Activity activity, String[] permissions) {
        activity.requestPermissions(permissions, requestCode);
    }
}
