/*
 * Colours an activity's status bar from a colour resource. On API 23 and up it also picks dark or
 * light status bar icons from how bright that colour is.
 */
package cn.melvirio.tieniu.utils;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class AppUtils {

    /**
     * Colours the status bar. On a light colour the status bar icons turn dark (API 23 and up),
     * so they stay readable.
     */
    public static void setStatusBarColor(Activity activity, @ColorRes int colorRes) {
        // Window.setStatusBarColor exists only from API 21, so older devices keep their status bar
        // as it is.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        int color = ContextCompat.getColor(activity, colorRes);
        Window window = activity.getWindow();
        // The colour set below shows only when the window draws the system bar backgrounds itself
        // and the status bar is not translucent.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = window.getDecorView();
            // Starts from the current flags, so only the light-status-bar bit changes and other
            // system UI flags are kept.
            int flags = decor.getSystemUiVisibility();
            // Perceived brightness: light colours get dark icons.
            double luminance = (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255;
            // Example: white gives luminance 1.0, above 0.5, so the bit is set and the icons turn
            // dark. Pure red gives 0.299, so the bit is cleared.
            if (luminance > 0.5) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decor.setSystemUiVisibility(flags);
        }
    }
}
