/*
 * Walks the help features while signed out. From the profile tab, feedback starts a circle details
 * screen with id 1, and the help center lists common questions. It then switches to questions
 * grouped by class, opens one answer in the web page screen and shows the contact dialog. Started
 * intents are taken from Robolectric's record and launched by hand, and screens are read through
 * the base class text helpers.
 */
package cn.melvirio.tieniu.me;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import cn.melvirio.tieniu.JobTest;
import cn.melvirio.tieniu.MainActivity;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.ui.WebViewActivity;
import cn.melvirio.tieniu.ui.fifth.activity.HelpCenterActivity;
import cn.melvirio.tieniu.ui.third.activity.CircleDetailsActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HelpJobTest extends JobTest {

    /** The shown text view with this text. */
    private static TextView find(View root, String text) {
        // Only touchable views are searched, so a label must be clickable to be found; the first
        // match wins and a miss fails the test.
        for (View v : root.getTouchables()) {
            if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return (TextView) v;
        }
        throw new AssertionError("no " + text);
    }

    @Test
    public void m26Help() {
        // Signed out, from the profile tab.
        MainActivity main = start(MainActivity.class);
        click(main.findViewById(R.id.btn_main_tab5));
        click(main.findViewById(R.id.tv_feed_back));
        Intent feedback = shadowOf(main).getNextStartedActivity();
        assertEquals(CircleDetailsActivity.class.getName(), feedback.getComponent().getClassName());
        assertEquals("1", feedback.getStringExtra("id"));
        click(main.findViewById(R.id.tv_help_center));
        // The help center is launched with the very intent the tab started.
        HelpCenterActivity a = start(HelpCenterActivity.class, shadowOf(main).getNextStartedActivity());
        waitFor("the questions", () -> screen(a).equals("帮助中心\n常见问题\n问题分类\n联系客服\n如何修改手机号？\n忘记支付密码怎么办？\n牛币如何充值？\n"));
        click(a.findViewById(R.id.btn_question2));
        // Each class heading is followed by its questions, so both groups are checked as runs of
        // lines.
        waitFor("the classes", () -> screen(a).contains("账号问题\n如何修改手机号？\n忘记支付密码怎么办？\n") && screen(a).contains("支付问题\n牛币如何充值？\n"));

        click(find(a.getWindow().getDecorView(), "牛币如何充值？"));
        WebViewActivity page = start(WebViewActivity.class, shadowOf(a).getNextStartedActivity());
        assertEquals("问题详情", ((TextView) page.findViewById(R.id.af_tv_title)).getText().toString());
        WebView web = page.findViewById(R.id.mWebView);
        // The answer is loaded as data with a base URL; only the tail of that data is checked, so
        // any wrapper before the text does not matter.
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.endsWith("在 我的-余额 中选择金额充值。"));

        click(a.findViewById(R.id.tv_help_call));
        Dialog contact = ShadowDialog.getLatestDialog();
        // The contact number appears after a load, so the dialog text is waited on.
        waitFor("the contacts", () -> text(contact.getWindow().getDecorView()).contains("400-000-0000"));
    }
}
