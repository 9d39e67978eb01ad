/*
 * Loads font files from assets, caches them by font type, and applies them to TextViews, Paints or
 * the platform's default font table. The static methods get the shared instance from
 * MyApplication.getTypefaceUtils() and call its private getTypeface. getTypeface creates a
 * Typeface on the first request for a type and returns the cached object after that. A failed load
 * returns null, and both setTypeface methods ignore null.
 */
package cn.melvirio.tieniu.utils;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.support.annotation.IntDef;
import android.util.SparseArray;
import android.widget.TextView;

import cn.melvirio.tieniu.app.MyApplication;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class TypefaceUtils {

    public static final int FONT_TYPE_BOLD = 0x00;
    public static final int FONT_TYPE_LIGHT = 0x01;
    public static final int FONT_TYPE_MEDIUM = 0x02;
    public static final int FONT_TYPE_REGULAR = 0x03;
    public static final int FONT_TYPE_PINGFANG = 0x04;

    private Context mContext;
    /**
     * This cache is keyed by the FONT_TYPE constants. Only successful loads are stored, so a type
     * that failed to load is tried again on the next request.
     */
    private SparseArray<Typeface> mTypefaceSparseArray;

    public TypefaceUtils(Context context) {
        mContext = context;
        mTypefaceSparseArray = new SparseArray<>();
    }

    public static void setTypeface(TextView view, @FontType int fontType) {
        Typeface typeface = MyApplication.getTypefaceUtils().getTypeface(fontType);
        // The identity check skips setTypeface when the view already holds this same cached
        // object.
        if (typeface != null && typeface != view.getTypeface()) {
            view.setTypeface(typeface);
        }
    }

    public static void setTypeface(Paint paint, @FontType int fontType) {
        Typeface typeface = MyApplication.getTypefaceUtils().getTypeface(fontType);
        if (typeface != null && typeface != paint.getTypeface()) {
            paint.setTypeface(typeface);
        }
    }

    private Typeface getTypeface(@FontType int fontType) {
        Typeface typeface = mTypefaceSparseArray.get(fontType);
        if (typeface == null) {
            try {
                String path = null;
                // Each font type maps to one asset file under fonts/.
                if (fontType == FONT_TYPE_BOLD) {
                    path = "fonts/WeChatSansSS-Bold.ttf";
                } else if (fontType == FONT_TYPE_LIGHT) {
                    path = "fonts/WeChatSansSS-Light.ttf";
                } else if (fontType == FONT_TYPE_MEDIUM) {
                    path = "fonts/WeChatSansSS-Medium.ttf";
                } else if (fontType == FONT_TYPE_REGULAR) {
                    path = "fonts/WeChatSansSS-Regular.ttf";
                } else if (fontType == FONT_TYPE_PINGFANG) {
                    path = "fonts/PingFang-Medium.ttf";
                }
                typeface = Typeface.createFromAsset(mContext.getAssets(), path);
                mTypefaceSparseArray.put(fontType, typeface);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return typeface;
    }

    /**
     * Source retention lets lint limit fontType arguments to the five constants, with no runtime
     * cost.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({FONT_TYPE_BOLD, FONT_TYPE_LIGHT, FONT_TYPE_MEDIUM, FONT_TYPE_REGULAR, FONT_TYPE_PINGFANG})
    @interface FontType {
    }

    /**
     * 替换系统默认字体
     */
    public static void replaceSystemDefaultFont(String fontName, @FontType int fontType) {
        Typeface typeface = MyApplication.getTypefaceUtils().getTypeface(fontType);
        try {
            // From API 21, the static sSystemFontMap field is replaced with a new map that holds
            // only fontName mapped to the typeface. Earlier versions instead overwrite the static
            // Typeface field named fontName. Reflection exceptions are printed and otherwise
            // ignored.
            if (Build.VERSION.SDK_INT >= 21) {
                Map<String, Typeface> newMap = new HashMap<>();
                newMap.put(fontName, typeface);
                Field staticField = Typeface.class.getDeclaredField("sSystemFontMap");
                staticField.setAccessible(true);
                staticField.set(null, newMap);
            } else {
                Field staticField = Typeface.class.getDeclaredField(fontName);
                staticField.setAccessible(true);
                staticField.set(null, typeface);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
