/*
 * Stand-in for com.anthonycr.grant: a small working replacement of the grant permission library,
 * written from the app's callers. What to do once a permission request is answered: onGranted when
 * every asked permission is held, or onDenied with the first one refused. Only one of them is
 * called, once.
 */
package com.anthonycr.grant;

import android.content.pm.PackageManager;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public abstract class PermissionsResultAction {

    private final Set<String> waiting = new HashSet<String>();
    private boolean done;

    public abstract void onGranted();

    public abstract void onDenied(String permission);

    synchronized void waitFor(Collection<String> permissions) {
        waiting.addAll(permissions);
    }

    /**
     * Takes one answer; returns true once this action has called onGranted or onDenied.
     */
    synchronized boolean onResult(String permission, int result) {
        if (done || !waiting.remove(permission)) {
            return done;
        }
        if (result != PackageManager.PERMISSION_GRANTED) {
            done = true;
            onDenied(permission);
        } else if (waiting.isEmpty()) {
            done = true;
            onGranted();
        }
        return done;
    }
}
