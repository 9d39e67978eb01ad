/*
 * Stand-in for com.wangzhen.statusbar: a small working replacement of DarkStatusBar, written from the
 * app's callers. Makes the status bar transparent with the window's content drawn behind it (the
 * callers then pad their title bars by its height), with dark icons (fitDark, for light screens) or
 * light icons (fitLight, for dark ones).
 */
package com.wangzhen.statusbar;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class DarkStatusBar {

    private static final DarkStatusBar INSTANCE = new DarkStatusBar();

    public static DarkStatusBar get() {
        return INSTANCE;
    }

    public void fitDark(Activity activity) {
        fit(activity, true);
    }

    public void fitLight(Activity activity) {
        fit(activity, false);
    }

    private void fit(Activity activity, boolean darkIcons) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags = darkIcons ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }
}
