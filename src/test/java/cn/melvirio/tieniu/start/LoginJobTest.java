/*
 * Runs the sign-in and session flows end to end under Robolectric. One-tap phone sign-in is tried
 * from the user-centre tab when the shadow TelephonyManager reports a line number. With no number,
 * the code sign-in on BindPhoneActivity is used, and the third-party buttons take a phone-binding
 * detour when needed. Session loss comes from a dropped network or a rejected token. Tests start
 * real activities through JobTest, drive them with click and type, and poll with waitFor because
 * requests finish later. Results are read from toasts, the SpUtils keys user_id and user_token,
 * and Backend.store() rows.
 */
package cn.melvirio.tieniu.start;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import cn.melvirio.aframework.utils.SpUtils;
import cn.melvirio.tieniu.JobTest;
import cn.melvirio.tieniu.MainActivity;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.backend.Backend;
import cn.melvirio.tieniu.bean.UserInfo;
import cn.melvirio.tieniu.net.API;
import cn.melvirio.tieniu.ui.BindPhoneActivity;
import cn.melvirio.tieniu.ui.fifth.FifthFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** R9 phone sign-in, R10 QQ/WeChat sign-in, R11 session. */
public class LoginJobTest extends JobTest {

    @Before
    public void phonePermission() {
        // Runs before every test so the app may read the line number that sim sets; tests that
        // never call sim still get the permission but an empty number.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    private static void sim(String number) {
        TelephonyManager tm = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setLine1Number(number);
    }

    /** The user centre tab, logged out. */
    private static FifthFragment userCentre(MainActivity a) {
        // Clicking the fifth tab brings up the user centre. The loop then picks the FifthFragment
        // out of every fragment MainActivity holds and waits for its card, so callers get a
        // fragment whose view is filled in. If none exists it fails with an AssertionError instead
        // of returning null.
        click(a.findViewById(R.id.btn_main_tab5));
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof FifthFragment) {
                // The logged-out prompt must be showing before tests tap the avatar, or the tap
                // could hit a card still loading.
                waitFor("the card", () -> text(f.getView()).contains("请登录"));
                return (FifthFragment) f;
            }
        }
        throw new AssertionError("no user centre");
    }

    /**
     * Tests poll this nickname field to learn that the profile request after sign-in has come
     * back.
     */
    private static String name(FifthFragment f) {
        return ((TextView) f.getView().findViewById(R.id.tv_user_name)).getText().toString();
    }

    /**
     * Sets the text directly instead of sending key events; the screens read the field when a
     * button is clicked.
     */
    private static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    @Test
    public void r9OneTapSignIn() {
        // With a line number present, the avatar tap takes the one-tap path. The test expects user
        // 1 with nickname 铁牛小明, a non-empty saved token and the success toast.
        sim("13800000001");
        MainActivity a = start(MainActivity.class);
        FifthFragment f = userCentre(a);
        click(f.getView().findViewById(R.id.iv_user_avatar));
        waitFor("the profile", () -> "铁牛小明".equals(name(f)));
        assertEquals("1", SpUtils.getData(a, "user_id", ""));
        assertFalse("".equals(SpUtils.getData(a, "user_token", "")));
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void r9CodeSignInWithoutSim() {
        // No sim() call here, so the line number is empty: the avatar tap must refuse one-tap with
        // a toast and start BindPhoneActivity instead.
        MainActivity a = start(MainActivity.class);
        FifthFragment f = userCentre(a);
        click(f.getView().findViewById(R.id.iv_user_avatar));
        assertEquals("当前网络环境不支持认证，\n请选择其他方式登录", ShadowToast.getTextOfLatestToast());
        // getNextStartedActivity removes the intent from the queue. The same intent object is
        // later given to receiveResult so the result is matched to this request.
        Intent bind = shadowOf(a).getNextStartedActivity();
        assertEquals(BindPhoneActivity.class.getName(), bind.getComponent().getClassName());
        BindPhoneActivity b = start(BindPhoneActivity.class, bind);
        type(b, R.id.et_login_phone, "13800000002");
        click(b.findViewById(R.id.tv_login_code));
        // The code is read from the backend store once it has been recorded; waitFor is needed
        // because sending the code is asynchronous.
        waitFor("the code", () -> Backend.store().lastCode("13800000002") != null);
        type(b, R.id.et_login_code, Backend.store().lastCode("13800000002"));
        click(b.findViewById(R.id.tv_login_ok));
        waitFor("signed in", b::isFinishing);
        // The bind screen returns the signed-in UserInfo as the serializable "user" extra; phone
        // 13800000002 maps to user id 2.
        assertEquals("2", ((UserInfo) shadowOf(b).getResultIntent().getSerializableExtra("user")).id);
        // Robolectric only records started activities, so the bind screen's result code and intent
        // are handed back to MainActivity by hand; only then does the user centre load user 2's
        // profile.
        shadowOf(a).receiveResult(bind, shadowOf(b).getResultCode(), shadowOf(b).getResultIntent());
        waitFor("the profile", () -> "阿花".equals(name(f)));
        assertEquals("2", SpUtils.getData(a, "user_id", ""));
    }

    /** A wrong or missing code and a bad phone number are refused, each with its own message. */
    @Test
    public void r9CodeSignInRefusals() {
        // Steps run in order, each checked against the latest toast: empty phone, a malformed
        // number, OK before any code was requested, OK with no code typed, then a wrong code.
        BindPhoneActivity b = start(BindPhoneActivity.class);
        click(b.findViewById(R.id.tv_login_code));
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        // Ten digits, one short of the eleven the valid numbers here use, so this must be refused
        // as malformed.
        type(b, R.id.et_login_phone, "1380000000");
        click(b.findViewById(R.id.tv_login_code));
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        click(b.findViewById(R.id.tv_login_ok));
        assertEquals("请先获取验证码", ShadowToast.getTextOfLatestToast());
        type(b, R.id.et_login_phone, "13800000003");
        click(b.findViewById(R.id.tv_login_code));
        waitFor("the code", () -> Backend.store().lastCode("13800000003") != null);
        click(b.findViewById(R.id.tv_login_ok));
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        // Chooses a code certain to differ from the stored one: 000000, unless that is the stored
        // code, in which case 111111.
        type(b, R.id.et_login_code, "000000".equals(Backend.store().lastCode("13800000003")) ? "111111" : "000000");
        click(b.findViewById(R.id.tv_login_ok));
        waitFor("the refusal", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal the screen stays open and no session is created.
        assertFalse(b.isFinishing());
        assertFalse(API.isLogin());
    }

    /** One sign-in on the bind screen through QQ or WeChat; binds the phone when the server asks. */
    private static BindPhoneActivity thirdSignIn(BindPhoneActivity b, int button, String phone) {
        click(b.findViewById(button));
        // Waits for either outcome: the screen finishes because the account is already linked, or
        // it starts another screen to bind a phone.
        waitFor("the sign-in", () -> b.isFinishing() || shadowOf(b).peekNextStartedActivity() != null);
        if (!b.isFinishing()) {
            // On the binding path the toast asks for a phone first. The started BindPhoneActivity
            // must show the binding title, complete a code sign-in for the given phone, and return
            // its result to the first screen, which then finishes.
            assertEquals("请先绑定手机号", ShadowToast.getTextOfLatestToast());
            Intent bindIntent = shadowOf(b).getNextStartedActivity();
            BindPhoneActivity bind = start(BindPhoneActivity.class, bindIntent);
            assertTrue(screen(bind).contains("绑定手机号码"));
            type(bind, R.id.et_login_phone, phone);
            click(bind.findViewById(R.id.tv_login_code));
            waitFor("the code", () -> Backend.store().lastCode(phone) != null);
            type(bind, R.id.et_login_code, Backend.store().lastCode(phone));
            click(bind.findViewById(R.id.tv_login_ok));
            waitFor("bound", bind::isFinishing);
            shadowOf(b).receiveResult(bindIntent, shadowOf(bind).getResultCode(), shadowOf(bind).getResultIntent());
        }
        // Whichever path was taken, the first screen must have finished by now.
        assertTrue(b.isFinishing());
        return b;
    }

    @Test
    public void r10QqAndWechatSignIn() {
        // Gives this run an ANDROID_ID not used before, built from a nanoTime suffix.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "j10" + System.nanoTime());
        // An 11-digit number: "139" plus the last eight digits of nanoTime, zero-padded. For
        // example, nanoTime 123456789012 gives 56789012 and the phone 13956789012.
        String phone = "139" + String.format("%08d", System.nanoTime() % 100000000L);
        thirdSignIn(start(BindPhoneActivity.class), R.id.tv_login_qq, phone);
        // The saved user_id must name a users row whose loginName is the phone just bound.
        String id = (String) SpUtils.getData(RuntimeEnvironment.getApplication(), "user_id", "");
        assertEquals(phone, Backend.store().row("users", id).getString("loginName"));
        // WeChat binds the same phone: one user holds both
        thirdSignIn(start(BindPhoneActivity.class), R.id.tv_login_wx, phone);
        assertEquals(id, SpUtils.getData(RuntimeEnvironment.getApplication(), "user_id", ""));
        JSONObject u = Backend.store().row("users", id);
        // That single row must carry both bind ids, each non-empty.
        assertFalse(u.getString("qqBindId").isEmpty() || u.getString("wxBindId").isEmpty());
        // once bound, QQ signs straight in
        BindPhoneActivity b = start(BindPhoneActivity.class);
        // No binding detour is expected this time, so the test waits only for the screen to finish
        // and compares the returned user id.
        click(b.findViewById(R.id.tv_login_qq));
        waitFor("signed in", b::isFinishing);
        assertEquals(id, ((UserInfo) shadowOf(b).getResultIntent().getSerializableExtra("user")).id);
    }

    @Test
    public void r11OfflineSnackbar() {
        MainActivity a = start(MainActivity.class);
        ConnectivityManager cm = (ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Makes the active network a disconnected Wi-Fi connection, then broadcasts
        // CONNECTIVITY_ACTION so MainActivity reacts. idle() runs the queued main-thread work
        // before the screen text is read.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        a.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        String shown = screen(a);
        assertTrue(shown, shown.contains("网络连接断开\n设置"));
        click(a.findViewById(android.support.design.R.id.snackbar_action));
        // The snackbar's action must open the Wi-Fi settings screen.
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(a).getNextStartedActivity().getAction());
    }

    @Test
    public void r11LoginExpired() {
        // Seeds a logged-in session whose token is "expired" before MainActivity starts. The test
        // expects a forced-logout dialog, with the login flag and token already cleared before the
        // user confirms.
        SpUtils.putData(RuntimeEnvironment.getApplication(), "user_id", "1");
        SpUtils.putData(RuntimeEnvironment.getApplication(), "user_token", "expired");
        SpUtils.putData(RuntimeEnvironment.getApplication(), "is_login", true);
        MainActivity a = start(MainActivity.class);
        waitFor("the forced logout", () -> ShadowDialog.getLatestDialog() != null
                && text(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("登录已失效，请重新登录"));
        Dialog d = ShadowDialog.getLatestDialog();
        assertFalse(API.isLogin());
        assertEquals("", API.getUserToken());
        // Confirming the dialog closes MainActivity.
        click(d.findViewById(R.id.tv_hint_confirm));
        assertTrue(a.isFinishing());
    }
}
