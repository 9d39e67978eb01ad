/*
 * Shows an image from a string: a URL or image file name goes to the app's image loader, and
 * anything else is treated as a drawable resource id.
 */
package cn.melvirio.tieniu.utils;

import android.text.TextUtils;
import android.widget.ImageView;

import cn.melvirio.aframework.app.AfApplication;

public class SetImageUtil {
    public static void setImagePhoto(String s, ImageView iv) {
        if (!TextUtils.isEmpty(s)&&iv!=null)
        {
            if (s.contains("http")){
                AfApplication.imageLoader.loadImage(s, iv);
            }
            else if (s.contains(".png")){
                AfApplication.imageLoader.loadImage(""+s, iv);
            }
            else if (s.contains(".jpg")){
                AfApplication.imageLoader.loadImage(s, iv);
            }
            else {
                // A string that reaches this point must parse as an int, or Integer.valueOf throws
                // NumberFormatException.
                int i=Integer.valueOf(s);
                iv.setImageResource(i);
            }

        }
    }
}
