/*
 * Covers the settings reached from the profile tab: the gesture lock, the pay password, the push
 * switches, and the general settings with cache, version, about and sign-out. settings signs in,
 * opens the profile tab and follows its settings icon. open follows one row of any screen to the
 * activity it starts, after asserting its class. Stored results are checked against the backend
 * user row through user, and messages through Robolectric's latest-toast record. Each test signs
 * in on its own, as user 1 except the pay password test, which uses user 2.
 */
package cn.melvirio.tieniu.me;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import com.squareup.otto.Subscribe;

import java.util.concurrent.TimeUnit;

import cn.melvirio.aframework.utils.Md5Utils;
import cn.melvirio.tieniu.JobTest;
import cn.melvirio.tieniu.MainActivity;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.StartAdActivity;
import cn.melvirio.tieniu.backend.Backend;
import cn.melvirio.tieniu.bean.BannerList;
import cn.melvirio.tieniu.event.LoginEvent;
import cn.melvirio.tieniu.net.API;
import cn.melvirio.tieniu.ui.fifth.activity.ForgetSignalPwdActivity;
import cn.melvirio.tieniu.ui.fifth.activity.AboutUsActivity;
import cn.melvirio.tieniu.ui.fifth.activity.PayAndSignalPwdActivity;
import cn.melvirio.tieniu.ui.fifth.activity.PushSettingActivity;
import cn.melvirio.tieniu.ui.fifth.activity.UpdateVersionActivity;
import cn.melvirio.tieniu.ui.fifth.activity.SettingActivity;
import cn.melvirio.tieniu.ui.fifth.activity.UpdatePayPwdActivity;
import cn.melvirio.tieniu.ui.fifth.activity.UpdateSignalPwdActivity;
import cn.melvirio.tieniu.widget.GestureView;
import zm.bus.event.BusProvider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** M5 pay password, M6 gesture lock, M7 push settings, M8 settings: all from 设置 of the profile tab. */
public class SettingsJobTest extends JobTest {

    /** Signs in, opens the profile tab (which loads and stores the user) and taps its settings icon. */
    private static SettingActivity settings(String userId, String name) {
        login(userId);
        MainActivity main = start(MainActivity.class);
        click(main.findViewById(R.id.btn_main_tab5));
        // The name check ensures the user load has finished before settings opens.
        waitFor("the profile", () -> screen(main).contains(name));
        click(main.findViewById(R.id.iv_setting));
        return start(SettingActivity.class, shadowOf(main).getNextStartedActivity());
    }

    /** Taps a row and opens the screen it starts. */
    private static <T extends Activity> T open(Activity from, int row, Class<T> cls) {
        click(from.findViewById(row));
        // Consumes the next started intent; if the tap started nothing this is null and the test
        // fails on its component.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return start(cls, next);
    }

    private static String user(String id, String field) {
        return Backend.store().row("users", id).getString(field);
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Draws a pattern through the grid's points (1-9, row by row) and lifts the finger. */
    private static void draw(Activity a, int... points) {
        GestureView g = a.findViewById(R.id.gv_pwd);
        // The grid is taken as a 3x3 square on the smaller side of the view, centred in it. A
        // 300x600 view gives cells of 100, left 0 and top 150.
        float cell = Math.min(g.getWidth(), g.getHeight()) / 3f;
        float left = (g.getWidth() - cell * 3) / 2, top = (g.getHeight() - cell * 3) / 2;
        long t = SystemClock.uptimeMillis();
        // Sends points.length + 1 events 50 ms apart: a down on the first point, a move to each
        // later point, and an up on the last point again. For 1,2,3 that is down, move, move, up.
        for (int i = 0; i <= points.length; i++) {
            int p = points[Math.min(i, points.length - 1)] - 1;
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == points.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // With p counted from 0, the column is p % 3 and the row is p / 3; point 6 (p = 5)
            // aims at the centre of column 2, row 1.
            g.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, action, left + cell * (p % 3 + 0.5f), top + cell * (p / 3 + 0.5f), 0));
        }
        // The looper is idled so the view's response, such as a toast or a new title, has run
        // before the caller checks it.
        idle();
    }

    private static String title(Activity a) {
        return ((TextView) a.findViewById(R.id.tv_title)).getText().toString();
    }

    @Test
    public void m6GestureLock() {
        SettingActivity s = settings("1", "铁牛小明");
        PayAndSignalPwdActivity lock = open(s, R.id.tv_signal_pwd, PayAndSignalPwdActivity.class);
        assertEquals("手势密码\n设置手势密码\n忘记手势密码\n", screen(lock));
        UpdateSignalPwdActivity set = open(lock, R.id.tv_update_signal_pwd, UpdateSignalPwdActivity.class);
        assertEquals("请绘制手势密码，最少4个点", title(set));
        // Three points are below the minimum, so this pattern is refused with a toast.
        draw(set, 1, 2, 3);
        assertEquals("绘制手势密码，最少4个点", toast());
        // A valid first pattern moves the screen to the confirm step.
        draw(set, 1, 2, 3, 6);
        assertEquals("确认手势密码", title(set));
        draw(set, 1, 2, 3, 5);
        assertEquals("两次绘制的密码不一致", toast());
        // After the mismatch, repeating 1236 confirms it and the screen closes.
        draw(set, 1, 2, 3, 6);
        waitFor("set", set::isFinishing);
        // The stored pattern is the point digits in drawing order, here 1236, and the lock is
        // marked open with "1".
        assertEquals("1236", user("1", "userGestures"));
        assertEquals("1", user("1", "openUserGestures"));

        // Once a pattern exists, the gesture row offers change and close in place of set.
        lock = open(s, R.id.tv_signal_pwd, PayAndSignalPwdActivity.class);
        assertEquals("手势密码\n修改手势密码\n忘记手势密码\n关闭手势密码\n", screen(lock));
        UpdateSignalPwdActivity change = open(lock, R.id.tv_update_signal_pwd, UpdateSignalPwdActivity.class);
        // Changing first checks the current pattern, then takes the new one with a single draw.
        draw(change, 1, 2, 3, 6);
        assertEquals("请绘制新密码", title(change));
        draw(change, 7, 8, 9, 6);
        waitFor("changed", change::isFinishing);
        assertEquals("7896", user("1", "userGestures"));

        // lock still refers to the screen opened before the change; its close row opens the
        // pattern screen, where the old 1236 is now refused.
        UpdateSignalPwdActivity close = open(lock, R.id.tv_close_signal_pwd, UpdateSignalPwdActivity.class);
        draw(close, 1, 2, 3, 6);
        assertEquals("手势密码错误", toast());
        draw(close, 7, 8, 9, 6);
        waitFor("closed", () -> "0".equals(user("1", "openUserGestures")));
        // With the lock closed, the same row offers to open it, and drawing the stored pattern
        // turns it back on.
        lock = open(s, R.id.tv_signal_pwd, PayAndSignalPwdActivity.class);
        assertTrue(screen(lock).endsWith("开启手势密码\n"));
        UpdateSignalPwdActivity reopen = open(lock, R.id.tv_close_signal_pwd, UpdateSignalPwdActivity.class);
        draw(reopen, 7, 8, 9, 6);
        waitFor("opened", () -> "1".equals(user("1", "openUserGestures")));

        // The forgotten-pattern path checks a code sent for the bound phone, then starts a pattern
        // screen where drawing the same pattern twice stores it.
        ForgetSignalPwdActivity forget = open(lock, R.id.tv_forget_signal_pwd, ForgetSignalPwdActivity.class);
        click(forget.findViewById(R.id.tv_find_pwd_code));
        waitFor("code", () -> Backend.store().lastCode("13800000001") != null);
        type(forget, R.id.et_find_pwd_code, Backend.store().lastCode("13800000001"));
        click(forget.findViewById(R.id.tv_find_ok));
        waitFor("checked", () -> shadowOf(forget).peekNextStartedActivity() != null);
        UpdateSignalPwdActivity reset = start(UpdateSignalPwdActivity.class, shadowOf(forget).getNextStartedActivity());
        draw(reset, 1, 4, 7, 8);
        draw(reset, 1, 4, 7, 8);
        waitFor("reset", reset::isFinishing);
        assertEquals("1478", user("1", "userGestures"));

        // At the next start the pattern is asked before the main screen.
        BannerList ad = new BannerList();
        ad.bannerImg = "img/ad.png";
        StartAdActivity startAd = start(StartAdActivity.class, new Intent(s, StartAdActivity.class).putExtra("adImage", ad));
        // The ad's 5 s countdown runs out (its timer then stops).
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        waitFor("the countdown", () -> shadowOf(startAd).peekNextStartedActivity() != null);
        Intent next = shadowOf(startAd).getNextStartedActivity();
        // With the lock on, the countdown starts the pattern screen with type 5, titled for
        // verifying, in place of the main screen.
        assertEquals(5, next.getIntExtra("type", 0));
        UpdateSignalPwdActivity check = start(UpdateSignalPwdActivity.class, next);
        assertEquals("验证手势密码", ((TextView) check.findViewById(R.id.af_tv_title)).getText().toString());
        draw(check, 7, 8, 9, 6);
        assertEquals("手势密码错误", toast());
        draw(check, 1, 4, 7, 8);
        // The right pattern starts the main screen; the wrong one before it only brought a toast.
        assertEquals(MainActivity.class.getName(), shadowOf(check).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void m5PayPassword() {
        SettingActivity s = settings("2", "阿花");
        PayAndSignalPwdActivity pay = open(s, R.id.tv_pay_pwd, PayAndSignalPwdActivity.class);
        assertEquals("支付密码\n设置支付密码\n忘记支付密码\n", screen(pay));
        UpdatePayPwdActivity set = open(pay, R.id.tv_update_pwd, UpdatePayPwdActivity.class);
        // An empty submit is refused before any mismatch check.
        click(set.findViewById(R.id.tv_set_ok));
        assertEquals("请输入支付密码", toast());
        type(set, R.id.et_set_pwd1, "246810");
        type(set, R.id.et_set_pwd2, "246811");
        click(set.findViewById(R.id.tv_set_ok));
        assertEquals("两次输入的密码不一致", toast());
        type(set, R.id.et_set_pwd2, "246810");
        click(set.findViewById(R.id.tv_set_ok));
        waitFor("set", set::isFinishing);
        // The store holds the password as hashed by Md5Utils.GetMD5Code32, not the digits typed,
        // so the expected value is hashed the same way.
        assertEquals(Md5Utils.GetMD5Code32("246810"), user("2", "payPassword"));
        pay = open(s, R.id.tv_pay_pwd, PayAndSignalPwdActivity.class);
        assertTrue(screen(pay).contains("修改支付密码"));
        UpdatePayPwdActivity change = open(pay, R.id.tv_update_pwd, UpdatePayPwdActivity.class);
        assertTrue(screen(change).startsWith("修改支付密码\n"));
        type(change, R.id.et_update_pwd_old, "111111");
        type(change, R.id.et_update_pwd1, "135790");
        type(change, R.id.et_update_pwd2, "135790");
        click(change.findViewById(R.id.tv_update_ok));
        // The refusal toast is waited on, since it only comes after the old password is checked.
        waitFor("refused", () -> "原支付密码错误".equals(toast()));
        type(change, R.id.et_update_pwd_old, "246810");
        click(change.findViewById(R.id.tv_update_ok));
        waitFor("changed", change::isFinishing);
        assertEquals(Md5Utils.GetMD5Code32("135790"), user("2", "payPassword"));
        // pay still refers to the screen opened before the change; its forget row opens the
        // password screen in recovery mode, headed by user 2's bound phone.
        UpdatePayPwdActivity reset = open(pay, R.id.tv_forget_pwd, UpdatePayPwdActivity.class);
        assertTrue(screen(reset).startsWith("找回支付密码\n13800000002\n"));
        click(reset.findViewById(R.id.tv_find_pwd_code));
        waitFor("code", () -> Backend.store().lastCode("13800000002") != null);
        type(reset, R.id.et_find_pwd_code, Backend.store().lastCode("13800000002"));
        type(reset, R.id.et_find_pwd1, "864200");
        type(reset, R.id.et_find_pwd2, "864200");
        click(reset.findViewById(R.id.tv_find_ok));
        waitFor("reset", reset::isFinishing);
        assertEquals(Md5Utils.GetMD5Code32("864200"), user("2", "payPassword"));
    }

    private static int icon(Activity a, int id) {
        // Returns the source resource of the right-hand compound drawable (index 2 of left, top,
        // right, bottom), which carries the switch image.
        return shadowOf(((TextView) a.findViewById(id)).getCompoundDrawables()[2]).getCreatedFromResId();
    }

    @Test
    public void m7PushSettings() {
        SettingActivity s = settings("1", "铁牛小明");
        PushSettingActivity push = open(s, R.id.tv_push_setting, PushSettingActivity.class);
        int[] rows = {R.id.tv_sign_in, R.id.tv_system_msg, R.id.tv_talk_praise, R.id.tv_reply_post,
                R.id.tv_reply_reply, R.id.tv_reply_talk, R.id.tv_hot_post};
        String[] flags = {"openSignMsg", "openSysMsg", "openThumbMsg", "openPostMsg", "openReplyPostMsg",
                "openPinglunMsg", "openHotPostMsg"};
        // The switches are taken as loaded once the last row has its right drawable.
        waitFor("the switches", () -> ((TextView) push.findViewById(R.id.tv_hot_post)).getCompoundDrawables()[2] != null);
        assertTrue(screen(push).startsWith("推送设置\n已开启\n"));
        // rows and flags are paired by index. Each switch starts on, and each tap turns its flag
        // in the user row to "0" and swaps the icon to the off image.
        for (int k = 0; k < rows.length; k++) {
            String flag = flags[k];
            int row = rows[k];
            assertEquals(R.drawable.icon_open_select, icon(push, row));
            click(push.findViewById(row));
            waitFor(flag + " off", () -> "0".equals(user("1", flag)) && icon(push, row) == R.drawable.icon_open_nomal);
        }
        // Tapping a switch that is off turns it back on; this is checked for the first row only.
        click(push.findViewById(R.id.tv_sign_in));
        waitFor("sign-in on", () -> "1".equals(user("1", "openSignMsg")) && icon(push, R.id.tv_sign_in) == R.drawable.icon_open_select);
    }

    /**
     * Keeps the type of the latest LoginEvent posted while registered.
     */
    public static class LoginEvents {
        int last;

        @Subscribe
        public void on(LoginEvent event) {
            last = event.type;
        }
    }

    @Test
    public void m8Settings() {
        SettingActivity s = settings("1", "铁牛小明");
        // The voice and video download switches are saved in the "tieniu" preferences under keys
        // ending in _1 for user 1. The voice key is read through a new screen instance.
        click(s.findViewById(R.id.tv_open_used_voice));
        click(s.findViewById(R.id.tv_open_used_video));
        assertEquals(R.drawable.icon_open_select, icon(s, R.id.tv_open_used_voice));
        assertEquals(true, s.getSharedPreferences("tieniu", 0).getBoolean("download_video_1", false));
        assertEquals(true, start(SettingActivity.class).getSharedPreferences("tieniu", 0).getBoolean("download_voice_1", false));
        // Clearing the cache sets the size label to zero in the screen's own format.
        click(s.findViewById(R.id.rl_clear_cache));
        assertEquals("0.0Byte", ((TextView) s.findViewById(R.id.tv_cache_size)).getText().toString());

        UpdateVersionActivity version = open(s, R.id.tv_update_app, UpdateVersionActivity.class);
        // The no-upgrade label being hidden marks that the newer version has been found, so the
        // screen is read after that.
        waitFor("the newer version", () -> version.findViewById(R.id.tv_upgrade_no).getVisibility() == View.GONE);
        assertEquals("当前版本\nV1.0\n发现新版本，立即更新\n", screen(version));
        AboutUsActivity about = open(s, R.id.tv_about, AboutUsActivity.class);
        waitFor("about us", () -> screen(about).equals("关于我们\nV1.0\n铁牛科技\n用户协议\n隐私政策\n400-000-0000\n周一至周五 9:00-18:00\nservice@tieniu.app\n© 铁牛\n"));
        click(about.findViewById(R.id.tv_policy));
        // The policy link starts a page with type 2.
        assertEquals(2, shadowOf(about).getNextStartedActivity().getIntExtra("type", 0));

        LoginEvents events = new LoginEvents();
        BusProvider.getInstance().register(events);
        click(s.findViewById(R.id.tv_quit));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("退出登录\n确定退出铁牛？\n取消\n确定\n", text(confirm.getWindow().getDecorView()));
        click(confirm.findViewById(R.id.tv_hint_confirm));
        // The main looper runs three seconds ahead, so anything posted with a delay of up to three
        // seconds after the confirm has run before the checks.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        BusProvider.getInstance().unregister(events);
        assertEquals("退出成功", toast());
        // The sign-out posts a login event of type 2. It also closes settings and clears the
        // session, so API reports no login and an empty user id.
        assertEquals(2, events.last);
        assertTrue(s.isFinishing() && !API.isLogin() && "".equals(API.getUserId()));
    }
}
