package cn.melvirio.tieniu;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import com.lzy.okgo.OkGo;

import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

import cn.melvirio.aframework.utils.SpUtils;
import cn.melvirio.tieniu.app.MyApplication;
import cn.melvirio.tieniu.backend.Backend;
import cn.melvirio.tieniu.utils.FastClickUtil;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the job tests: starts the backend stand-in once per test JVM on a free port of 127.0.0.1
 * and points the tieniu.api setting at it before the app's API class loads.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTest {

    static {
        try {
            System.setProperty("tieniu.api", "http://127.0.0.1:" + Backend.start(0));
        } catch (java.io.IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Each test starts from the seeded backend. FastClickUtil's last tap is static, while each test
     * starts Robolectric's clock anew.
     */
    @Before
    public void freshStart() throws Exception {
        Backend.store().reset();
        java.lang.reflect.Field f = FastClickUtil.class.getDeclaredField("hasClicked");
        f.setAccessible(true);
        f.setBoolean(null, false);
    }

    /** Lets the test's last requests answer within it, not in the next test. */
    @After
    public void quiet() {
        settle();
    }

    /** Waits until no request is under way and their answers have reached the screen. */
    protected static void settle() {
        okhttp3.Dispatcher d = OkGo.getInstance().getOkHttpClient().dispatcher();
        for (int i = 0; i < 3; i++) {
            poll("requests", () -> d.runningCallsCount() == 0 && d.queuedCallsCount() == 0);
            idle();
        }
    }

    /** Signs in as the seeded user, the way the app's login stores it. */
    protected static String login(String userId) {
        SpUtils.putData(MyApplication.app, "user_id", userId);
        SpUtils.putData(MyApplication.app, "user_token", Backend.store().token(userId));
        SpUtils.putData(MyApplication.app, "is_login", true);
        return userId;
    }

    protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent);
        c.setup();
        idle();
        return c.get();
    }

    protected static <T extends Activity> T start(Class<T> cls) {
        return start(cls, new Intent(MyApplication.app, cls));
    }

    /**
     * Taps the view once the screen has its answers, as a user waits for it, and after the app's
     * fast-click interval has passed.
     */
    protected static void click(View v) {
        settle();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        v.performClick();
        idle();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper until the condition holds, while the requests answer on their threads;
     * then lets the requests still under way answer too, so that what follows sees all of them.
     */
    protected static void waitFor(String what, BooleanSupplier condition) {
        poll(what, condition);
        settle();
    }

    private static void poll(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        RuntimeException last = null;
        while (System.currentTimeMillis() < end) {
            idle();
            try {
                if (condition.getAsBoolean()) return;
                last = null;
            } catch (RuntimeException notYet) { // a view or row the answer brings is not there yet
                last = notYet;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        if (last != null) throw last;
        fail("timed out waiting for " + what);
    }

    /** The text of the shown TextViews under the view, one per line. */
    protected static String text(View v) {
        StringBuilder sb = new StringBuilder();
        collect(v, sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), sb);
            }
        }
    }

    protected static String screen(Activity a) {
        return text(a.getWindow().getDecorView());
    }
}
