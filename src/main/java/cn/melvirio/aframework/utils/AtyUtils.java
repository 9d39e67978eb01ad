/*
 * Static helpers used by the screens, with no shared state beyond the constant list of date
 * patterns. Most helpers turn null or empty input into a harmless result: an empty string, the
 * input unchanged, or nothing done. Date helpers share parseDate, which accepts epoch timestamps
 * or tries several patterns. The cache helpers walk the internal and external cache folders
 * recursively, either summing file sizes or deleting contents.
 */
package cn.melvirio.aframework.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import cn.melvirio.aframework.R;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Everyday helpers of the screens: toasts, sizes, text fields, dates, the keyboard, the clipboard,
 * the cache size and a few intents.
 */
public class AtyUtils {

    /**
     * Longest pattern first. DateFormat.parse(String) may stop before the end of the text, so
     * putting "yyyy-MM-dd HH:mm" first would accept "2020-01-02 10:11:12" and drop the seconds.
     */
    private static final String[] DATE_PATTERNS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd",
            "yyyy/MM/dd HH:mm:ss", "yyyy/MM/dd"};

    /**
     * A null tag or message is replaced, so the call always logs something readable.
     */
    public static void i(String tag, String message) {
        Log.i(tag == null ? "AtyUtils" : tag, message == null ? "null" : message);
    }

    /**
     * A short toast; isCenter shows it in the middle of the screen. Empty text shows nothing.
     */
    public static void showShort(Context context, CharSequence text, boolean isCenter) {
        show(context, text, Toast.LENGTH_SHORT, isCenter);
    }

    public static void showLong(Context context, CharSequence text, boolean isCenter) {
        show(context, text, Toast.LENGTH_LONG, isCenter);
    }

    /**
     * The toast is built on the application context rather than the given screen; a null context
     * or empty text returns before any toast exists.
     */
    private static void show(Context context, CharSequence text, int duration, boolean isCenter) {
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        Toast toast = Toast.makeText(context.getApplicationContext(), text, duration);
        if (isCenter) {
            toast.setGravity(Gravity.CENTER, 0, 0);
        }
        toast.show();
    }

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 1dp at density 1.5 gives 1.5 +
        // 0.5 = 2.0, so 2px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }

    public static int getStatusHeight(Context context) {
        // Looks the platform dimen up by name; if the identifier is not found (0), the height is
        // 0.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * Adds the status bar height to the view's top padding, for a view drawn under a translucent
     * status bar. Done once per view; a null view is ignored.
     */
    public static void setPaddingTop(Context context, View view) {
        // A tag stored under its own id marks views that are already padded, so repeated calls do
        // not stack the status bar height again.
        if (view == null || view.getTag(R.id.af_padding_top) != null) {
            return;
        }
        view.setTag(R.id.af_padding_top, Boolean.TRUE);
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + getStatusHeight(context),
                view.getPaddingRight(), view.getPaddingBottom());
    }

    /**
     * The trimmed text of the view, never null.
     */
    public static String getText(TextView view) {
        // Handles a null view as well as null text, so callers can test the result without null
        // checks.
        return view == null || view.getText() == null ? "" : view.getText().toString().trim();
    }

    public static boolean isTextEmpty(TextView view) {
        return TextUtils.isEmpty(getText(view));
    }

    /**
     * An 11-digit mainland mobile number starting with 1.
     */
    public static boolean isMobile(String text) {
        // Pattern.matches requires the whole string to match, so spaces, dashes or a "+86" prefix
        // fail.
        return text != null && Pattern.matches("^1\\d{10}$", text);
    }

    /**
     * Hides the middle four digits of an 11-digit number (138****5678); other text is returned
     * as it is.
     */
    public static String formatMobile(String mobile) {
        // Text that is not exactly 11 characters comes back unchanged, and null comes back as "".
        if (mobile == null || mobile.length() != 11) {
            return mobile == null ? "" : mobile;
        }
        return mobile.substring(0, 3) + "****" + mobile.substring(7);
    }

    /**
     * Two digits at least: 5 gives "05".
     */
    public static String formatInt(int value) {
        // Only 0–9 are padded: -5 stays "-5" and 100 stays "100".
        return value < 10 && value >= 0 ? "0" + value : String.valueOf(value);
    }

    /**
     * At most one decimal, trailing zero dropped: 25.0 gives "25", 1.56 gives "1.6".
     */
    public static String get1Point(double value) {
        // BigDecimal is built from the decimal text, not the binary double. 1.05 becomes "1.05"
        // and rounds HALF_UP to "1.1". toPlainString keeps 100.0 as "100" after
        // stripTrailingZeros, instead of "1E+2".
        return new BigDecimal(String.valueOf(value)).setScale(1, RoundingMode.HALF_UP)
                .stripTrailingZeros().toPlainString();
    }

    /**
     * Two decimals: 3 gives "3.00".
     */
    public static String get2Point(double value) {
        // Locale.US keeps the dot as the decimal separator whatever the device locale is.
        return String.format(Locale.US, "%.2f", value);
    }

    /**
     * A server date (yyyy-MM-dd HH:mm:ss, or milliseconds) as yyyy-MM-dd.
     */
    public static String getFormatData(String date) {
        return getFormatData(date, "yyyy-MM-dd");
    }

    /**
     * A server date in the given pattern; text that is no date is returned unchanged.
     */
    public static String getFormatData(String date, String pattern) {
        // With no input pattern, parseDate tries a timestamp first and then each entry of
        // DATE_PATTERNS.
        Date d = parseDate(date, null);
        return d == null ? (date == null ? "" : date) : new SimpleDateFormat(pattern, Locale.getDefault()).format(d);
    }

    /**
     * A date written in inPattern, rewritten in pattern.
     */
    public static String getFormatData(String date, String pattern, String inPattern) {
        // Only inPattern is tried here; digit-only text is not read as a timestamp.
        Date d = parseDate(date, inPattern);
        return d == null ? (date == null ? "" : date) : new SimpleDateFormat(pattern, Locale.getDefault()).format(d);
    }

    private static Date parseDate(String date, String inPattern) {
        if (TextUtils.isEmpty(date)) {
            return null;
        }
        String text = date.trim();
        // With no explicit pattern, 10 to 13 digits are read as epoch time. Exactly 10 digits are
        // seconds, so "1700000000" becomes 1700000000000 ms; 11 to 13 digits are used as
        // milliseconds as they are.
        if (inPattern == null && text.matches("\\d{10,13}")) {
            long time = Long.parseLong(text);
            return new Date(text.length() == 10 ? time * 1000 : time);
        }
        String[] patterns = inPattern == null ? DATE_PATTERNS : new String[]{inPattern};
        for (String pattern : patterns) {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
            // Non-lenient parsing rejects out-of-range fields such as month 13, instead of rolling
            // them into the next year.
            format.setLenient(false);
            try {
                return format.parse(text);
            } catch (ParseException ignored) {
            }
        }
        // Null when nothing matched; the getFormatData overloads then return the original text.
        return null;
    }

    public static Date getDateBefore(Date date, int days) {
        return getDateAfter(date, -days);
    }

    public static Date getDateAfter(Date date, int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Calendar rolls over months and years, so January 31 plus 1 day gives February 1, in the
        // default time zone.
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return calendar.getTime();
    }

    /**
     * Cuts list into consecutive groups of size (the last may be shorter); null gives none.
     */
    public static <T> List<List<T>> splitList(List<T> list, int size) {
        List<List<T>> groups = new ArrayList<>();
        // A size of 0 must return early: the loop below would otherwise add 0 to i and never end.
        if (list == null || size <= 0) {
            return groups;
        }
        for (int i = 0; i < list.size(); i += size) {
            // subList is only a view of the source list, so each group is copied into its own
            // ArrayList.
            groups.add(new ArrayList<>(list.subList(i, Math.min(i + size, list.size()))));
        }
        return groups;
    }

    /**
     * The text with every occurrence of key drawn in color.
     */
    public static SpannableString matcherSearchKey(int color, String text, String key) {
        SpannableString string = new SpannableString(text == null ? "" : text);
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(key)) {
            return string;
        }
        // Each search resumes after the previous match, so matches never overlap: key "aa" in
        // "aaa" colours only the first two letters. Each match gets a new span object, because one
        // span object holds only one range in a Spannable.
        int index = text.indexOf(key);
        while (index >= 0) {
            string.setSpan(new ForegroundColorSpan(color), index, index + key.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            index = text.indexOf(key, index + key.length());
        }
        return string;
    }

    public static void setFocus(View view) {
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
    }

    public static void showSoftInput(Context context) {
        // Toggles rather than only showing, so a call while the keyboard is already up may hide
        // it.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        }
    }

    public static void closeSoftInput(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        // Uses the focused view's window token, falling back to the decor view when nothing has
        // focus; a context that is not an Activity does nothing.
        View focus = context instanceof Activity ? ((Activity) context).getCurrentFocus() : null;
        if (focus != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        } else if (context instanceof Activity) {
            imm.hideSoftInputFromWindow(((Activity) context).getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    /**
     * Stops long presses on the view (a web view's text selection menu).
     */
    public static void cancelLongClick(View view) {
        view.setLongClickable(false);
        // Returning true consumes the long press, so nothing else reacts to it.
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
    }

    public static void copyText(Context context, String text) {
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (manager != null) {
            // A null text is copied as an empty clip, and the short toast follows only when a
            // clipboard service was found.
            manager.setPrimaryClip(ClipData.newPlainText("text", text == null ? "" : text));
            showShort(context, "已复制到剪贴板", false);
        }
    }

    /**
     * Opens the dialer with the number filled in.
     */
    public static void callPhone(Activity activity, String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + (phone == null ? "" : phone)));
        // Resolving first means nothing is started when no app handles the intent, instead of the
        // start call throwing.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(intent);
        }
    }

    public static void openBrowser(Activity activity, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Resolved first like callPhone, so a url no app can open is ignored.
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(intent);
        }
    }

    /**
     * Asks the media scanner to add the file to the gallery.
     */
    public static void scanFile(Context context, String path) {
        // path must not be null, since new File(null) throws.
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path))));
    }

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    /**
     * Any failure, such as the package not being found, gives null; the callers then return "" or
     * 0.
     */
    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Size of the internal and external cache folders, e.g. "0.0Byte", "12.50KB", "3.20MB".
     */
    public static String getTotalCacheSize(Context context) {
        // The external cache directory may be null, and getFolderSize counts it as 0.
        double size = getFolderSize(context.getCacheDir()) + getFolderSize(context.getExternalCacheDir());
        double kb = size / 1024;
        // Picks the first unit below 1024. 512 bytes gives "512.0Byte", because size is a double;
        // 1536 bytes gives kb = 1.5 and so "1.50KB".
        if (kb < 1) {
            return size + "Byte";
        }
        double mb = kb / 1024;
        if (mb < 1) {
            return get2Point(kb) + "KB";
        }
        double gb = mb / 1024;
        if (gb < 1) {
            return get2Point(mb) + "MB";
        }
        return get2Point(gb) + "GB";
    }

    /**
     * Empties the internal and external cache folders.
     */
    public static void clearAllCache(Context context) {
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
    }

    /**
     * Recursive sum of file lengths only. A directory whose listing is null, because it is
     * unreadable, adds 0.
     */
    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] files = file.listFiles();
        if (files != null) {
            for (File child : files) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    /**
     * Depth first: each child directory is emptied before its own delete() call, since a non-empty
     * directory cannot be deleted. The given directory itself is kept.
     */
    private static void deleteContents(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] files = dir.listFiles();
        if (files != null) {
            for (File child : files) {
                deleteContents(child);
                child.delete();
            }
        }
    }
}
