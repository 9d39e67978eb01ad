/*
 * Checks a list of permissions one by one and stops at the first one not granted.
 */
package cn.melvirio.aframework.permissions;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import java.util.List;

public class PermissionUtils {

    /**
     * True when every one of the permissions is granted.
     */
    public static boolean hasPermission(Context context, List<String> permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        // An empty list also gives true, since the loop never runs.
        return true;
    }
}
