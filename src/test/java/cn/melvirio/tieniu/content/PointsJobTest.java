/*
 * Drives the points-shop screens under Robolectric against Backend.store(): the shop tabs and
 * their "more" lists, goods search and its history, exchanging a good for points, buying the VIP
 * year card, and the exchange records. Balances are read from the users table before an action and
 * compared afterwards, so expected numbers follow the data rather than being fixed. Robolectric
 * does not launch activities on its own. Each screen change is therefore followed by taking the
 * intent the current activity started and starting the target activity with it. The exchange
 * helper runs the details page's dialog sequence, and p3 uses it both for a user who can afford
 * the good and for one who cannot.
 */
package cn.melvirio.tieniu.content;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import cn.melvirio.tieniu.JobTest;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.app.MyApplication;
import cn.melvirio.tieniu.backend.Backend;
import cn.melvirio.tieniu.ui.first.activity.IntegralGoodsCourseListActivity;
import cn.melvirio.tieniu.ui.first.activity.IntegralShopActivity;
import cn.melvirio.tieniu.ui.first.activity.ExchangeVipYearCardActivity;
import cn.melvirio.tieniu.ui.first.activity.ExchangeRecordListActivity;
import cn.melvirio.tieniu.ui.first.activity.IntegralGoodsDetailsActivity;
import cn.melvirio.tieniu.ui.first.activity.ExchangeIntegralGoodsActivity;
import cn.melvirio.tieniu.ui.fourth.activity.AddOrderSuccessActivity;
import cn.melvirio.tieniu.ui.fifth.activity.GetIntegralActivity;
import cn.melvirio.tieniu.ui.first.activity.SearchIntegralGoodsActivity;
import cn.melvirio.tieniu.ui.first.activity.SearchIntegralGoodsResultActivity;

import static cn.melvirio.tieniu.content.ArticleJobTest.profile;
import static cn.melvirio.tieniu.content.ArticleJobTest.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@Config(qualifiers = "w360dp-h1280dp")
public class PointsJobTest extends JobTest {

    @Test
    public void p1PointsShop() {
        profile(login("1"));
        IntegralShopActivity a = start(IntegralShopActivity.class);
        // The header balance is built from the stored userPoint, so the assertion holds whatever
        // the fixture holds.
        int points = Backend.store().row("users", "1").getIntValue("userPoint");
        shows(a, points + " 积分", "定制笔记本", "200积分", "恋爱必修课", "高情商聊天");
        // The default tab does not list the VIP-only pillow; it appears only after switching tabs.
        assertTrue(!screen(a).contains("会员专享抱枕"));

        // the VIP tab: VIP goods and courses, and its "more" lists
        click(a.findViewById(R.id.rb_vip_user));
        shows(a, "会员专享抱枕", "婚后相处之道");
        assertTrue(!screen(a).contains("定制笔记本"));
        click(a.findViewById(R.id.tv_more_course));
        // The tap only records an intent. Starting the list from that intent keeps the extras that
        // choose the course list.
        Intent more = shadowOf(a).getNextStartedActivity();
        IntegralGoodsCourseListActivity courses = start(IntegralGoodsCourseListActivity.class, more);
        shows(courses, "课程列表", "价格\n最新\n人气\n销量\n", "婚后相处之道", "200积分");
        // the list is back after the screen is recreated
        shows(Robolectric.buildActivity(IntegralGoodsCourseListActivity.class, more).setup().recreate().get(), "婚后相处之道");
        click(a.findViewById(R.id.tv_more_goods));
        // The goods "more" link opens the same list activity, and the intent decides that it shows
        // goods.
        IntegralGoodsCourseListActivity goods = start(IntegralGoodsCourseListActivity.class, shadowOf(a).getNextStartedActivity());
        shows(goods, "商品列表", "会员专享抱枕", "400积分");
    }

    @Test
    public void p2SearchPointsGoods() {
        IntegralShopActivity shop = start(IntegralShopActivity.class);
        shows(shop, "定制笔记本");
        click(shop.findViewById(R.id.iv_search));
        SearchIntegralGoodsActivity a = start(SearchIntegralGoodsActivity.class, shadowOf(shop).getNextStartedActivity());
        shows(a, "笔记本", "抱枕");
        ((TextView) a.findViewById(R.id.et_search)).setText("笔");
        ((TextView) a.findViewById(R.id.et_search)).setText("笔记");
        // Setting the text alone starts nothing; only the search editor action below opens the
        // results.
        assertNull(shadowOf(a).getNextStartedActivity());
        ((TextView) a.findViewById(R.id.et_search)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        SearchIntegralGoodsResultActivity r = start(SearchIntegralGoodsResultActivity.class, shadowOf(a).getNextStartedActivity());
        shows(r, "定制笔记本", "200积分");
        ((TextView) r.findViewById(R.id.et_search)).setText("没有的东西");
        // Changing the query on the results page searches again, and the reply is awaited rather
        // than checked at once.
        waitFor("no result", () -> !screen(r).contains("定制笔记本"));

        // the search is kept in the history
        SearchIntegralGoodsActivity again = start(SearchIntegralGoodsActivity.class);
        // A new search screen lists the submitted query among its history tags.
        waitFor("history", () -> text(again.findViewById(R.id.mTagFlowLayout)).contains("笔记"));
    }

    @Test
    public void p3ExchangePointsGoods() {
        profile(login("1"));
        // The balance is read before exchanging; the order page must show it, and afterwards it
        // must have dropped by the price.
        int points = Backend.store().row("users", "1").getIntValue("userPoint");
        IntegralGoodsDetailsActivity a = start(IntegralGoodsDetailsActivity.class,
                new Intent(MyApplication.app, IntegralGoodsDetailsActivity.class).putExtra("id", "101"));
        shows(a, "定制笔记本", "市场参考价：¥ 49", "200积分");
        exchange(a);
        ExchangeIntegralGoodsActivity order = start(ExchangeIntegralGoodsActivity.class, next(a));
        shows(order, "确认订单", "定制笔记本", "选择：蓝色", "（余额" + points + "）", "小明", "北京市北京市朝阳区建国路1号");
        click(order.findViewById(R.id.tv_confirm_order));
        // The latest dialog is only taken to be the pay dialog once it has tv_balance, because the
        // warning dialog came before it.
        waitFor("pay dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_balance) != null);
        android.app.Dialog pay = ShadowDialog.getLatestDialog();
        assertEquals("余额 " + points + "积分", ((TextView) pay.findViewById(R.id.tv_balance)).getText().toString());
        click(pay.findViewById(R.id.tv_confirm));
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.et_pay_pwd)).setText("123456");
        // Entering the six-digit password is enough to pay; the order screen finishing marks
        // success.
        waitFor("paid", order::isFinishing);
        Intent done = next(order);
        AddOrderSuccessActivity success = start(AddOrderSuccessActivity.class, done);
        shows(success, "支付成功");
        // The success intent's orderId extra is the key of the new row in the orders table.
        JSONObject row = Backend.store().row("orders", done.getStringExtra("orderId"));
        // The three fields are joined so one assertion checks orderType 2, goodsOrderStatus 1 and
        // userId 1.
        assertEquals("2 1 1", row.getString("orderType") + " " + row.getString("goodsOrderStatus") + " " + row.getString("userId"));
        // 200 is the good's price shown on the details page.
        assertEquals(points - 200, Backend.store().row("users", "1").getIntValue("userPoint"));

        // too few points: the details page offers to earn some
        profile(login("3"));
        IntegralGoodsDetailsActivity poor = start(IntegralGoodsDetailsActivity.class,
                new Intent(MyApplication.app, IntegralGoodsDetailsActivity.class).putExtra("id", "101"));
        shows(poor, "定制笔记本");
        exchange(poor);
        // User 3 lacks the points, so after the no-returns warning a shortage hint appears instead
        // of the order page.
        waitFor("hint", () -> text(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("您的积分余额不足"));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_hint_confirm));
        // Confirming the hint opens the earn-points screen.
        assertEquals(GetIntegralActivity.class.getName(), shadowOf(poor).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void p4VipYearCard() {
        // too few points
        profile(login("3"));
        ExchangeVipYearCardActivity poor = start(ExchangeVipYearCardActivity.class);
        shows(poor, "积分兑换VIP年卡", "VIP年卡", "市场参考价：¥ 198", "3000积分");
        click(poor.findViewById(R.id.tv_ok));
        // The null check comes first because no dialog may exist yet when the condition is first
        // tested.
        waitFor("hint", () -> ShadowDialog.getLatestDialog() != null
                && text(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("您的积分余额不足"));

        // enough points: the card is bought and the user becomes VIP for a year
        profile(login("5"));
        JSONObject before = Backend.store().row("users", "5");
        ExchangeVipYearCardActivity a = start(ExchangeVipYearCardActivity.class);
        shows(a, "3000积分");
        click(a.findViewById(R.id.tv_ok));
        waitFor("bought", a::isFinishing);
        JSONObject after = Backend.store().row("users", "5");
        // 3000 is the card's price shown on the page, taken from user 5's balance.
        assertEquals(before.getIntValue("userPoint") - 3000, after.getIntValue("userPoint"));
        // vipFlag goes from 0 before the exchange to 1 after it.
        assertEquals("0 1", before.getString("vipFlag") + " " + after.getString("vipFlag"));
    }

    @Test
    public void p5ExchangeRecords() {
        login("5");
        IntegralShopActivity shop = start(IntegralShopActivity.class);
        shows(shop, "定制笔记本");
        click(shop.findViewById(R.id.tv_integral_goods_record));
        ExchangeRecordListActivity a = start(ExchangeRecordListActivity.class, shadowOf(shop).getNextStartedActivity());
        shows(a, "兑换记录\n课程\n商品\n", "高情商聊天", "100积分", "兑换时间: 2024-05-23", "会员专享抱枕", "400积分", "规格: 灰色");
        click(a.findViewById(R.id.btn_record2));
        // The second record button moves the pager to page index 1.
        assertEquals(1, ((android.support.v4.view.ViewPager) a.findViewById(R.id.viewPager)).getCurrentItem());
    }

    /** The next activity the given one starts, once it does. */
    static Intent next(android.app.Activity a) {
        // A one-element array lets the lambda store the intent, since a local variable captured by
        // a lambda must be effectively final.
        Intent[] next = new Intent[1];
        // Robolectric's getNextStartedActivity removes the intent it returns, so the first
        // non-null result has to be kept, not fetched again.
        waitFor("next screen", () -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Exchange, the spec dialog (first spec chosen), then the no-returns warning. */
    private static void exchange(IntegralGoodsDetailsActivity a) {
        // The details page has loaded once its price text, which contains the points label, is on
        // screen.
        waitFor("specs", () -> screen(a).contains("积分"));
        click(a.findViewById(R.id.tv_ok));
        // Confirming the spec dialog straight away accepts the spec that is preselected.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_confirm));
        android.app.Dialog warn = ShadowDialog.getLatestDialog();
        assertTrue(text(warn.getWindow().getDecorView()).contains("积分商品不支持退货，确定要兑换此商品？"));
        // Confirming the warning leads to the order page when the points suffice, or to the
        // shortage hint when they do not.
        click(warn.findViewById(R.id.tv_hint_confirm));
    }
}
