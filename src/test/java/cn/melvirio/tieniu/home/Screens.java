package cn.melvirio.tieniu.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import cn.melvirio.tieniu.JobTest;
import cn.melvirio.tieniu.app.MyApplication;
import cn.melvirio.tieniu.backend.Backend;
import cn.melvirio.tieniu.backend.Store;
import cn.melvirio.tieniu.widget.player.AudioPlayer;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Screen helpers of the home and course job tests: find a text, tap it, follow the screen it opens. */
abstract class Screens extends JobTest {

    /** Every media file of the backend stand-in plays as 8.5 minutes of sound. */
    @Before
    public void mediaFiles() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(510000, 0));
    }

    /** The player is one for the whole process: each test leaves it empty. */
    @After
    public void emptyPlayer() {
        AudioPlayer.getInstance().clearPlayList();
    }

    /** The screen the last tap asked for. */
    private static Intent tapped;

    /** Starts the screen the app asked for (the last tap's, else the next one), as the system would. */
    protected static <T extends Activity> T follow(Class<T> cls) {
        Intent next = tapped != null && tapped.getComponent().getClassName().equals(cls.getName())
                ? tapped : shadowOf(MyApplication.app).getNextStartedActivity();
        tapped = null;
        assertNotNull(cls.getSimpleName(), next);
        org.junit.Assert.assertEquals(cls.getName(), next.getComponent().getClassName());
        return start(cls, next);
    }

    /** Waits for the screen to show something: lets frames pass (layout) while the requests answer. */
    protected static void shows(String what, BooleanSupplier shown) {
        waitFor(what, () -> {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            return shown.getAsBoolean();
        });
    }

    /** The shown dialog that holds the text, once it is up. */
    protected static View dialog(String shows) {
        View[] found = new View[1];
        waitFor("dialog " + shows, () -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.isShowing() && find(d.getWindow().getDecorView(), shows) != null) {
                    found[0] = d.getWindow().getDecorView();
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    protected static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    /** A collection of the backend stand-in, to give a list more rows than one page. */
    @SuppressWarnings("unchecked")
    protected static List<JSONObject> table(String name) throws Exception {
        java.lang.reflect.Method m = Store.class.getDeclaredMethod("table", String.class);
        m.setAccessible(true);
        return (List<JSONObject>) m.invoke(Backend.store(), name);
    }

    /** A vertical drag through the middle of the view. */
    protected static void swipe(View v, int dy) {
        org.robolectric.shadows.ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + dy * i / 10f, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y + dy, 0));
        idle();
    }

    /** Both shown, the first above the second. */
    protected static boolean before(String screen, String first, String second) {
        return screen.contains(first) && screen.indexOf(first) < screen.indexOf(second);
    }

    protected static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** Taps the clickable view that holds the text, and returns the screen it started. */
    protected static String tap(View root, String text) {
        waitFor(text, () -> find(root, text) != null);
        View v = find(root, text);
        assertNotNull(text, v);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        click(v);
        return nextScreen();
    }

    /** The screen the app asks for next, once it does. */
    protected static String awaitScreen() {
        waitFor("a screen", () -> shadowOf(MyApplication.app).peekNextStartedActivity() != null);
        return nextScreen();
    }

    protected static String nextScreen() {
        Intent next = shadowOf(MyApplication.app).getNextStartedActivity();
        tapped = next;
        return next == null ? null : next.getComponent().getShortClassName();
    }

}
