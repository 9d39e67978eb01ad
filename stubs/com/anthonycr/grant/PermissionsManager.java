/*
 * Stand-in for com.anthonycr.grant: a small working replacement of the grant permission library,
 * written from the app's callers. Asks the system for the permissions an activity lacks and hands the
 * answers to the waiting PermissionsResultAction. The activity passes its onRequestPermissionsResult
 * on to notifyPermissionsChange.
 */
package com.anthonycr.grant;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionsManager {

    private static final int REQUEST_CODE = 1;
    private static final PermissionsManager INSTANCE = new PermissionsManager();

    private final List<PermissionsResultAction> pending = new ArrayList<PermissionsResultAction>();

    public static PermissionsManager getInstance() {
        return INSTANCE;
    }

    /**
     * Calls action.onGranted at once when every permission is already held; otherwise asks for
     * the missing ones and waits for notifyPermissionsChange.
     */
    public synchronized void requestPermissionsIfNecessaryForResult(Activity activity, String[] permissions,
                                                                    PermissionsResultAction action) {
        List<String> missing = new ArrayList<String>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            if (action != null) {
                action.onGranted();
            }
            return;
        }
        if (action != null) {
            action.waitFor(missing);
            pending.add(action);
        }
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[missing.size()]), REQUEST_CODE);
    }

    public synchronized void notifyPermissionsChange(String[] permissions, int[] results) {
        int size = Math.min(permissions.length, results.length);
        // A copy, since an action's callback may ask for permissions again.
        for (PermissionsResultAction action : new ArrayList<PermissionsResultAction>(pending)) {
            for (int i = 0; i < size; i++) {
                if (action.onResult(permissions[i], results[i])) {
                    pending.remove(action);
                    break;
                }
            }
        }
    }
}
