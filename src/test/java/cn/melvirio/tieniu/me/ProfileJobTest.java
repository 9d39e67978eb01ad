/*
 * Checks the card at the top of the profile tab in three states: signed out, signed in as user 1
 * with an active VIP, and two VIP states set directly on the fragment. The signed-in part taps
 * each entry of the card and reads which screen it started, with started reducing the intent to a
 * short class name and an optional type. profileTab starts a fresh main screen each time, so each
 * card state is checked in its own activity.
 */
package cn.melvirio.tieniu.me;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;

import cn.melvirio.tieniu.JobTest;
import cn.melvirio.tieniu.MainActivity;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.bean.UserInfo;
import cn.melvirio.tieniu.ui.BindPhoneActivity;
import cn.melvirio.tieniu.ui.fifth.FifthFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ProfileJobTest extends JobTest {

    private static MainActivity profileTab() {
        MainActivity main = start(MainActivity.class);
        click(main.findViewById(R.id.btn_main_tab5));
        return main;
    }

    private static String started(MainActivity main, int id) {
        click(main.findViewById(id));
        android.content.Intent next = shadowOf(main).getNextStartedActivity();
        // Keeps only the part after the last dot of the class name, plus a space and the type
        // extra when present; a fans list with type 1 gives "UserFollowFansListActivity 1". It
        // returns null when the tap started nothing.
        return next == null ? null : next.getComponent().getShortClassName().replaceAll(".*\\.", "")
                + (next.hasExtra("type") ? " " + next.getIntExtra("type", 0) : "");
    }

    private static String vip(MainActivity main) {
        return ((TextView) main.findViewById(R.id.tv_user_vip)).getText().toString();
    }

    @Test
    public void m1ProfileCard() {
        // Signed out: the card asks to sign in and a tap on it starts signing in (no SIM number:
        // phone and code).
        MainActivity out = profileTab();
        // With no user, the name asks to sign in, the VIP line becomes a sign-in prompt and the
        // count row is hidden.
        assertEquals("请登录", ((TextView) out.findViewById(R.id.tv_user_name)).getText().toString());
        assertEquals("点击头像登录", vip(out));
        assertEquals(View.GONE, out.findViewById(R.id.ll_user_count).getVisibility());
        click(out.findViewById(R.id.iv_user_avatar));
        assertEquals(BindPhoneActivity.class.getName(), shadowOf(out).getNextStartedActivity().getComponent().getClassName());

        login("1");
        MainActivity main = profileTab();
        // Both lines are waited on together, so the card counts below are read only after both
        // have loaded.
        waitFor("the card", () -> screen(main).contains("铁牛小明\nVIP会员（有效期至2099.01.01）\n") && screen(main).contains("分享中心\n20\n"));
        String card = screen(main);
        assertTrue(card, card.contains("积分\n500\n文章数\n2\n关注\n1\n粉丝\n1\n"));
        assertEquals(View.GONE, main.findViewById(R.id.rl_open_vip).getVisibility());
        // A drawable's source resource is read through its shadow; this user is expected to see
        // the normal sign-in icon.
        assertEquals(R.drawable.sign_in_normal, shadowOf(((android.widget.ImageView) main.findViewById(R.id.iv_signin)).getDrawable()).getCreatedFromResId());
        // Each started call consumes the intent its own tap fired, so no check sees another tap's
        // screen.
        assertEquals("SettingActivity", started(main, R.id.iv_setting));
        assertEquals("UserMessageActivity", started(main, R.id.iv_email));
        assertEquals("UserSignInActivity", started(main, R.id.tv_signin));
        assertEquals("UserDetailsActivity", started(main, R.id.iv_user_avatar));
        assertEquals("UserVipCenterActivity", started(main, R.id.tv_user_vip));
        assertEquals("BalanceRecordListActivity 4", started(main, R.id.ll_integral_count));
        assertEquals("UserFollowFansListActivity 2", started(main, R.id.ll_follow_count));
        assertEquals("UserFollowFansListActivity 1", started(main, R.id.ll_fans_count));
        assertEquals("UserInviteActivity", started(main, R.id.ll_share_center));
        assertEquals("UserPartnerCenterActivity", started(main, R.id.tv_partner_center));

        // The VIP line's other forms: a VIP near the end, and a lapsed one.
        FifthFragment card5 = null;
        // The fragment is found by type among those the manager holds; the last match is kept.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof FifthFragment) card5 = (FifthFragment) f;
        }
        // A hand-made user is passed to setUserInfo directly, with no backend load; the 12 days in
        // the line match vipDayCount.
        UserInfo u = new UserInfo();
        u.name = "阿花";
        u.vipFlag = "1";
        u.vipDayCount = 12;
        u.vipEndDate = "2024-06-01 00:00:00";
        card5.setUserInfo(u);
        assertEquals("VIP会员还剩12天到期，立即续费>", vip(main));
        // With vipFlag "0" the same user reads as lapsed, and the open-VIP row, hidden for the
        // active VIP, is shown again.
        u.vipFlag = "0";
        card5.setUserInfo(u);
        assertEquals("VIP会员已过期，立即续费>", vip(main));
        assertEquals(View.VISIBLE, main.findViewById(R.id.rl_open_vip).getVisibility());
    }
}
