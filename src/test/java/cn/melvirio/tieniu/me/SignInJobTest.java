/*
 * Tests the daily sign-in page for user 1 against the in-process backend store. Two copies of the
 * page are opened. One signs in, and the dialog, the on-screen balance and the stored points are
 * checked. The other, older copy then tries again and must be refused. The test goes on to the
 * page's reminder switch and its links to the rules page, the points shop and the share poster.
 */
package cn.melvirio.tieniu.me;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.melvirio.tieniu.JobTest;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.backend.Backend;
import cn.melvirio.tieniu.ui.WebViewActivity;
import cn.melvirio.tieniu.ui.fifth.activity.UserSignInActivity;
import cn.melvirio.tieniu.ui.first.activity.IntegralGoodsCourseListActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SignInJobTest extends JobTest {

    /**
     * Reads the balance from the backend row, not from the screen, so the assertions prove that
     * the server changed it.
     */
    private static String points() {
        return Backend.store().row("users", "1").getString("userPoint");
    }

    @Test
    public void m3SignIn() {
        login("1");
        // A second copy of the page, opened before signing in, still offers the button.
        UserSignInActivity stale = start(UserSignInActivity.class);
        UserSignInActivity a = start(UserSignInActivity.class);
        RecyclerView days = a.findViewById(R.id.rv_signin);
        // Both copies must have loaded before the click: seven day cells, a balance of 500, both
        // lists, and the older copy still showing the seven-day bonus hint.
        waitFor("the page", () -> days.getChildCount() == 7 && screen(a).contains("我的积分 500")
                && screen(a).contains("会员专享抱枕") && screen(a).contains("婚后相处之道")
                && screen(stale).contains("连续签到7天后可得20积分"));
        // The trailing newline ends each shown text, so "+5\n" cannot match a longer label such as
        // "+50".
        assertTrue(screen(a).contains("+5\n") && screen(a).contains("+20\n"));

        click(a.findViewById(R.id.tv_signin));
        waitFor("the dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && text(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("积分"));
        // The balance after signing in is 500 + 5 = 505.
        assertEquals("+5\n(当前 505 积分)\n", text(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
        waitFor("the streak", () -> a.findViewById(R.id.tv_signin_day).getVisibility() == View.VISIBLE
                && screen(a).contains("我的积分 505\n") && screen(a).contains("1 天"));
        assertEquals("505", points());
        // The older copy still offers the button, so only the backend can refuse a second sign-in
        // on the same day; the unchanged 505 proves no points were added.
        click(stale.findViewById(R.id.tv_signin));
        waitFor("the refusal", () -> "今天已经签过到了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("505", points());

        click(a.findViewById(R.id.tv_signin_push));
        // Tapping the reminder switch must write "0" to openSignMsg in the user row.
        waitFor("reminder off", () -> "0".equals(Backend.store().row("users", "1").getString("openSignMsg")));
        click(a.findViewById(R.id.tv_signin_rules));
        Intent rules = shadowOf(a).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), rules.getComponent().getClassName());
        assertEquals("连续签到7天额外奖励积分", rules.getStringExtra("id"));
        click(a.findViewById(R.id.tv_integral_goods));
        Intent goods = shadowOf(a).getNextStartedActivity();
        assertEquals(IntegralGoodsCourseListActivity.class.getName(), goods.getComponent().getClassName());
        // The points-shop link must pass type 2; getIntExtra's default of 0 would show that the
        // extra was missing.
        assertEquals(2, goods.getIntExtra("type", 0));
        click(a.findViewById(R.id.iv_share));
        Dialog poster = ShadowDialog.getLatestDialog();
        assertTrue(text(poster.getWindow().getDecorView()).contains("我是 铁牛小明\n我在「铁牛爱经」已学习12天"));
    }
}
