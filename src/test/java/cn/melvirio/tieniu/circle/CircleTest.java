/*
 * Helpers shared by the circle tests, built on JobTest. They start activities with string extras,
 * follow the intent a screen started last, read dialogs and text, and search the view tree. They
 * also query rows in Backend.store(), and simulate scrolling, pull-up paging, location, photo
 * picking, publishing and raw API requests. Every helper is static, so the state they share lives
 * in Robolectric's shadows and the backend store rather than in fields.
 */
package cn.melvirio.tieniu.circle;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.time.Duration;

import javax.imageio.ImageIO;

import cn.melvirio.tieniu.JobTest;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.app.MyApplication;
import cn.melvirio.tieniu.backend.Backend;
import cn.melvirio.tieniu.ui.third.activity.AddDynamicActivity;
import cn.melvirio.tieniu.ui.third.activity.CircleDetailsActivity;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** What the circle jobs' tests share. A tall screen keeps the lists' rows laid out. */
@Config(qualifiers = "w400dp-h3000dp")
public abstract class CircleTest extends JobTest {

    /**
     * Extras come in key/value pairs, so open(X, "id", "2") puts id=2; an odd count reads past the
     * array end.
     */
    static <A extends Activity> A open(Class<A> cls, String... extras) {
        Intent intent = new Intent(MyApplication.app, cls);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return start(cls, intent);
    }

    /** Starts the activity the screen asked for last. */
    static <A extends Activity> A next(Activity from, Class<A> cls) {
        // Robolectric removes the intent from its queue as it returns it, so a second next on the
        // same screen needs a new start.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        return start(cls, intent);
    }

    static CircleDetailsActivity circle(String id) {
        return open(CircleDetailsActivity.class, "id", id);
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    static String dialogText() {
        return text(dialog().getWindow().getDecorView());
    }

    static void confirm() {
        // Presses the confirm button of the latest dialog, which must be a hint dialog carrying
        // tv_hint_confirm.
        click(dialog().findViewById(R.id.tv_hint_confirm));
    }

    static void type(View v, String s) {
        ((EditText) v).setText(s);
        // Setting the text fires the field's watchers, and idling lets any work they posted run
        // before the test continues.
        idle();
    }

    static String text(Activity a, int id) {
        // The text is trimmed so that it compares directly with labels.
        return text(a.findViewById(id)).trim();
    }

    static boolean joined(String userId, String circleId) {
        return mark("join", userId, circleId);
    }

    /**
     * Linear scan that returns true on the first marks row matching kind, user and target, such as
     * kind "join" or "circleMsg".
     */
    static boolean mark(String kind, String userId, String targetId) {
        for (JSONObject m : Backend.store().rows("marks")) {
            if (kind.equals(m.getString("kind")) && userId.equals(m.getString("userId")) && targetId.equals(m.getString("targetId"))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the first post whose title matches exactly, or null when none does.
     */
    static JSONObject post(String title) {
        for (JSONObject p : Backend.store().rows("posts")) {
            if (title.equals(p.getString("postTitle"))) return p;
        }
        return null;
    }

    /** The shown TextView whose text is s. */
    static TextView find(Activity a, String s) {
        return find(a.getWindow().getDecorView(), s);
    }

    static TextView find(View v, String s) {
        // A hidden subtree is skipped whole, so a GONE or INVISIBLE copy of the text never
        // matches.
        if (v.getVisibility() != View.VISIBLE) return null;
        // contentEquals compares characters, so styled text such as Spanned also matches.
        if (v instanceof TextView && s.contentEquals(((TextView) v).getText())) return (TextView) v;
        if (v instanceof ViewGroup) {
            // The walk is depth-first in child order, and the first match wins.
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = find(((ViewGroup) v).getChildAt(i), s);
                if (t != null) return t;
            }
        }
        return null;
    }

    /** The list row that shows s. */
    static View row(Activity a, String s) {
        View v = find(a, s);
        // Fails with the searched text as the message when no shown view holds it.
        assertNotNull(s, v);
        // The text must lie inside a RecyclerView, since the climb stops only at a direct child of
        // one.
        while (!(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    /**
     * Unlike find, this walk also enters views that are not visible.
     */
    static <V extends View> V first(View v, Class<V> cls) {
        if (cls.isInstance(v)) return cls.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                V r = first(((ViewGroup) v).getChildAt(i), cls);
                if (r != null) return r;
            }
        }
        return null;
    }

    /** Scrolls the screen's list to its end. */
    static void end(Activity a) {
        RecyclerView list = first(a.getWindow().getDecorView(), RecyclerView.class);
        // Scrolls to the last index, count - 1, so that rows bound near the end get laid out.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        // Advancing the main looper by 100 ms lets work triggered by the scroll run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Scrolls to the end of the list and drags it up, loading the next page. */
    static void pullUp(Activity a) {
        end(a);
        SmartRefreshLayout layout = first(a.getWindow().getDecorView(), SmartRefreshLayout.class);
        long t = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f, y = layout.getHeight() / 2f;
        // The gesture goes down at the centre, moves 200 px up after 50 ms and lifts at 100 ms.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, y - 200, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y - 200, 0));
        settle();
        // Scrolling to the end again reaches the rows the new page appended.
        end(a);
    }

    /** The device is in Beijing, with location granted. */
    static void inBeijing() {
        shadowOf(MyApplication.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(39.9088);
        here.setLongitude(116.3976);
        // The fix is stamped with the current time.
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) MyApplication.app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
    }

    /** Taps the upload button, chooses the album and picks a new picture file of that name. */
    static void pickPhoto(Activity a, int button, String name) throws IOException {
        click(a.findViewById(button));
        ((AlertDialog) dialog()).getListView().performItemClick(null, 1, 1);
        Intent pick = shadowOf(a).getNextStartedActivity();
        File photo = new File(a.getCacheDir(), name + ".png");
        // A real 300x300 PNG is written so that the picked file can be read as an image.
        ImageIO.write(new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB), "png", photo);
        // Answers the pick intent with RESULT_OK and the file's URI, as a gallery would.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        idle();
    }

    /** Publishes a post as the signed-in user through AddDynamicActivity, with a picture when one is named. */
    static void publish(String circleId, String title, String content, String photo) throws IOException {
        AddDynamicActivity add = open(AddDynamicActivity.class, "circleId", circleId);
        // Pending startup work is let finish before the fields are filled.
        settle();
        type(add.findViewById(R.id.et_title), title);
        type(add.findViewById(R.id.et_content), content);
        if (photo != null) {
            pickPhoto(add, R.id.iv_add_dynamic_pic, photo);
        }
        click(add.findViewById(R.id.tv_add_dynamic));
        // Publishing counts as done once the add screen finishes.
        waitFor("published", add::isFinishing);
    }

    /** Sends one request to the backend stand-in as a user (input the test makes). */
    static JSONObject call(String userId, String method, String... fields) throws IOException {
        // The user's token from the store is always the first form field; the other fields follow
        // as name/value pairs.
        FormBody.Builder form = new FormBody.Builder().add("token", Backend.store().token(userId));
        for (int i = 0; i < fields.length; i += 2) {
            form.add(fields[i], fields[i + 1]);
        }
        try (Response r = new OkHttpClient().newCall(new Request.Builder()
                .url(System.getProperty("tieniu.api") + "/rest/" + method).post(form.build()).build()).execute()) {
            // The body is parsed as a JSON object, and try-with-resources closes the response
            // afterwards.
            return JSON.parseObject(r.body().string());
        }
    }
}
