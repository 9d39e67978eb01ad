package cn.melvirio.tieniu.utils;

import android.os.SystemClock;

/**
 * Drops repeated taps: a tap within MIN_DELAY_TIME of the last accepted one counts as fast.
 * The check is shared by the whole app, so a tap anywhere restarts the interval.
 */
public class FastClickUtil {

    private static final long MIN_DELAY_TIME = 500;// 两次点击间隔不能少于500ms
    private static long lastClickTime;
    private static boolean hasClicked;

    /**
     * Returns true when the tap came too soon after the last accepted one and should be ignored;
     * otherwise records this tap and returns false. The first tap is never fast.
     */
    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        long interval = now - lastClickTime;
        // A clock that went back (a restarted test clock) counts as a fresh start.
        if (hasClicked && interval >= 0 && interval < MIN_DELAY_TIME) {
            return true;
        }
        hasClicked = true;
        lastClickTime = now;
        return false;
    }
}
