/*
 * Robolectric tests of the launch flow: StartActivity with its permission and privacy dialogs, the
 * first-run GuideActivity pager, and the StartAdActivity launch ad that hands off to MainActivity.
 * The tests share state through the "tieniu" preferences (isAgree), the "guide_develop"
 * preferences (isFirst) and the SpUtils store. r3LaunchAd sets isAgree and isFirst first, so
 * StartActivity opens the ad instead of the dialogs or the guide. The helpers started and next
 * read the application's queue of started activities, and each read takes one intent off it, so a
 * null from next proves nothing more was started.
 */
package cn.melvirio.tieniu.start;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import cn.melvirio.aframework.utils.SpUtils;
import cn.melvirio.tieniu.GuideActivity;
import cn.melvirio.tieniu.JobTest;
import cn.melvirio.tieniu.MainActivity;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.StartActivity;
import cn.melvirio.tieniu.StartAdActivity;
import cn.melvirio.tieniu.ui.fifth.activity.UpdateSignalPwdActivity;
import cn.melvirio.tieniu.ui.first.activity.CourseSpecialColumnActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** R1 start, R2 first-run guide, R3 launch ad. */
public class StartJobTest extends JobTest {

    /** Starts StartActivity and lets the start image show its 2 s. */
    private static StartActivity launch() {
        StartActivity a = start(StartActivity.class);
        // The condition holds once SpUtils holds a non-empty "app_config", which r1Start then
        // checks for the start image path.
        waitFor("app_config", () -> !"".equals(SpUtils.getData(a, "app_config", "")));
        // Three seconds of main-looper time covers the 2 s start image, so the dialogs or the next
        // screen exist when launch returns.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        return a;
    }

    private static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The screen started last. */
    private static String next() {
        Intent i = started();
        // Gives null once the queue is empty; the intents read here are expected to name an
        // explicit component.
        return i == null ? null : i.getComponent().getClassName();
    }

    @Test
    public void r1Start() {
        StartActivity a = launch();
        assertTrue(((String) SpUtils.getData(a, "app_config", "")).contains("img/start.png"));
        Dialog permissions = ShadowDialog.getLatestDialog();
        assertTrue(text(permissions.getWindow().getDecorView()).contains("电话：用于本机号码一键登录"));
        click(permissions.findViewById(R.id.tv_confirm));
        ShadowActivity.PermissionsRequest request = shadowOf(a).getLastRequestedPermission();
        // Robolectric records the permission request but does not answer it, so the test calls the
        // result callback itself with two grants.
        a.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // Running the posted work lets the privacy dialog replace the permission dialog as the
        // latest one.
        idle();
        Dialog policy = ShadowDialog.getLatestDialog();
        assertTrue(text(policy.getWindow().getDecorView()).contains("《隐私政策》"));
        click(policy.findViewById(R.id.tv_confirm));
        assertTrue(a.getSharedPreferences("tieniu", 0).getBoolean("isAgree", false));
        assertEquals(GuideActivity.class.getName(), next());
        assertTrue(a.isFinishing());
    }

    /** Declining the policy shows the hint; 返回授权 asks again, 退出铁牛 closes the app. */
    @Test
    public void r1PolicyDeclined() {
        // With both permissions granted beforehand, no permission dialog comes up, so the latest
        // dialog after launch is the privacy one.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        StartActivity a = launch();
        Dialog policy = ShadowDialog.getLatestDialog();
        click(policy.findViewById(R.id.tv_exit));
        // Declining only shows the hint dialog; the activity stays open.
        assertFalse(a.isFinishing());
        Dialog hint = ShadowDialog.getLatestDialog();
        String shown = text(hint.getWindow().getDecorView());
        assertTrue(shown, shown.contains("您若不同意隐私条款") && shown.contains("返回授权"));
        click(hint.findViewById(R.id.tv_hint_confirm));
        assertTrue(policy.isShowing());
        click(policy.findViewById(R.id.tv_exit));
        // The second decline shows a new hint, and its cancel button closes StartActivity without
        // storing isAgree and without starting any screen.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_hint_cancel));
        assertTrue(a.isFinishing());
        assertFalse(a.getSharedPreferences("tieniu", 0).getBoolean("isAgree", false));
        assertNull(next());
    }

    /** The page the pager shows now. */
    private static View page(ViewPager vp) {
        for (int i = 0; i < vp.getChildCount(); i++) {
            // The pager lays its pages side by side, so the page shown starts at currentItem ×
            // width: at a width of 1080 and item 2, that is the child whose left is 2160. If no
            // child matches, page gives null.
            if (vp.getChildAt(i).getLeft() == vp.getCurrentItem() * vp.getWidth()) return vp.getChildAt(i);
        }
        return null;
    }

    @Test
    public void r2Guide() {
        GuideActivity g = start(GuideActivity.class);
        ViewPager vp = g.findViewById(R.id.mViewpager);
        waitFor("guide pages", () -> vp.getAdapter() != null);
        assertEquals(3, vp.getAdapter().getCount());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        // a tap on a picture turns to the next one; on the last it opens MainActivity
        for (int i = 1; i <= 3; i++) {
            click(page(vp));
            // i = 1 and 2 move to items 1 and 2; at i = 3 the pager stays on item 2, as
            // Math.min(3, 2) = 2, and the tap starts MainActivity instead.
            assertEquals(Math.min(i, 2), vp.getCurrentItem());
        }
        assertEquals(MainActivity.class.getName(), next());
        // Leaving the guide stores isFirst as false, so a later start skips the guide.
        assertFalse(g.getSharedPreferences("guide_develop", 0).getBoolean("isFirst", true));
    }

    /** Shows the launch ad, lets the test tap it, then closes the screen (its countdown timer posts to it). */
    private static void ad(Intent adIntent, java.util.function.Consumer<StartAdActivity> use) {
        ActivityController<StartAdActivity> c = Robolectric.buildActivity(StartAdActivity.class, adIntent).setup();
        idle();
        use.accept(c.get());
        c.pause().stop().destroy();
    }

    @Test
    public void r3LaunchAd() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        RuntimeEnvironment.getApplication().getSharedPreferences("tieniu", 0).edit().putBoolean("isAgree", true).commit();
        RuntimeEnvironment.getApplication().getSharedPreferences("guide_develop", 0).edit().putBoolean("isFirst", false).commit();
        StartActivity s = launch();
        // StartActivity finishes once it has started the ad, which the next line reads from the
        // queue.
        waitFor("the ad", s::isFinishing);
        Intent adIntent = started();
        assertEquals(StartAdActivity.class.getName(), adIntent.getComponent().getClassName());
        // countdown, then skip
        ad(adIntent, a -> {
            TextView step = a.findViewById(R.id.tv_step);
            waitFor("countdown", () -> "跳过4s".equals(step.getText().toString()));
            click(step);
            // the countdown's end, after the tap, leaves the ad no second time
            for (int i = 0; i < 50; i++) {
                // Fifty rounds of 0.1 s real sleep plus 0.1 s of looper time pass about 5 s both
                // ways. That carries the countdown past its end after the skip tap.
                java.util.concurrent.locks.LockSupport.parkNanos(100_000_000);
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            }
        });
        assertEquals(MainActivity.class.getName(), next());
        // Together with the line above, this proves that the skip and the countdown's end started
        // MainActivity only once.
        assertNull(next());
        // a tap on the ad: MainActivity opens its target, once
        ad(adIntent, a -> click(a.findViewById(R.id.iv_start)));
        Intent main = started();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        start(MainActivity.class, main);
        Intent target = started();
        assertEquals(CourseSpecialColumnActivity.class.getName(), target.getComponent().getClassName());
        assertEquals("1", target.getStringExtra("id"));
        // A second start with the same intent opens nothing, so the ad's target is opened only
        // once.
        start(MainActivity.class, main);
        assertNull(next());
        // with the gesture lock on, the tap asks for it first; then MainActivity opens the target
        SpUtils.putData(s, "user_hand_pwd_open", "1");
        ad(adIntent, a -> click(a.findViewById(R.id.iv_start)));
        Intent lock = started();
        assertEquals(UpdateSignalPwdActivity.class.getName(), lock.getComponent().getClassName());
        assertEquals(5, lock.getIntExtra("type", 0));
        // MainActivity is started here without the ad's intent, yet it still opens the course
        // column after the lock screen.
        start(MainActivity.class);
        assertEquals(CourseSpecialColumnActivity.class.getName(), next());
    }
}
