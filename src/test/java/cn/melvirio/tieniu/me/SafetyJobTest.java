/*
 * Runs the account and security screen for user 1. It changes the bound phone through a screen
 * that needs codes for both the old and the new number, then binds and unbinds WeChat and QQ
 * sign-in in turn. Codes are read back from the backend store after the app asks for them. The
 * phone screen's result is fed back to the account screen by hand. user reads a field of user 1's
 * stored row, so each step is checked against the store as well as the screen.
 */
package cn.melvirio.tieniu.me;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import cn.melvirio.tieniu.JobTest;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.backend.Backend;
import cn.melvirio.tieniu.ui.fifth.activity.AccountSafeActivity;
import cn.melvirio.tieniu.ui.fifth.activity.UpdatePhoneActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SafetyJobTest extends JobTest {

    private static String user(String field) {
        return Backend.store().row("users", "1").getString(field);
    }

    @Test
    public void m4AccountSafety() {
        login("1");
        AccountSafeActivity a = start(AccountSafeActivity.class);
        TextView phone = a.findViewById(R.id.tv_bind_phone);
        waitFor("the account", () -> screen(a).equals("账号与安全\n13800000001\n绑定\n绑定\n"));
        click(phone);
        // The phone screen is started for a result, and the same intent is kept to hand its result
        // back later.
        Intent i = shadowOf(a).getNextStartedActivityForResult().intent;
        UpdatePhoneActivity u = start(UpdatePhoneActivity.class, i);
        assertTrue(screen(u).contains("13800000001"));
        assertEquals("请输入旧手机验证码 请输入新手机号 请输入新手机验证码", ((EditText) u.findViewById(R.id.et_code1)).getHint() + " "
                + ((EditText) u.findViewById(R.id.et_phone2)).getHint() + " " + ((EditText) u.findViewById(R.id.et_code2)).getHint());
        click(u.findViewById(R.id.tv_code1));
        ((EditText) u.findViewById(R.id.et_phone2)).setText("13900000009");
        click(u.findViewById(R.id.tv_code2));
        // Both code requests are waited on together; the codes are then typed exactly as stored.
        waitFor("both codes", () -> Backend.store().lastCode("13800000001") != null && Backend.store().lastCode("13900000009") != null);
        ((EditText) u.findViewById(R.id.et_code1)).setText(Backend.store().lastCode("13800000001"));
        ((EditText) u.findViewById(R.id.et_code2)).setText(Backend.store().lastCode("13900000009"));
        click(u.findViewById(R.id.tv_update_phone));
        waitFor("the change", u::isFinishing);
        assertEquals("13900000009", user("loginName"));
        // Robolectric does not deliver results between activities, so the finished screen's code
        // and data are passed to the account screen, which then shows the new number.
        shadowOf(a).receiveResult(i, shadowOf(u).getResultCode(), shadowOf(u).getResultIntent());
        assertEquals("13900000009", phone.getText().toString());

        // Bind with the platform's sign-in; unbind, after a prompt, on the page opened again.
        int[] buttons = {R.id.tv_bind_wx, R.id.tv_bind_qq};
        String[] fields = {"wxBindId", "qqBindId"};
        // k indexes the parallel buttons and fields arrays: 0 is WeChat and 1 is QQ, matching the
        // prompt text checked below.
        for (int k = 0; k < 2; k++) {
            String field = fields[k];
            TextView bind = a.findViewById(buttons[k]);
            click(bind);
            // Binding counts as done once the stored id is not empty and the button reads 解绑.
            waitFor(field, () -> !"".equals(user(field)) && "解绑".equals(bind.getText().toString()));
            // A new instance of the screen is started, and the unbind state is read from its own
            // load.
            AccountSafeActivity again = start(AccountSafeActivity.class);
            TextView unbind = again.findViewById(buttons[k]);
            waitFor("the account", () -> "解绑".equals(unbind.getText().toString()));
            click(unbind);
            Dialog prompt = ShadowDialog.getLatestDialog();
            assertTrue(text(prompt.getWindow().getDecorView()).startsWith(k == 0 ? "确定解绑微信？" : "确定解绑QQ？"));
            click(prompt.findViewById(R.id.tv_hint_confirm));
            // Unbinding empties the stored id and turns the button back to 绑定.
            waitFor("unbound", () -> "".equals(user(field)) && "绑定".equals(unbind.getText().toString()));
        }
    }
}
