/*
 * Drives the circle screens through Robolectric, with one test per circle job: browsing
 * recommendations, searching, visiting, joining free and paid circles, push settings, quitting,
 * sharing and listing posts. Each test signs in a user by id and opens a screen, either from the
 * main tab or directly through circle(id). It then moves on with next, which starts whatever
 * activity the current screen asked for, so control passes between screens as taps would.
 * Assertions check both the rendered text and what Backend.store() holds afterwards, such as join
 * marks, push marks and the users' userCoin. Conditions that depend on loaded data go through
 * labelled waitFor calls.
 */
package cn.melvirio.tieniu.circle;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import cn.melvirio.aframework.utils.SpUtils;
import cn.melvirio.tieniu.MainActivity;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.app.MyApplication;
import cn.melvirio.tieniu.backend.Backend;
import cn.melvirio.tieniu.ui.fifth.activity.RechargeBalanceActivity;
import cn.melvirio.tieniu.ui.fifth.activity.UpdatePayPwdActivity;
import cn.melvirio.tieniu.ui.third.activity.*;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Q1-Q8: circles, from the circle tab. */
public class CircleJobTest extends CircleTest {

    @Test
    public void q1Recommended() {
        // No login happens first, so the circle tab is opened without a signed-in user.
        MainActivity main = start(MainActivity.class);
        click(main.findViewById(R.id.btn_main_tab3));
        // The categories appear as adjacent lines, so "情感\n成長" style checks pin both labels and
        // their order.
        waitFor("excellent posts, categories, hot circles", () -> screen(main).contains("脱单互助 | 阿花")
                && screen(main).contains("情感\n成长") && screen(main).contains("脱单互助交流地"));
        click(find(main, "成长"));
        // The negative check proves that the hot circles were replaced by the category's own list,
        // not appended to it.
        waitFor("hot circles of 成长", () -> screen(main).contains("成长会员圈交流地") && !screen(main).contains("脱单互助交流地"));
        click(main.findViewById(R.id.tv_dynamic_more));
        ExcellentCircleDynamicListActivity list = next(main, ExcellentCircleDynamicListActivity.class);
        waitFor("excellent list", () -> screen(list).contains("周末一起爬山吗"));
        // The list's title must come before any row text on screen.
        assertTrue(screen(list).startsWith("精华话题"));
    }

    @Test
    public void q2MyCircles() {
        // User 1 belongs to the circles whose posts the mine tab shows below.
        login("1");
        MainActivity main = start(MainActivity.class);
        click(main.findViewById(R.id.btn_main_tab3));
        click(main.findViewById(R.id.btn_circle_mine));
        waitFor("joined circles' posts", () -> screen(main).contains("分享一个约会地点") && screen(main).contains("建议增加夜间模式"));
        click(main.findViewById(R.id.btn_dynamic_follow));
        // Waiting for the joined-circle post to disappear makes sure the followed list has
        // reloaded before the positive check that follows.
        waitFor("followed users' posts", () -> !screen(main).contains("分享一个约会地点"));
        assertTrue(screen(main).contains("周末一起爬山吗"));
        click(main.findViewById(R.id.tv_circle_more));
        MyCircleListActivity mine = next(main, MyCircleListActivity.class);
        waitFor("my circles", () -> screen(mine).contains("脱单互助交流地") && screen(mine).contains("意见反馈交流地"));
        assertTrue(screen(mine).startsWith("我的圈子"));
    }

    @Test
    public void q3SearchPosts() {
        MainActivity main = start(MainActivity.class);
        click(main.findViewById(R.id.btn_main_tab3));
        click(main.findViewById(R.id.tv_search));
        CircleSearchActivity search = next(main, CircleSearchActivity.class);
        waitFor("hot terms", () -> screen(search).contains("异地恋"));
        // Two successive edits simulate typing a term step by step.
        type(search.findViewById(R.id.et_search), "香");
        type(search.findViewById(R.id.et_search), "香山");
        // Typing alone must neither start a screen nor add to the history; only the IME search
        // action does both.
        assertNull(shadowOf(search).getNextStartedActivity());
        assertEquals("", text(search, R.id.mTagFlowLayout));
        ((EditText) search.findViewById(R.id.et_search)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        CircleSearchResultActivity found = next(search, CircleSearchResultActivity.class);
        // The history on the search screen now holds the term, even while the result screen is
        // pending.
        assertEquals("香山", text(search, R.id.mTagFlowLayout));
        // Clearing the history asks for confirmation first, and the history stays empty once it is
        // confirmed.
        click(search.findViewById(R.id.tv_del_history));
        assertTrue(dialogText().contains("确定清空搜索历史？"));
        confirm();
        assertEquals("", text(search, R.id.mTagFlowLayout));

        // The result screen was started earlier and is checked only now, after its data has
        // loaded.
        waitFor("result", () -> screen(found).contains("找到 1 条相关内容"));
        assertTrue(screen(found).contains("@阿花 发表在 脱单互助"));
        Spanned post = (Spanned) find(found, "有没有一起爬香山的朋友").getText();
        // Exactly one coloured span must exist, and it must cover just the searched term inside
        // the post title.
        ForegroundColorSpan[] red = post.getSpans(0, post.length(), ForegroundColorSpan.class);
        assertEquals(1, red.length);
        assertEquals("香山", post.subSequence(post.getSpanStart(red[0]), post.getSpanEnd(red[0])).toString());

        // from 我的: only the posts of the circles the user joined (阿花 is in 意见反馈, not 脱单互助)
        login("2");
        // The same main activity is reused under user 2; the mine tab scopes the next search to
        // joined circles.
        click(main.findViewById(R.id.btn_circle_mine));
        click(main.findViewById(R.id.tv_search));
        CircleSearchActivity mine = next(main, CircleSearchActivity.class);
        type(mine.findViewById(R.id.et_search), "有");
        ((EditText) mine.findViewById(R.id.et_search)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        CircleSearchResultActivity joined = next(mine, CircleSearchResultActivity.class);
        waitFor("joined circles' result", () -> screen(joined).contains("找到 1 条相关内容"));
        // The single hit carries its title, time, author and circle on one line, each separated as
        // shown.
        assertTrue(screen(joined).contains("希望App能有夜间模式\n2024-05-20 10:00:00 @老张 发表在 意见反馈"));
    }

    @Test
    public void q4CircleAsVisitorAndMember() {
        // User 3 is not a member of circle 2, so the screen shows a visitor preview with the join
        // button.
        login("3");
        CircleDetailsActivity visitor = circle("2");
        waitFor("preview", () -> screen(visitor).contains("周末一起爬山吗"));
        assertEquals("加入圈子", text(visitor, R.id.tv_circle_join));
        assertEquals(View.GONE, visitor.findViewById(R.id.ll_circle_joined).getVisibility());
        // For a visitor, tapping a post row only raises a toast and opens nothing.
        click(row(visitor, "周末一起爬山吗"));
        assertEquals("请先加入圈子", ShadowToast.getTextOfLatestToast());

        login("1");
        // As a member, the pinned and featured slots are filled with their own posts.
        CircleDetailsActivity member = circle("2");
        waitFor("pinned and featured", () -> text(member, R.id.tv_dynamic_content_top).equals("分享一个约会地点")
                && text(member, R.id.tv_dynamic_content_excellent).equals("周末一起爬山吗"));
        assertEquals(View.GONE, member.findViewById(R.id.tv_circle_join).getVisibility());
        assertEquals(View.VISIBLE, member.findViewById(R.id.ll_circle_joined).getVisibility());
        // The tab bar's parent text lists the four tab labels in order, each followed by a line
        // break.
        assertEquals("全部\n精华\n最新\n标签\n", text((View) member.findViewById(R.id.btn_circle1).getParent()));
        click(member.findViewById(R.id.btn_circle4));
        waitFor("tags", () -> screen(member).contains("#脱单\n#日常"));
    }

    @Test
    public void q5JoinFreeAndPaid() {
        login("3");
        CircleDetailsActivity free = circle("1");
        waitFor("join label", () -> "加入圈子".equals(text(free, R.id.tv_circle_join)));
        click(free.findViewById(R.id.tv_circle_join));
        // A successful join reopens the circle screen, which shows up as a started activity.
        waitFor("reopened as member", () -> shadowOf(free).getNextStartedActivity() != null);
        assertTrue(joined("3", "1"));

        login("4");
        CircleDetailsActivity paid = circle("3");
        waitFor("price", () -> "¥10元加入圈子".equals(text(paid, R.id.tv_circle_join)));
        // Pending work is let finish so the tap acts on a fully loaded screen.
        settle();
        click(paid.findViewById(R.id.tv_circle_join));
        // User 4's balance of 100 coins is shown in the pay dialog before confirming.
        assertTrue(dialogText().contains("余额 100牛币"));
        click(dialog().findViewById(R.id.tv_confirm));
        type(dialog().findViewById(R.id.et_pay_pwd), "123456");
        waitFor("reopened as member", () -> shadowOf(paid).getNextStartedActivity() != null);
        assertTrue(joined("4", "3"));
        // Joining circle 3 at a price of 10 leaves 100 - 10 = 90, stored with two decimals as
        // "90.00".
        assertEquals("90.00", Backend.store().row("users", "4").getString("userCoin"));
    }

    @Test
    public void q5NoPasswordShortBalanceAndVipJoin() {
        // User 2 has no pay password, so confirming payment for circle 4 prompts the user to set
        // one.
        login("2");
        CircleDetailsActivity cheap = circle("4");
        waitFor("price", () -> "¥5元加入圈子".equals(text(cheap, R.id.tv_circle_join)));
        settle();
        click(cheap.findViewById(R.id.tv_circle_join));
        Dialog cheapPay = dialog();
        click(cheapPay.findViewById(R.id.tv_confirm));
        assertTrue(dialogText().contains("还没有设置支付密码，立即设置？"));
        confirm();
        assertEquals(UpdatePayPwdActivity.class.getName(), shadowOf(cheap).getNextStartedActivity().getComponent().getClassName());
        // The first pay dialog is closed before the next circle is opened.
        cheapPay.dismiss();

        CircleDetailsActivity paid = circle("3");
        waitFor("price", () -> "¥10元加入圈子".equals(text(paid, R.id.tv_circle_join)));
        settle();
        click(paid.findViewById(R.id.tv_circle_join));
        Dialog pay = dialog();
        // User 2's balance is below the price of 10, so the confirm button turns into a recharge
        // link.
        assertEquals("余额不足，去充值", text(pay.findViewById(R.id.tv_confirm)).trim());
        click(pay.findViewById(R.id.tv_confirm));
        assertEquals(RechargeBalanceActivity.class.getName(), shadowOf(paid).getNextStartedActivity().getComponent().getClassName());
        pay.dismiss();
        // Neither attempt may have created a join mark.
        assertFalse(joined("2", "3") || joined("2", "4"));

        login("1");
        // The VIP flag is stored before the screen opens, so the button reads as a free VIP join.
        SpUtils.putData(MyApplication.app, "user_is_vip", "1");
        // The balance is captured first to prove that a VIP join charges nothing.
        String coins = Backend.store().row("users", "1").getString("userCoin");
        CircleDetailsActivity vip = circle("3");
        waitFor("vip label", () -> "VIP会员免费加入".equals(text(vip, R.id.tv_circle_join)));
        click(vip.findViewById(R.id.tv_circle_join));
        waitFor("reopened as member", () -> shadowOf(vip).getNextStartedActivity() != null);
        assertTrue(joined("1", "3"));
        assertEquals(coins, Backend.store().row("users", "1").getString("userCoin"));
    }

    @Test
    public void q6CircleInfoPushAndQuit() {
        login("2");
        CircleDetailsActivity member = circle("1");
        // The more icon only becomes visible once the member view has loaded.
        waitFor("member bar", () -> member.findViewById(R.id.iv_more).getVisibility() == View.VISIBLE);
        click(member.findViewById(R.id.iv_more));
        CircleDetailsInfoActivity info = next(member, CircleDetailsInfoActivity.class);
        assertTrue(screen(info).contains("意见反馈交流地"));
        click(info.findViewById(R.id.tv_circle_push));
        // Each tap on the push switch toggles a circleMsg mark for this user and circle.
        waitFor("push on", () -> mark("circleMsg", "2", "1"));
        click(info.findViewById(R.id.tv_circle_push));
        waitFor("push off", () -> !mark("circleMsg", "2", "1"));
        // opened with the circle's details alone, the switch still reaches the circle
        CircleDetailsInfoActivity byDetails = start(CircleDetailsInfoActivity.class, new Intent(MyApplication.app,
                CircleDetailsInfoActivity.class).putExtra("dataBean", info.getIntent().getSerializableExtra("dataBean")));
        click(byDetails.findViewById(R.id.tv_circle_push));
        waitFor("push on", () -> mark("circleMsg", "2", "1"));

        // Quitting is done from the first info screen, not the one opened from details alone.
        click(info.findViewById(R.id.tv_circle_exit));
        assertTrue(dialogText().contains("确定退出该圈子？"));
        confirm();
        waitFor("quit", info::isFinishing);
        assertFalse(joined("2", "1"));
        // the circle page reopens for a visitor, who joins again
        CircleDetailsActivity again = next(member, CircleDetailsActivity.class);
        // The circle screen started by the quit shows the visitor's join label again.
        waitFor("join label", () -> "加入圈子".equals(text(again, R.id.tv_circle_join)));
        click(again.findViewById(R.id.tv_circle_join));
        waitFor("joined", () -> joined("2", "1"));
    }

    @Test
    public void q7ShareQrCode() throws Exception {
        login("1");
        CircleDetailsActivity member = circle("2");
        waitFor("member bar", () -> member.findViewById(R.id.iv_more).getVisibility() == View.VISIBLE);
        click(member.findViewById(R.id.iv_more));
        CircleDetailsInfoActivity info = next(member, CircleDetailsInfoActivity.class);
        click(info.findViewById(R.id.iv_circle_qrcode));
        CircleShareActivity share = next(info, CircleShareActivity.class);
        assertTrue(screen(share).contains("脱单互助交流地"));
        Bitmap qr = ((BitmapDrawable) ((ImageView) share.findViewById(R.id.iv_circle_qrcode)).getDrawable()).getBitmap();
        // One ARGB int per pixel, read row by row with the bitmap width as stride, is what
        // RGBLuminanceSource expects.
        int[] px = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(px, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        // The decoded text must name circle 2's share path.
        assertEquals("share/circle/2", new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), px)))).getText());
    }

    @Test
    public void q8PostsAllAndByTag() {
        login("1");
        CircleDetailsActivity member = circle("2");
        waitFor("member tabs", () -> member.findViewById(R.id.ll_circle_joined).getVisibility() == View.VISIBLE);
        // The all-posts link opens a list covering every post in the circle.
        click(member.findViewById(R.id.tv_circle_all));
        CircleDynamicListActivity all = next(member, CircleDynamicListActivity.class);
        waitFor("all posts", () -> screen(all).contains("分享一个约会地点") && screen(all).contains("周末一起爬山吗"));
        // The title carries a count in full-width parentheses after its label.
        assertTrue(screen(all).startsWith("全部帖子（"));
        // Back on the member screen, the fourth tab holds the tag list.
        click(member.findViewById(R.id.btn_circle4));
        waitFor("tags", () -> screen(member).contains("#脱单"));
        click(find(member, "#脱单"));
        CircleDynamicListActivity tagged = next(member, CircleDynamicListActivity.class);
        waitFor("tagged posts", () -> screen(tagged).contains("周末一起爬山吗"));
        assertTrue(screen(tagged).startsWith("#脱单"));
        // The tagged list leaves out the post that lacks this tag.
        assertFalse(screen(tagged).contains("分享一个约会地点"));
    }

    /** A circle without masters shows no masters' avatar strip nor arrow. */
    @Test
    public void circleRowWithoutMasters() {
        login("3");
        MyCircleListActivity mine = start(MyCircleListActivity.class);
        waitFor("my circles", () -> screen(mine).contains("读书会交流地"));
        // The row is found through its circle name, and row() climbs from that text to the list
        // item.
        View row = row(mine, "读书会");
        assertEquals(View.GONE, row.findViewById(R.id.iv_topic_avatar).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.tv_more_right).getVisibility());
    }
}
