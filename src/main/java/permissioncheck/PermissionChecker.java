/*
 * Returns the Context check result, PERMISSION_GRANTED or PERMISSION_DENIED.
 */
package permissioncheck;

import android.content.Context;

public final class PermissionChecker {
    public static int checkSelfPermission(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
