/*
 * End-to-end Robolectric tests of the user-centre screens. Each test logs in a seeded user and
 * starts a screen, then clicks through its views, dialogs and started activities. It checks the
 * text on screen, the toasts and the rows in Backend.store(). Some tests first set up data by
 * posting forms to the HTTP API named by the tieniu.api system property. follow checks and starts
 * the next activity, and row and find locate list rows by their text. page reaches a pager's
 * fragment view, and wheel turns picker wheels the way a swipe does. The 3000dp-high configuration
 * lets long lists lay out many rows at once, so the text searches can reach them.
 */
package cn.melvirio.tieniu.account;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import cn.melvirio.aframework.utils.SpUtils;
import cn.melvirio.tieniu.JobTest;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.app.MyApplication;
import cn.melvirio.tieniu.backend.Backend;
import cn.melvirio.tieniu.bean.UserAddressList;
import cn.melvirio.tieniu.ui.fifth.activity.*;
import cn.melvirio.tieniu.ui.fourth.activity.ShoppingCartActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs M10-M25: the user centre's VIP, points, coins, orders, addresses, lists, invite, partner and withdrawal. */
@Config(qualifiers = "w360dp-h3000dp")
public class AccountJobTest extends JobTest {

    /**
     * The privilege and course screens are both launched from the centre's own intents, so each
     * click goes to the centre activity a.
     */
    @Test
    public void m10VipCentre() {
        login("1");
        UserVipCenterActivity a = start(UserVipCenterActivity.class);
        waitFor("vip centre", () -> screen(a).contains("3大特权，尽显尊贵"));
        assertTrue(screen(a).contains("铁牛小明（138****0001）\n2099-01-01到期"));
        click(a.findViewById(R.id.iv_vip_service));
        VipPrivilegeActivity p = follow(a, VipPrivilegeActivity.class);
        // Uses the pager's page count, so the wait ends once the banner adapter holds at least one
        // privilege.
        waitFor("privileges", () -> list(p, R.id.bannerViewPager) > 0);
        click(a.findViewById(R.id.tv_course));
        VipCourseListActivity c = follow(a, VipCourseListActivity.class);
        waitFor("vip courses", () -> screen(c).contains("婚后相处之道"));
    }

    @Test
    public void m11OpenVip() {
        login("1");
        UserVipCenterActivity centre = start(UserVipCenterActivity.class);
        waitFor("vip centre", () -> screen(centre).contains("到期"));
        // Opens the purchase screen from the centre, which makes the intent match a real user
        // path.
        click(centre.findViewById(R.id.iv_open_vip2));
        OpenVipActivity a = follow(centre, OpenVipActivity.class);
        waitFor("plans", () -> screen(a).contains("月卡"));
        assertTrue(screen(a).contains("2099-01-01到期，购买后有效期将延长"));
        click(a.findViewById(R.id.tv_open_vip));
        // Paying before the agreement box is ticked is refused with a toast and opens no dialog.
        assertEquals("请阅读并同意服务协议", ShadowToast.getTextOfLatestToast());
        click(a.findViewById(R.id.cb_agree));
        click(a.findViewById(R.id.tv_open_vip));
        Dialog pay = ShadowDialog.getLatestDialog();
        assertTrue(text(pay.getWindow().getDecorView()).contains("续费VIP\n¥30\n(30牛币)"));
        click(pay.findViewById(R.id.tv_confirm));
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_pay_pwd)).setText("123456");
        // No click follows the password entry, so the wait relies on the typed six digits alone to
        // submit the payment.
        waitFor("vip renewed", () -> a.isFinishing());
        JSONObject me = Backend.store().row("users", "1");
        // Worked number: user 1's 200 coins less the 30-coin price leave 170.00. The expiry moves
        // from the first of January 2099 by 30 days to the 31st.
        assertEquals("170.00", me.getString("userCoin"));
        assertEquals("2099-01-31 00:00:00", me.getString("vipEndDate"));
    }

    /** No pay password: offered to set one; coins short of the price: offered to recharge. */
    @Test
    public void m11PayDialogBranches() {
        // The balance is changed through the API before login, so the screens read 50 coins from
        // the backend.
        post("updateUserInfo", "token", Backend.store().token("2"), "userCoin", "50.00");
        login("2");
        OpenVipActivity a = start(OpenVipActivity.class);
        waitFor("plans", () -> screen(a).contains("年卡"));
        click(a.findViewById(R.id.cb_agree));
        click(a.findViewById(R.id.tv_open_vip));
        Dialog pay = ShadowDialog.getLatestDialog();
        assertTrue(text(pay.getWindow().getDecorView()).contains("余额 50牛币"));
        // User 2 has no pay password, so confirming the payment shows the set-password hint
        // instead of the password dialog.
        click(pay.findViewById(R.id.tv_confirm));
        Dialog hint = ShadowDialog.getLatestDialog();
        assertTrue(text(hint.getWindow().getDecorView()).contains("还没有设置支付密码"));
        click(hint.findViewById(R.id.tv_hint_confirm));
        // The intent is only checked here, not started; getNextStartedActivity also clears it from
        // the queue for the later check.
        assertEquals(UpdatePayPwdActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // Closing the pay dialog asks for confirmation first, and only that confirmation dismisses
        // it.
        click(pay.findViewById(R.id.iv_close_dialog));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_confirm));
        assertTrue(!pay.isShowing());
        // Selecting the yearly plan makes the price exceed the 50-coin balance. The confirm button
        // then switches to recharge.
        click(row(a.findViewById(R.id.rv_price), "年卡"));
        click(a.findViewById(R.id.tv_open_vip));
        Dialog pay2 = ShadowDialog.getLatestDialog();
        assertEquals("余额不足，去充值", ((TextView) pay2.findViewById(R.id.tv_confirm)).getText().toString());
        click(pay2.findViewById(R.id.tv_confirm));
        assertEquals(RechargeBalanceActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // Neither branch pays, so the VIP flag stays at 0.
        assertEquals("0", Backend.store().row("users", "2").getString("vipFlag"));
    }

    @Test
    public void m12PrivateCoaching() {
        login("1");
        UserVipCenterActivity a = start(UserVipCenterActivity.class);
        click(a.findViewById(R.id.btn_vip_private));
        // Clicking the tab alone does not load the page. The wait then polls the second page's
        // view until the service list shows.
        View page = page(a, 1);
        waitFor("services", () -> text(page).contains("一对一情感咨询"));
        click(row(page, "一对一情感咨询"));
        VipPrivateCenterInfoActivity info = follow(a, VipPrivateCenterInfoActivity.class);
        waitFor("service title", () -> screen(info).startsWith("一对一情感咨询"));
    }

    @Test
    public void m13Points() {
        login("1");
        // Type 4 puts the record list in points mode, as the awaited header and points entry show.
        Intent i = new Intent(MyApplication.app, BalanceRecordListActivity.class).putExtra("type", 4);
        BalanceRecordListActivity a = start(BalanceRecordListActivity.class, i);
        waitFor("points", () -> screen(a).contains("我的积分\n500\n签到\n05-19 08:00\n+5"));
        click(a.findViewById(R.id.iv_integral_get));
        GetIntegralActivity g = follow(a, GetIntegralActivity.class);
        waitFor("tasks", () -> screen(g).contains("签到领积分"));
        assertTrue(screen(g).contains("邀请好友\n非会员邀请好友注册\n+20\n去邀请"));
        assertTrue(screen(g).contains("首次分享\n完成首次分享课程、或知识文章\n+5\n去分享"));
    }

    @Test
    public void m14Coins() {
        login("1");
        UserBalanceActivity a = start(UserBalanceActivity.class);
        waitFor("balance", () -> screen(a).contains("我的牛币\n牛币明细\n200"));
        click(a.findViewById(R.id.af_tv_menu));
        BalanceRecordListActivity r = follow(a, BalanceRecordListActivity.class);
        waitFor("this month", () -> screen(r).contains("支出 ¥0"));
        click(r.findViewById(R.id.tv_time));
        Dialog d = ShadowDialog.getLatestDialog();
        // The year wheel is turned before the month wheel, and the confirm button then applies
        // both to the record list's filter.
        wheel(d, R.id.mWheelView1, 2024);
        wheel(d, R.id.mWheelView2, 5);
        click(d.findViewById(R.id.af_tv_wheel_confirm));
        waitFor("May 2024", () -> screen(r).contains("2024-05\n收入 ¥100\n支出 ¥9.9\n充值"));
        click(row(r.getWindow().getDecorView(), "购买课程：魅力提升"));
        ConsumeInfoActivity c = follow(r, ConsumeInfoActivity.class);
        // The details screen is compared as a whole, so any extra or reordered text view fails the
        // test.
        assertEquals("消费详情\n-9.90\n2024-05-20 10:00:00\n购买课程：魅力提升\n牛币支付\n", screen(c));
    }

    @Test
    public void m15Recharge() {
        login("1");
        RechargeBalanceActivity a = start(RechargeBalanceActivity.class);
        waitFor("amounts", () -> screen(a).contains("100牛币\n（98元）"));
        click(row(a.findViewById(R.id.rv_recharge_balance), "30牛币"));
        click(a.findViewById(R.id.btn_pay_ali));
        click(a.findViewById(R.id.tv_recharge_ok));
        // The payment channel answers with a failure here. The activity still finishes and shows
        // the failure toast.
        waitFor("alipay answers", () -> a.isFinishing());
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        JSONObject log = Backend.store().rows("recharges").get(0);
        assertEquals("30", log.getString("rechargeMoney"));
        assertEquals("支付宝支付", log.getString("payType"));
        // The recharge row is logged with payFlag 0, and the balance stays at 200.00, so a failed
        // payment credits nothing.
        assertEquals("0", log.getString("payFlag"));
        assertEquals("200.00", Backend.store().row("users", "1").getString("userCoin"));
    }

    @Test
    public void m16OrdersAndReturn() {
        // An extra unpaid order for spec 3 is created first. The loop below then checks that each
        // status tab shows only its own order.
        String unpaid = order("3");
        signIn("1");
        UserOrderListActivity a = start(UserOrderListActivity.class);
        waitFor("all orders", () -> text(page(a, 0)).contains("香薰礼盒") && text(page(a, 0)).contains("定制笔记本"));
        int[] tabs = {R.id.btn_order2, R.id.btn_order3, R.id.btn_order4};
        String[] shows = {"香薰礼盒", "定制笔记本", "纯棉白T恤"};
        // tabs, shows and page index i+1 line up. The first tab's page is 0 and was checked above.
        for (int i = 0; i < 3; i++) {
            click(a.findViewById(tabs[i]));
            View page = page(a, i + 1);
            String want = shows[i];
            // The split gives 2 parts when the order-number label occurs exactly once with text
            // after it. For example "A label B" splits into two parts. A label at the very end
            // drops the trailing empty part and yields 1.
            waitFor(want, () -> text(page).contains(want) && text(page).split("订单编号").length == 2);
        }
        // Page 3 is the fourth tab, reached in the last round of the loop.
        click(row(page(a, 3), "纯棉白T恤"));
        UserOrderDetailsActivity d = follow(a, UserOrderDetailsActivity.class);
        waitFor("details", () -> screen(d).contains("确认收货"));
        assertTrue(screen(d).contains("小明\n138****0001\n北京市北京市朝阳区建国路1号"));
        // Worked number: 59 for the goods plus 10 for freight gives the 69 total.
        assertTrue(screen(d).contains("¥ 59\n¥ 10\n¥ 69"));
        // track the parcel
        click(d.findViewById(R.id.tv_order_courier));
        SeeCourierActivity courier = follow(d, SeeCourierActivity.class);
        // The courier screen's WebView is the first child of its content container. The loaded URL
        // ends with the parcel number.
        WebView web = (WebView) ((ViewGroup) courier.findViewById(R.id.af_content)).getChildAt(0);
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("SF1234567890"));
        // return: items and a reason
        click(d.findViewById(R.id.tv_order_left));
        AddRefundOrderActivity r = follow(d, AddRefundOrderActivity.class);
        assertTrue(screen(r).startsWith("申请退货"));
        click(row(r.findViewById(R.id.rv_goods), "纯棉白T恤"));
        click(r.findViewById(R.id.tv_refund_reason));
        waitFor("reasons", () -> ShadowDialog.getLatestDialog() != null);
        // Confirming the wheel without turning it takes the first reason. The app then joins it to
        // the typed text with a full-width colon, as the stored refundReason shows.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.af_tv_wheel_confirm));
        click(r.findViewById(R.id.af_tv_menu));
        // The typed reason is still empty here, so submitting is refused.
        assertEquals("请输入退款理由", ShadowToast.getTextOfLatestToast());
        ((EditText) r.findViewById(R.id.et_refund_reason)).setText("尺码不合适");
        click(r.findViewById(R.id.af_tv_menu));
        waitFor("return applied", () -> r.isFinishing());
        // Row 1 is a seeded order, not the one created above, which must stay unpaid.
        JSONObject o = Backend.store().row("orders", "1");
        assertEquals("2", o.getString("refundOrderType"));
        assertEquals("商品质量问题：尺码不合适", o.getString("refundReason"));
        // Applying the return also closes the details screen it came from.
        assertTrue(d.isFinishing());
        click(a.findViewById(R.id.btn_order6));
        waitFor("returns", () -> text(page(a, 5)).contains("纯棉白T恤"));
        click(row(page(a, 5), "纯棉白T恤"));
        // A returned order opens a separate details activity that shows the refund state.
        UserOrderDetailsActivity2 d2 = follow(a, UserOrderDetailsActivity2.class);
        waitFor("return details", () -> screen(d2).contains("商品质量问题：尺码不合适"));
        assertTrue(screen(d2).contains("退款中"));
        assertEquals("0", Backend.store().row("orders", unpaid).getString("goodsOrderStatus"));
    }

    @Test
    public void m17OrderActions() {
        // Three fresh orders are created: a goods order, a points order and one that is paid
        // through the API. Only the paid one can be refunded.
        String goods = order("3"), points = order("6"), refund = order("4");
        post("payYoupinGoodsOrder", "token", Backend.store().token("1"), "id", refund, "payPassword", "123456");
        signIn("1");
        UserOrderListActivity a = start(UserOrderListActivity.class);
        View all = page(a, 0);
        waitFor("orders", () -> text(all).contains("会员专享抱枕"));

        // pay online: WeChat answers unpaid, the order waits for payment
        click(row(all, "香薰礼盒").findViewById(R.id.tv_order_right));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_pay_confirm));
        waitFor("wechat answers", () -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        // The payment reports failure, so the order stays at status 0, awaiting payment.
        assertEquals("0", Backend.store().row("orders", goods).getString("goodsOrderStatus"));
        // cancel with a reason, then delete
        click(row(all, "香薰礼盒").findViewById(R.id.tv_order_left));
        waitFor("reasons", () -> ShadowDialog.getLatestDialog().findViewById(R.id.af_tv_wheel_confirm) != null);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.af_tv_wheel_confirm));
        waitFor("closed", () -> text(row(all, "香薰礼盒")).contains("已关闭"));
        assertEquals("不想要了", Backend.store().row("orders", goods).getString("cancelReason"));
        // Once the order is closed, the same left-hand button deletes it after a confirmation.
        click(row(all, "香薰礼盒").findViewById(R.id.tv_order_left));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_hint_confirm));
        waitFor("deleted", () -> Backend.store().row("orders", goods) == null);

        // points order: by pay password
        click(row(all, "会员专享抱枕").findViewById(R.id.tv_order_right));
        Dialog pay = ShadowDialog.getLatestDialog();
        // Worked number: paying 400 of 500 points leaves 100, as the assertion below checks.
        assertTrue(text(pay.getWindow().getDecorView()).contains("400积分\n积分支付\n余额 500积分\n积分支付"));
        click(pay.findViewById(R.id.tv_confirm));
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_pay_pwd)).setText("123456");
        waitFor("points paid", () -> "1".equals(Backend.store().row("orders", points).getString("goodsOrderStatus")));
        assertEquals("100", Backend.store().row("users", "1").getString("userPoint"));

        // refund with items and a reason
        click(row(all, "恋爱心理学").findViewById(R.id.tv_order_right));
        AddRefundOrderActivity r = follow(a, AddRefundOrderActivity.class);
        // Checks run in a fixed order: goods first, then reason. Each submit below fixes one and
        // reveals the next toast.
        click(r.findViewById(R.id.af_tv_menu));
        assertEquals("请选择退款商品", ShadowToast.getTextOfLatestToast());
        click(row(r.findViewById(R.id.rv_goods), "恋爱心理学"));
        click(r.findViewById(R.id.af_tv_menu));
        assertEquals("请选择退款理由", ShadowToast.getTextOfLatestToast());
        click(r.findViewById(R.id.tv_refund_reason));
        waitFor("refund reasons", () -> ShadowDialog.getLatestDialog().findViewById(R.id.af_tv_wheel_confirm) != null);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.af_tv_wheel_confirm));
        ((EditText) r.findViewById(R.id.et_refund_reason)).setText("拍错了");
        click(r.findViewById(R.id.af_tv_menu));
        waitFor("refund applied", () -> r.isFinishing());
        // A refund request moves the order to status 5.
        assertEquals("5", Backend.store().row("orders", refund).getString("goodsOrderStatus"));
        assertEquals("商品质量问题：拍错了", Backend.store().row("orders", refund).getString("refundReason"));

        // confirm receipt, review with stars and text, buy again into the cart
        click(row(all, "纯棉白T恤").findViewById(R.id.tv_order_right));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_hint_confirm));
        waitFor("to review", () -> text(row(all, "纯棉白T恤")).contains("立即评价"));
        click(row(all, "纯棉白T恤").findViewById(R.id.tv_order_right));
        AddOrderTalkActivity t = follow(a, AddOrderTalkActivity.class);
        // The fourth star sets the rating to 4, as evaluateValue shows.
        click(t.findViewById(R.id.iv_star4));
        click(t.findViewById(R.id.af_tv_menu));
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        ((EditText) t.findViewById(R.id.et_content)).setText("包装很好");
        click(t.findViewById(R.id.af_tv_menu));
        waitFor("reviewed", () -> t.isFinishing());
        JSONObject review = Backend.store().rows("reviews").get(0);
        assertEquals("4", review.getString("evaluateValue"));
        assertEquals("包装很好", review.getString("evaluateInfo"));
        waitFor("finished order", () -> text(row(all, "纯棉白T恤")).contains("再次购买"));
        click(row(all, "纯棉白T恤").findViewById(R.id.tv_order_right));
        // The cart screen is launched only after the repurchase call answers, hence the wait on
        // the queued intent.
        waitFor("cart", () -> shadowOf(a).peekNextStartedActivity() != null);
        assertEquals(ShoppingCartActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // Buying again adds the order's spec to user 1's cart rows.
        assertTrue(select("carts", "userId", "1").stream().anyMatch(c -> "1".equals(c.getString("youpinGoodsSpecsId"))));
    }

    @Test
    public void m18Addresses() {
        login("3");
        // isReturn puts the list in pick mode, where a row click returns the address to the
        // caller.
        Intent pick = new Intent(MyApplication.app, UserAddressListActivity.class).putExtra("isReturn", true);
        UserAddressListActivity a = start(UserAddressListActivity.class, pick);
        waitFor("list", () -> screen(a).contains("收货地址\n"));
        click(a.findViewById(R.id.af_iv_menu));
        AddUserAddressActivity add = follow(a, AddUserAddressActivity.class);
        // Checks run in a fixed order: name, phone format, city, detail. A 7-digit number fails
        // the phone check.
        click(add.findViewById(R.id.tv_confirm));
        assertEquals("请输入收货人姓名", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.et_address_name)).setText("老张");
        ((EditText) add.findViewById(R.id.et_address_phone)).setText("1390000");
        click(add.findViewById(R.id.tv_confirm));
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.et_address_phone)).setText("13800000003");
        click(add.findViewById(R.id.tv_confirm));
        assertEquals("请选择所在城市", ShadowToast.getTextOfLatestToast());
        click(add.findViewById(R.id.tv_address_area));
        Dialog area = ShadowDialog.getLatestDialog();
        // The area picker fills its values asynchronously; confirming earlier would select
        // nothing.
        waitFor("areas", () -> ((NumberPicker) area.findViewById(R.id.np_province)).getDisplayedValues() != null);
        // Confirming the picker untouched takes its initial province, city and district.
        click(area.findViewById(R.id.tv_dialog_confirm));
        click(add.findViewById(R.id.tv_confirm));
        assertEquals("请输入详细地址", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.et_address_info)).setText("漕溪路1号");
        click(add.findViewById(R.id.tv_confirm));
        waitFor("saved", () -> add.isFinishing());
        // The result is delivered by hand, because Robolectric does not return results from the
        // started editor. The list reloads only in onActivityResult.
        shadowOf(a).receiveResult(new Intent(MyApplication.app, AddUserAddressActivity.class), Activity.RESULT_OK, new Intent());
        waitFor("listed", () -> screen(a).contains("老张\n13800000003\n北京市北京市朝阳区漕溪路1号"));
        // edit
        click(row(a.getWindow().getDecorView(), "漕溪路1号").findViewById(R.id.iv_address_edit));
        AddUserAddressActivity edit = follow(a, AddUserAddressActivity.class);
        assertTrue(screen(edit).startsWith("编辑地址"));
        ((EditText) edit.findViewById(R.id.et_address_info)).setText("漕溪路2号");
        click(edit.findViewById(R.id.tv_confirm));
        waitFor("edited", () -> edit.isFinishing());
        shadowOf(a).receiveResult(new Intent(MyApplication.app, AddUserAddressActivity.class), Activity.RESULT_OK, new Intent());
        waitFor("relisted", () -> screen(a).contains("漕溪路2号"));
        // pick it back
        click(row(a.getWindow().getDecorView(), "漕溪路2号").findViewById(R.id.ll_address));
        assertTrue(a.isFinishing());
        // The picked address travels as a serializable extra, and its shdz field holds the detail
        // line.
        assertEquals("漕溪路2号", ((UserAddressList) shadowOf(a).getResultIntent().getSerializableExtra("address")).shdz);
        // confirmed delete
        UserAddressListActivity b = start(UserAddressListActivity.class);
        waitFor("list", () -> screen(b).contains("漕溪路2号"));
        click(row(b.getWindow().getDecorView(), "漕溪路2号").findViewById(R.id.iv_address_del));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_hint_confirm));
        waitFor("gone", () -> !screen(b).contains("漕溪路2号"));
        assertTrue(select("addresses", "userId", "3").stream().noneMatch(r -> "漕溪路2号".equals(r.getString("shdz"))));
    }

    @Test
    public void m19MyCourses() {
        // Buying course 1 through the API gives user 1 a second course for the ordering checks.
        post("buyCourse", "token", Backend.store().token("1"), "courseId", "1", "payPassword", "123456");
        login("1");
        UserCourseListActivity a = start(UserCourseListActivity.class);
        View studying = page(a, 0);
        waitFor("studying", () -> text(studying).startsWith("恋爱必修课") && text(studying).contains("魅力提升"));
        assertTrue(text(studying).contains("魅力提升·副标题\n共2节课\t 学习进度 5%"));
        // pin the lower one to the top
        row(studying, "魅力提升").performLongClick();
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_top));
        waitFor("pinned", () -> text(studying).startsWith("魅力提升"));
        row(studying, "魅力提升").performLongClick();
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_top));
        assertEquals("已经置顶了!", ShadowToast.getTextOfLatestToast());
        // share
        row(studying, "恋爱必修课").performLongClick();
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_share));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_share_wx));
        // Sharing records a shareCourse mark for the user and course, which the wait looks for in
        // the store.
        waitFor("share recorded", () -> select("marks", "kind", "shareCourse").stream()
                .anyMatch(m -> "1".equals(m.getString("userId")) && "1".equals(m.getString("targetId"))));
        click(a.findViewById(R.id.btn_course2));
        waitFor("finished tab", () -> text(page(a, 1)).contains("暂无已学完的课程"));
        // purchases
        click(a.findViewById(R.id.af_iv_menu));
        UserBuyCourseListActivity buys = follow(a, UserBuyCourseListActivity.class);
        // Both purchases are listed with what was paid, 29.9 and 9.9 coins.
        waitFor("purchases", () -> screen(buys).contains("实付：29.9牛币") && screen(buys).contains("实付：9.9牛币"));
        click(row(buys.getWindow().getDecorView(), "魅力提升"));
        UserBuyCourseDetailsActivity d = follow(buys, UserBuyCourseDetailsActivity.class);
        waitFor("purchase", () -> screen(d).contains("订单号：202405201000001001"));
        assertTrue(screen(d).contains("2节课\n实付：9.9牛币"));
    }

    @Test
    public void m20Collections() {
        login("1");
        UserCollectListActivity a = start(UserCollectListActivity.class);
        waitFor("articles", () -> text(page(a, 0)).contains("聊天的艺术"));
        String[] shows = {"恋爱必修课", "异地恋能坚持吗？", "纯棉白T恤", "分享一个约会地点"};
        int[] tabs = {R.id.btn_collect2, R.id.btn_collect3, R.id.btn_collect4, R.id.btn_collect5};
        // Tabs 2 to 5 map to pager pages 1 to 4; p and want are copied so each lambda sees its own
        // round.
        for (int i = 0; i < 4; i++) {
            click(a.findViewById(tabs[i]));
            int p = i + 1;
            String want = shows[i];
            waitFor(want, () -> text(page(a, p)).contains(want));
        }
        click(a.findViewById(R.id.btn_collect1));
        // The menu button toggles edit mode, and its text changes to mark the mode.
        click(a.findViewById(R.id.af_tv_menu));
        assertEquals("完成", ((TextView) a.findViewById(R.id.af_tv_menu)).getText().toString());
        View articles = page(a, 0);
        click(articles.findViewById(R.id.tv_delete));
        // Deleting with nothing selected is refused before any confirmation.
        assertEquals("请选择要删除的收藏", ShadowToast.getTextOfLatestToast());
        click(row(articles, "聊天的艺术"));
        click(articles.findViewById(R.id.tv_delete));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_hint_confirm));
        waitFor("deleted", () -> text(articles).contains("暂未收藏文章"));
        // No collectArticle mark is left for user 1, so the deletion reached the backend.
        assertTrue(select("marks", "userId", "1").stream().noneMatch(m -> "collectArticle".equals(m.getString("kind"))));
        // left in edit mode: the next visit starts out of it
        UserCollectListActivity b = start(UserCollectListActivity.class);
        // Starting a new activity checks that edit mode is not carried over, which the three
        // following assertions confirm.
        waitFor("goods", () -> text(page(b, 3)).contains("纯棉白T恤"));
        assertEquals("编辑", ((TextView) b.findViewById(R.id.af_tv_menu)).getText().toString());
        assertNull(find(page(b, 3), "全选"));
        assertEquals(View.INVISIBLE, row(page(b, 3), "纯棉白T恤").findViewById(R.id.iv_select).getVisibility());
    }

    @Test
    public void m21LikesAndPosts() {
        login("1");
        UserPraiseListActivity a = start(UserPraiseListActivity.class);
        waitFor("liked articles", () -> text(page(a, 0)).contains("约会去哪儿"));
        click(a.findViewById(R.id.btn_praise2));
        waitFor("liked posts", () -> text(page(a, 1)).contains("暂未点赞帖子"));
        UserPublishListActivity p = start(UserPublishListActivity.class);
        waitFor("my posts", () -> text(page(p, 0)).contains("分享一个约会地点"));
        // The posts screen reuses the same tab id as the likes screen for its second tab.
        click(p.findViewById(R.id.btn_praise2));
        // the signed-in user's comments ("-1" stands for them)
        waitFor("my comments", () -> text(page(p, 1)).contains("我去！"));
    }

    @Test
    public void m22History() {
        // Reading article 3 through the API records a trace stamped now. It must then list ahead
        // of the older seeded entry, as the indexOf comparison checks.
        post("getArticleInfo", "token", Backend.store().token("1"), "id", "3");
        login("1");
        UserHistoryRecordActivity a = start(UserHistoryRecordActivity.class);
        waitFor("history", () -> screen(a).contains("如何提升自信") && screen(a).contains("2024-05-20"));
        assertTrue(screen(a).indexOf("如何提升自信") < screen(a).indexOf("2024-05-20\n10:00\n聊天的艺术"));
        click(a.findViewById(R.id.af_tv_menu));
        // Clearing history asks for confirmation, and afterwards the user has no trace rows.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_hint_confirm));
        waitFor("cleared", () -> screen(a).contains("暂无数据"));
        assertTrue(select("traces", "userId", "1").isEmpty());
    }

    @Test
    public void m23Invite() {
        login("1");
        UserInviteActivity a = start(UserInviteActivity.class);
        // Counting the pager's pages ends the wait when exactly two invite posters are loaded.
        waitFor("invite", () -> list(a, R.id.vp_invite) == 2);
        assertEquals("每邀请一位好友注册得20积分", ((TextView) a.findViewById(R.id.tv_invite_rules)).getText().toString());
        click(a.findViewById(R.id.tv_invite_share));
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share.isShowing());
        click(share.findViewById(R.id.tv_share_wx));
        // Choosing a share target dismisses the share dialog.
        waitFor("shared", () -> !share.isShowing());
        click(a.findViewById(R.id.tv_invite_list));
        InviteUserListActivity l = follow(a, InviteUserListActivity.class);
        waitFor("invited", () -> screen(l).contains("阿花\n2024-05-21 09:00:00") && screen(l).contains("老张"));
        click(l.findViewById(R.id.btn_time_today));
        waitFor("none today", () -> screen(l).contains("暂无数据"));
    }

    @Test
    public void m24Partner() {
        // Setting user 4's registration time to now makes that customer count as today, this week
        // and this month. The filter loop below relies on this.
        post("updateUserInfo", "token", Backend.store().token("4"),
                "createDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
        login("1");
        UserPartnerPlanActivity plan = start(UserPartnerPlanActivity.class);
        waitFor("plan", () -> plan.findViewById(R.id.iv_contact).getVisibility() == View.VISIBLE);
        UserPartnerCenterActivity a = start(UserPartnerCenterActivity.class);
        waitFor("centre", () -> screen(a).contains("铁牛小明\n铜牌合伙人\n查看等级\n12\n含待结算0"));
        // The withdrawable amount is read from its own view, apart from the header text.
        assertEquals("88.5", ((TextView) a.findViewById(R.id.tv_money_withdrawal)).getText().toString());
        click(a.findViewById(R.id.tv_partner_level_go));
        UserPartnerLevelActivity level = follow(a, UserPartnerLevelActivity.class);
        waitFor("level", () -> screen(level).contains("5%\n5元\n满足以下规则可升级成为银牌合伙人\n未达标\n推广金额达500.0元(还差380.0元)"));
        click(a.findViewById(R.id.ll_money_all));
        UserPartnerIncomeActivity income = follow(a, UserPartnerIncomeActivity.class);
        TextView total = (TextView) income.findViewById(R.id.tv_money_all);
        waitFor("income", () -> total.getText().toString().equals("12"));
        click(income.findViewById(R.id.tv_time_custom));
        Intent pick = shadowOf(income).getNextStartedActivity();
        // The date picker is started by hand from the queued intent, and its result is fed back to
        // the income screen below.
        DatePickerActivity d = start(DatePickerActivity.class, pick);
        click(d.findViewById(R.id.tv_date_start));
        pickDate(ShadowDialog.getLatestDialog(), 2024, 5, 1);
        pickDate(ShadowDialog.getLatestDialog(), 2024, 5, 19);
        click(d.findViewById(R.id.tv_confirm));
        shadowOf(income).receiveResult(pick, Activity.RESULT_OK, shadowOf(d).getResultIntent());
        waitFor("income before the 20th", () -> total.getText().toString().equals("0"));
        assertTrue(screen(income).contains("05/01-05/19"));
        click(a.findViewById(R.id.ll_order_count));
        PromoteOrderListActivity orders = follow(a, PromoteOrderListActivity.class);
        click(orders.findViewById(R.id.btn_goods_order));
        waitFor("promoted orders", () -> screen(orders).contains("阿花\n2024-05-20 10:00:00\n待付款\n共1件商品  合计：39.9"));
        click(a.findViewById(R.id.ll_customer_count));
        PromoteUserListActivity users = follow(a, PromoteUserListActivity.class);
        waitFor("customers", () -> screen(users).contains("老张"));
        assertTrue(screen(users).contains("全部\n今日\n本周\n本月\n"));
        // Filters 2 to 4 exclude the other customer, and only filter 1, the full list, shows them.
        // Ending on filter 1 restores the full list before the search.
        for (int id : new int[]{R.id.btn_type2, R.id.btn_type3, R.id.btn_type4, R.id.btn_type1}) {
            click(users.findViewById(id));
            // settle is used instead of a wait, since the asserted text is present both before and
            // after filtering.
            settle();
            assertTrue(screen(users).contains("小李"));
            assertEquals(id == R.id.btn_type1, screen(users).contains("老张"));
        }
        ((EditText) users.findViewById(R.id.et_search)).setText("阿花");
        waitFor("search", () -> !screen(users).contains("老张") && screen(users).contains("阿花"));
        click(a.findViewById(R.id.tv_partner_product));
        PromoteProductListActivity products = follow(a, PromoteProductListActivity.class);
        waitFor("courses", () -> text(page(products, 0)).contains("佣金比例 10%\n预计可赚 ¥2"));
        click(products.findViewById(R.id.btn_product2));
        // Worked number: 10% of a 59 price gives the expected 5.9 commission.
        waitFor("goods", () -> text(page(products, 1)).contains("纯棉白T恤\n¥59\n佣金比例 10%\n预计可赚 ¥5.9"));
    }

    @Test
    public void m25Withdraw() {
        signIn("1");
        WithdrawalCenterActivity a = start(WithdrawalCenterActivity.class);
        waitFor("balance", () -> screen(a).contains("¥88.5"));
        click(a.findViewById(R.id.tv_add_withdrawal));
        // Withdrawal is refused until identity is verified.
        assertEquals("请先进行身份验证", ShadowToast.getTextOfLatestToast());
        click(a.findViewById(R.id.tv_bind_idcard));
        BindIdcardActivity bind = follow(a, BindIdcardActivity.class);
        click(bind.findViewById(R.id.tv_confirm));
        assertEquals("请输入真实姓名", ShadowToast.getTextOfLatestToast());
        ((EditText) bind.findViewById(R.id.et_name)).setText("王小明");
        ((EditText) bind.findViewById(R.id.et_idcard)).setText("110101199001011234");
        click(bind.findViewById(R.id.tv_confirm));
        waitFor("bound", () -> bind.isFinishing());
        assertEquals("王小明", Backend.store().row("users", "1").getString("trueName"));
        click(a.findViewById(R.id.tv_add_withdrawal));
        // A confirmation dialog stands between the request and the withdrawal form.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
        AddWithdrawalActivity w = follow(a, AddWithdrawalActivity.class);
        click(w.findViewById(R.id.tv_add_withdrawal));
        assertEquals("请选择提现方式", ShadowToast.getTextOfLatestToast());
        // add a WeChat account, choose it
        click(w.findViewById(R.id.tv_withdrawal_type));
        Intent choose = shadowOf(w).getNextStartedActivity();
        WithdrawalAccountActivity acc = start(WithdrawalAccountActivity.class, choose);
        waitFor("accounts", () -> screen(acc).contains("支付宝"));
        // With the menu toggled, a row click opens the account editor instead of choosing the
        // account. The second toggle restores choosing.
        click(acc.findViewById(R.id.af_tv_menu));
        click(row(acc.findViewById(R.id.rv_account), "微信"));
        Intent edit = shadowOf(acc).getNextStartedActivity();
        AddWithdrawalAccountActivity add = start(AddWithdrawalAccountActivity.class, edit);
        // The editor prefills the name bound during identity verification.
        assertEquals("王小明", ((EditText) add.findViewById(R.id.et_name)).getText().toString());
        ((EditText) add.findViewById(R.id.et_account)).setText("wx_xiaoming");
        click(add.findViewById(R.id.tv_confirm));
        waitFor("account saved", () -> add.isFinishing());
        assertEquals("wx_xiaoming", Backend.store().row("users", "1").getString("wxAcount"));
        // Results are passed by hand down the chain: editor to account list, and account list to
        // the withdrawal form.
        shadowOf(acc).receiveResult(edit, Activity.RESULT_OK, shadowOf(add).getResultIntent());
        click(acc.findViewById(R.id.af_tv_menu));
        click(row(acc.findViewById(R.id.rv_account), "wx_xiaoming"));
        click(acc.findViewById(R.id.tv_confirm));
        shadowOf(w).receiveResult(choose, Activity.RESULT_OK, shadowOf(acc).getResultIntent());
        assertEquals("微信", ((TextView) w.findViewById(R.id.tv_withdrawal_type)).getText().toString());
        // the chosen method comes preselected the next time
        click(w.findViewById(R.id.tv_withdrawal_type));
        WithdrawalAccountActivity again = start(WithdrawalAccountActivity.class, shadowOf(w).getNextStartedActivity());
        waitFor("accounts again", () -> screen(again).contains("wx_xiaoming"));
        click(again.findViewById(R.id.tv_confirm));
        assertTrue(again.isFinishing());
        // over the balance, then within it
        EditText money = w.findViewById(R.id.et_money);
        money.setText("100");
        click(w.findViewById(R.id.tv_add_withdrawal));
        // Worked number: 100 is more than the 88.5 available, so the request is refused.
        assertEquals("可提现金额不足", ShadowToast.getTextOfLatestToast());
        money.setText("");
        // Appending goes through the field's input filtering, unlike setText with digits only, so
        // the letters are dropped.
        money.getText().append("abc20"); // typed: the amount takes no letters
        assertEquals("20", money.getText().toString());
        click(w.findViewById(R.id.tv_add_withdrawal));
        waitFor("applied", () -> w.isFinishing());
        // Worked number: 88.5 less the 20 withdrawn leaves 68.50, and the log records the chosen
        // method and amount.
        assertEquals("68.50", Backend.store().row("users", "1").getString("tixMoney"));
        JSONObject log = Backend.store().rows("tixLogs").get(0);
        assertEquals("微信", log.getString("tixType"));
        assertEquals("20.00", log.getString("tixMoney"));
    }

    // ------------------------------------------------------------------ helpers

    /** Signs in with the profile the app's sync stores, which the pay dialogs read (pay password). */
    private static void signIn(String userId) {
        // The pay dialogs check the password stored under user_pay_pwd, so it is copied from the
        // user's backend row.
        login(userId);
        SpUtils.putData(MyApplication.app, "user_pay_pwd", Backend.store().row("users", userId).getString("payPassword"));
    }

    /** User 1 orders one of a spec at once (points goods for specs of points goods) to address 1: the order id. */
    private static String order(String specId) {
        // Specs with a positive goodsPoint are points goods. They go to the points-order endpoint
        // and the rest to buy-now. The order id is taken from the first entry of the response's
        // data array.
        boolean points = Double.parseDouble(Backend.store().row("specs", specId).getString("goodsPoint")) > 0;
        return post(points ? "addPointGoodsOrder" : "addYoupinGoodsOrderBuyNow", "token", Backend.store().token("1"),
                "addressId", "1", "youpinGoodsSpecsId", specId, "youpinGoodsCount", "1")
                .getJSONArray("data").getJSONObject(0).getString("orderId");
    }

    /**
     * Compares values as strings. Rows that lack the field give null, which never equals value, so
     * they are left out.
     */
    private static List<JSONObject> select(String table, String field, String value) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject r : Backend.store().rows(table)) {
            if (value.equals(r.getString(field))) out.add(r);
        }
        return out;
    }

    /**
     * Asserting the class first makes a wrong navigation fail with a clear message before anything
     * is started.
     */
    private static <T extends Activity> T follow(Activity from, Class<T> cls) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return start(cls, next);
    }

    /**
     * Works only for a RecyclerView or a ViewPager; any other view fails the cast. A view with no
     * adapter counts as 0.
     */
    private static int list(Activity a, int id) {
        View v = a.findViewById(id);
        if (v instanceof RecyclerView) {
            return ((RecyclerView) v).getAdapter() == null ? 0 : ((RecyclerView) v).getAdapter().getItemCount();
        }
        return ((ViewPager) v).getAdapter() == null ? 0 : ((ViewPager) v).getAdapter().getCount();
    }

    /** The outermost list row (a child of a RecyclerView) under root that shows the text. */
    private static View row(View root, String text) {
        View v = find(root, text), row = null;
        assertTrue("no row with " + text, v != null);
        // Walks up from the matching text view to root. Each view whose parent is a RecyclerView
        // replaces the last, so the outermost row wins and null comes back if there is none.
        for (; v != root; v = (View) v.getParent()) {
            if (v.getParent() instanceof RecyclerView) row = v;
        }
        return row;
    }

    private static View find(View v, String text) {
        // INVISIBLE and GONE subtrees are skipped, so hidden rows and texts never match. The
        // search is depth-first in child order and returns the first match by substring.
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** The view of a view pager's page. */
    private static View page(Activity a, int position) {
        // Assumes the pager has the id viewPager and a FragmentStatePagerAdapter. The view is null
        // while the fragment has none.
        ViewPager vp = (ViewPager) a.findViewById(R.id.viewPager);
        return ((FragmentStatePagerAdapter) vp.getAdapter()).getItem(position).getView();
    }

    /** Turns a wheel of a picker dialog to the value, as a swipe does. */
    private static void wheel(Dialog d, int id, int value) {
        try {
            // setValueInternal is private; calling it with notify true fires the value-change
            // listener as a swipe does. setValue would not notify.
            java.lang.reflect.Method m = NumberPicker.class.getDeclaredMethod("setValueInternal", int.class, boolean.class);
            m.setAccessible(true);
            m.invoke(d.findViewById(id), value, true);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        idle();
    }

    /**
     * Turns year, month and day in that order on the one dialog, then confirms it.
     */
    private static void pickDate(Dialog d, int year, int month, int day) {
        wheel(d, R.id.mWheelView1, year);
        wheel(d, R.id.mWheelView2, month);
        wheel(d, R.id.mWheelView3, day);
        click(d.findViewById(R.id.af_tv_wheel_confirm));
    }

    /** Posts a form to the backend stand-in as the app does, to set up what a test starts from. */
    private static JSONObject post(String method, String... kv) {
        StringBuilder body = new StringBuilder();
        try {
            // Pairs keys with the values after them; an odd trailing key is ignored. Only values
            // are URL-encoded, so keys must already be form-safe.
            for (int i = 0; i + 1 < kv.length; i += 2) {
                body.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(java.net.URLEncoder.encode(kv[i + 1], "UTF-8"));
            }
            // An unset tieniu.api property gives a malformed URL. That IOException, like an HTTP
            // error on getInputStream, is rethrown unchecked.
            java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(
                    System.getProperty("tieniu.api") + "/rest/" + method).openConnection();
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (java.io.OutputStream out = c.getOutputStream()) {
                out.write(body.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
            }
            try (java.io.InputStream in = c.getInputStream()) {
                return JSON.parseObject(new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8));
            }
        } catch (java.io.IOException e) {
            throw new RuntimeException(e);
        }
    }
}
