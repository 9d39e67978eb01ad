/*
 * Runs Robolectric tests that drive the shop from MainActivity's fourth tab through lists, search,
 * the goods page, the cart and checkout. The tests check both what the screens show and the rows
 * in the backend store. Screens are chained through opened(), which takes the intent a screen has
 * just started and starts that activity with it, so extras carry across. The helpers find, item
 * and row locate list rows by their shown text. The helpers carts, count, reviews and collected
 * read the store directly. Tests that log in as different users assume the store's seeded goods,
 * prices and carts. PayTask.paidForTests is a static flag, so it is reset in a finally block.
 */
package cn.melvirio.tieniu.shop;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import cn.melvirio.aframework.adapter.ZmPagerAdapter;
import cn.melvirio.aframework.cache.ACache;
import cn.melvirio.aframework.utils.SpUtils;
import cn.melvirio.tieniu.JobTest;
import cn.melvirio.tieniu.MainActivity;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.app.MyApplication;
import cn.melvirio.tieniu.backend.Backend;
import cn.melvirio.tieniu.bean.GoodsSpecList;
import cn.melvirio.tieniu.dialog.GoodsSpecDialog;
import cn.melvirio.tieniu.ui.fifth.activity.AddUserAddressActivity;
import cn.melvirio.tieniu.ui.fifth.activity.UserAddressListActivity;
import cn.melvirio.tieniu.ui.fourth.FourthFragment;
import cn.melvirio.tieniu.ui.fourth.activity.AddGoodsOrderActivity;
import cn.melvirio.tieniu.ui.fourth.activity.AddOrderSuccessActivity;
import cn.melvirio.tieniu.ui.fourth.activity.CategoryGoodsListActivity;
import cn.melvirio.tieniu.ui.fourth.activity.GoodsCategoryActivity;
import cn.melvirio.tieniu.ui.fourth.activity.GoodsDetailsActivity;
import cn.melvirio.tieniu.ui.fourth.activity.GoodsTalkListActivity;
import cn.melvirio.tieniu.ui.fourth.activity.MonthGoodsListActivity;
import cn.melvirio.tieniu.ui.fourth.activity.SearchGoodsActivity;
import cn.melvirio.tieniu.ui.fourth.activity.SearchGoodsResultActivity;
import cn.melvirio.tieniu.ui.fourth.activity.ShoppingCartActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** S1-S12: the shop, from MainActivity's tab 4 to a paid order. A tall screen keeps the lists on it. */
@Config(qualifiers = "w400dp-h1600dp")
public class ShopJobTest extends JobTest {

    // ---------------------------------------------------------------- S1-S5 shop home and lists

    @Test
    public void s1ShopHome() {
        // User 1's cart rows are counted later to predict the badge.
        login("1");
        View shop = shopTab(start(MainActivity.class));
        // Four category cells means three classes plus the "all categories" entry. The banner only
        // needs an adapter, because its pages are not inspected.
        waitFor("banner, categories, goods, tabs", () -> items(shop.findViewById(R.id.rv_category)) == 4
                && items(shop.findViewById(R.id.rv_goods)) == 3
                && ((RadioGroup) shop.findViewById(R.id.mRadioGroup)).getChildCount() == 3
                && ((ViewPager) shop.findViewById(R.id.bannerViewPager)).getAdapter() != null);
        assertEquals("服饰\n礼物\n书籍\n全部分类\n", text(shop.findViewById(R.id.rv_category)));
        assertEquals("精选\n服饰\n礼物\n", text(shop.findViewById(R.id.mRadioGroup)));
        ViewPager pages = shop.findViewById(R.id.viewPager);
        // The pager's fragments come from the adapter by position, so getItem(0) is the first
        // tab's page.
        View chosen = ((ZmPagerAdapter) pages.getAdapter()).getItem(0).getView();
        waitFor("精选 grid", () -> text(chosen).contains("香薰礼盒"));
        // The first tab holds the T-shirt and the gift box but not the book, so it is not simply
        // every goods item.
        assertTrue(text(chosen).contains("纯棉白T恤") && !text(chosen).contains("恋爱心理学"));
        // Tapping the third radio button must move the pager to index 2; tabs and pages are
        // matched by position.
        click(((RadioGroup) shop.findViewById(R.id.mRadioGroup)).getChildAt(2));
        assertEquals(2, pages.getCurrentItem());
        View gifts = ((ZmPagerAdapter) pages.getAdapter()).getItem(2).getView();
        waitFor("礼物 grid", () -> text(gifts).contains("香薰礼盒"));
        assertFalse(text(gifts).contains("纯棉白T恤"));
        // The badge shows the number of cart rows, not the summed quantities. The count is
        // captured once, before waiting.
        String count = String.valueOf(carts("1").size());
        waitFor("cart badge", () -> text(shop.findViewById(R.id.tv_cart_count)).equals(count + "\n"));
        assertEquals(View.VISIBLE, shop.findViewById(R.id.iv_shopping_cart).getVisibility());
    }

    @Test
    public void s2NewestGoodsSort() {
        MainActivity main = start(MainActivity.class);
        click(shopTab(main).findViewById(R.id.tv_all));
        MonthGoodsListActivity m = opened(main, MonthGoodsListActivity.class);
        // Newest first is the default order. Each later step checks only the relative order of the
        // three names, through inOrder.
        waitFor("newest", () -> inOrder(screen(m), "纯棉白T恤", "香薰礼盒", "恋爱心理学"));
        click(m.findViewById(R.id.sortViewPrice));
        waitFor("price low to high", () -> inOrder(screen(m), "恋爱心理学", "纯棉白T恤", "香薰礼盒"));
        click(m.findViewById(R.id.sortViewSales));
        waitFor("best sellers first", () -> inOrder(screen(m), "香薰礼盒", "纯棉白T恤", "恋爱心理学"));
        // Price after a different sort starts again at low to high. Only a second tap in a row
        // flips it to high to low.
        click(m.findViewById(R.id.sortViewPrice));
        waitFor("price low to high again", () -> inOrder(screen(m), "恋爱心理学", "纯棉白T恤", "香薰礼盒"));
        click(m.findViewById(R.id.sortViewPrice));
        waitFor("price high to low", () -> inOrder(screen(m), "香薰礼盒", "纯棉白T恤", "恋爱心理学"));
    }

    @Test
    public void s3CategoriesFilter() {
        MainActivity main = start(MainActivity.class);
        View shop = shopTab(main);
        waitFor("categories", () -> items(shop.findViewById(R.id.rv_category)) == 4);
        click(item(shop.findViewById(R.id.rv_category), "全部分类"));
        GoodsCategoryActivity c = opened(main, GoodsCategoryActivity.class);
        View grid = c.findViewById(R.id.rv_category);
        // The class page lists only the three classes, without the "all" entry that the home strip
        // adds.
        waitFor("all classes", () -> text(grid).equals("服饰\n礼物\n书籍\n"));
        EditText filter = c.findViewById(R.id.et_search);
        filter.setText("书");
        // The filter matches part of a name: "书" keeps only the book class.
        waitFor("filtered by name", () -> text(grid).equals("书籍\n"));
        filter.setText("无此类");
        // A filter that matches nothing must leave zero items, not a stale list.
        waitFor("no class", () -> items(grid) == 0);
        filter.setText("");
        waitFor("empty filter, all classes", () -> text(grid).equals("服饰\n礼物\n书籍\n"));
        click(item(grid, "书籍"));
        CategoryGoodsListActivity books = opened(c, CategoryGoodsListActivity.class);
        waitFor("the class's goods", () -> screen(books).contains("恋爱心理学"));
        // The class name heads the opened list, so its screen text starts with it.
        assertTrue(screen(books).startsWith("书籍"));
    }

    @Test
    public void s4CategoryGoodsSort() {
        MainActivity main = start(MainActivity.class);
        View shop = shopTab(main);
        waitFor("categories", () -> items(shop.findViewById(R.id.rv_category)) == 4);
        click(item(shop.findViewById(R.id.rv_category), "服饰"));
        CategoryGoodsListActivity c = opened(main, CategoryGoodsListActivity.class);
        waitFor("服饰 goods", () -> screen(c).contains("纯棉白T恤"));
        click(c.findViewById(R.id.sortViewPrice));
        // Price is tapped and then time, so the list is re-sorted twice. Both re-queries must keep
        // the class filter, which is why goods of other classes must stay absent.
        click(c.findViewById(R.id.sortViewTime));
        waitFor("sorted, still one class", () -> screen(c).contains("纯棉白T恤"));
        assertTrue(screen(c).startsWith("服饰") && !screen(c).contains("香薰礼盒") && !screen(c).contains("恋爱心理学"));
    }

    @Test
    public void s5SearchGoods() {
        MainActivity main = start(MainActivity.class);
        click(shopTab(main).findViewById(R.id.iv_search));
        SearchGoodsActivity s = opened(main, SearchGoodsActivity.class);
        View hot = s.findViewById(R.id.mTagFlowLayout1), history = s.findViewById(R.id.mTagFlowLayout);
        waitFor("hot words", () -> text(hot).equals("T恤\n礼盒\n心理学\n"));
        click(s.findViewById(R.id.tv_del_history));
        // With nothing in the history, the clear button only toasts and opens no confirm dialog;
        // the dialog appears only later, once a word has been stored.
        assertEquals("已清空搜索历史", ShadowToast.getTextOfLatestToast());
        EditText key = s.findViewById(R.id.et_search);
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Searching with an empty field toasts the field's hint and starts nothing.
        assertEquals(key.getHint().toString(), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(s).getNextStartedActivity());
        // typing alone neither searches nor keeps the word
        key.setText("礼盒");
        assertNull(shadowOf(s).getNextStartedActivity());
        assertEquals("", text(history));
        // Child 1 of the hot-word layout is the second hot word. Tapping it both stores the word
        // in the history and opens the results.
        click(((ViewGroup) hot).getChildAt(1));
        assertEquals("礼盒\n", text(history));
        SearchGoodsResultActivity r = opened(s, SearchGoodsResultActivity.class);
        waitFor("results", () -> screen(r).contains("香薰礼盒"));
        assertFalse(screen(r).contains("纯棉白T恤"));
        ((EditText) r.findViewById(R.id.et_search)).setText("T恤");
        // Editing the query on the results page must query again without a new search action.
        waitFor("re-query on edit", () -> screen(r).contains("纯棉白T恤") && !screen(r).contains("香薰礼盒"));
        // The search page is still alive under the results page, so its clear button can be used
        // here. The confirm must empty both the shown history and the ACache entry.
        click(s.findViewById(R.id.tv_del_history));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(text(confirm.getWindow().getDecorView()).contains("确定清空搜索历史？"));
        click(confirm.findViewById(R.id.tv_hint_confirm));
        assertEquals("", text(history));
        assertNull(ACache.get(s).getAsString("history_list_goods"));
    }

    // ---------------------------------------------------------------- S6-S10 goods page

    @Test
    public void s6GoodsPage() {
        login("1");
        // Marking the user as VIP in SpUtils makes the page show the VIP price and discount line.
        SpUtils.putData(MyApplication.app, "user_is_vip", "1"); // stored with the user at sign-in
        MainActivity main = start(MainActivity.class);
        View shop = shopTab(main);
        // The goods strip and a non-empty app_config entry in SpUtils must both be present before
        // the first goods item is tapped.
        waitFor("strip and config", () -> items(shop.findViewById(R.id.rv_goods)) == 3
                && !"".equals(SpUtils.getData(main, "app_config", "")));
        click(((RecyclerView) shop.findViewById(R.id.rv_goods)).getChildAt(0));
        GoodsDetailsActivity g = opened(main, GoodsDetailsActivity.class);
        int reviews = reviews("1");
        // The page counts as loaded once its first spec label is shown. Its review total must
        // match the reviews stored for goods 1.
        waitFor("goods, spec, reviews", () -> s(g, R.id.tv_goods_spec).equals("白色 M")
                && s(g, R.id.tv_talk_count).equals(reviews + "条好评"));
        assertEquals("纯棉白T恤", s(g, R.id.tv_goods_name));
        assertEquals("1/2", s(g, R.id.tv_banner_index));
        assertEquals("¥49", s(g, R.id.tv_goods_price));
        assertEquals("原价：¥199", s(g, R.id.tv_goods_old_price));
        // The 10 is the current price of 59 (seen in the non-VIP test) less the VIP price of 49
        // shown here.
        assertEquals("系统已为您自动优惠  ¥10", s(g, R.id.tv_goods_vip_price));
        assertEquals("¥10", s(g, R.id.tv_goods_freight));
        assertEquals(2, items(g.findViewById(R.id.rv_goods_talk)));
        assertEquals(2, items(g.findViewById(R.id.rv_goods)));

        click(g.findViewById(R.id.tv_goods_freight));
        // The freight dialog is dismissed so that the service dialog becomes the latest one.
        assertTrue(text(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("不包邮区域\n新疆、西藏\n"));
        ShadowDialog.getLatestDialog().dismiss();

        click(g.findViewById(R.id.tv_goods_call));
        Dialog service = ShadowDialog.getLatestDialog();
        waitFor("customer service", () -> "tieniu_kefu".equals(s(service.findViewById(R.id.tv_company_wx1))));
        // Tapping the WeChat id copies it to the clipboard and closes the dialog, so a second tap
        // opens a fresh dialog.
        click(service.findViewById(R.id.tv_company_wx1));
        ClipboardManager clip = (ClipboardManager) g.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("tieniu_kefu", clip.getPrimaryClip().getItemAt(0).getText().toString());
        assertFalse(service.isShowing());
        click(g.findViewById(R.id.tv_goods_call));
        Dialog service2 = ShadowDialog.getLatestDialog();
        waitFor("customer service", () -> "13800009999".equals(s(service2.findViewById(R.id.tv_company_phone))));
        Intent dial = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:13800009999"));
        ResolveInfo dialer = new ResolveInfo();
        dialer.activityInfo = new android.content.pm.ActivityInfo();
        dialer.activityInfo.packageName = "com.android.dialer";
        dialer.activityInfo.name = "Dialer";
        // Registers a handler for this dial intent with Robolectric's package manager, so a lookup
        // of the intent succeeds. The assertion compares only the tel: data of the started intent.
        shadowOf(g.getPackageManager()).addResolveInfoForIntent(dial, dialer);
        click(service2.findViewById(R.id.tv_company_phone));
        assertEquals(dial.getData(), shadowOf(g).getNextStartedActivity().getData());

        // Id 999 is not in the store, so the page must close itself after a toast.
        GoodsDetailsActivity missing = start(GoodsDetailsActivity.class, goodsIntent("999"));
        waitFor("missing goods closes", missing::isFinishing);
        assertEquals("商品不存在", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void s7AllReviews() {
        GoodsDetailsActivity g = goods("1");
        int reviews = reviews("1");
        waitFor("review count", () -> s(g, R.id.tv_talk_count).equals(reviews + "条好评"));
        click(g.findViewById(R.id.tv_talk_count));
        GoodsTalkListActivity t = opened(g, GoodsTalkListActivity.class);
        waitFor("all reviews", () -> screen(t).contains("质量很好") && screen(t).contains("尺码合适，发货快"));
        // The review list's header must use the same count as the stored reviews.
        assertEquals("共 " + reviews + " 条评价", s(t, R.id.tv_talk_count));
    }

    @Test
    public void s8AddToCart() {
        // User 2 is not a VIP, so the dialog shows the current price and puts the VIP price beside
        // the original.
        login("2"); // not a VIP
        // Cart rows for spec "2" are counted before adding, so rows left by other tests do not
        // matter.
        int before = count(carts("2"), "2");
        GoodsDetailsActivity g = goods("1");
        click(g.findViewById(R.id.tv_add_cart));
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("现价：¥59", s(d.findViewById(R.id.tv_goods_price)));
        assertEquals("会员价：¥49  原价：¥199", s(d.findViewById(R.id.tv_goods_inventory)));
        click(find(d.getWindow().getDecorView(), "白色 L"));
        assertEquals("已选择：白色 L", s(d.findViewById(R.id.tv_goods_spec)));
        // The count starts at 1 and the minus button does not go below it.
        click(d.findViewById(R.id.iv_jian));
        assertEquals("1", s(d.findViewById(R.id.tv_goods_count)));
        click(d.findViewById(R.id.iv_jia));
        assertEquals("2", s(d.findViewById(R.id.tv_goods_count)));
        click(d.findViewById(R.id.tv_dialog_confirm));
        // Two of spec "2" must be added, matching the chosen count.
        waitFor("two 白色 L in the cart", () -> count(carts("2"), "2") == before + 2);
        // The badge counts rows, so adding to an existing row may leave it unchanged.
        waitFor("badge refreshed", () -> s(g, R.id.tv_cart_count).equals(String.valueOf(carts("2").size())));
        // The goods page takes on the spec chosen in the dialog.
        assertEquals("白色 L", s(g, R.id.tv_goods_spec));
    }

    @Test
    public void s9CollectGoods() {
        login("3");
        GoodsDetailsActivity g = goods("2");
        TextView collect = g.findViewById(R.id.tv_goods_collect);
        click(collect);
        // Collecting must add a collectGoods mark and swap the top icon. The second tap must
        // remove both.
        waitFor("collected", () -> collected("3", "2") && icon(collect) == R.drawable.goods_collect_selected);
        click(collect);
        waitFor("uncollected", () -> !collected("3", "2") && icon(collect) == R.drawable.goods_collect_normal);
    }

    @Test
    public void s10SharePoster() throws Exception {
        GoodsDetailsActivity g = goods("1");
        click(g.findViewById(R.id.iv_share));
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("纯棉白T恤", s(d.findViewById(R.id.tv_goods_name)));
        assertEquals("¥ 59", s(d.findViewById(R.id.tv_goods_price)));
        // The QR image is read back from the dialog's ImageView.
        Bitmap qr = ((BitmapDrawable) ((ImageView) d.findViewById(R.id.iv_share_qrcode)).getDrawable()).getBitmap();
        int[] px = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(px, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        // ZXing decodes the QR image from the bitmap's pixels, so the test checks the encoded text
        // rather than the picture.
        String url = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), px)))).getText();
        assertEquals(Backend.store().row("goods", "1").getString("shareUrl"), url);
        // The copy-link button must put the same decoded URL on the clipboard.
        click(d.findViewById(R.id.tv_share_url));
        ClipboardManager clip = (ClipboardManager) g.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(url, clip.getPrimaryClip().getItemAt(0).getText().toString());
    }

    // ---------------------------------------------------------------- S11-S12 cart and order

    @Test
    public void s11Cart() {
        login("3");
        GoodsDetailsActivity g = goods("3");
        click(g.findViewById(R.id.tv_add_cart));
        // Confirming at once adds one of the default spec, which is spec "4" for goods 3.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_confirm));
        waitFor("in the cart", () -> count(carts("3"), "4") == 1);
        click(g.findViewById(R.id.tv_goods_cart));
        ShoppingCartActivity c = opened(g, ShoppingCartActivity.class);
        View rows = c.findViewById(R.id.rv_cart);
        // The cart must show one row per stored row, plus recommendations below it.
        waitFor("rows and recommendations", () -> items(rows) == carts("3").size() && screen(c).contains("纯棉白T恤"));
        click(c.findViewById(R.id.tv_confirm));
        assertEquals("请选择要结算的商品", ShadowToast.getTextOfLatestToast());
        click(row(rows, "恋爱心理学", R.id.iv_select));
        assertEquals("去结算(1)", s(c, R.id.tv_confirm));
        // The book's price is 39.9 for one copy.
        assertEquals("总计：¥39.9", s(c, R.id.tv_order_price));
        click(row(rows, "恋爱心理学", R.id.iv_jian)); // never below 1
        assertEquals("1", s(row(rows, "恋爱心理学", R.id.tv_goods_count)));
        click(row(rows, "恋爱心理学", R.id.iv_jia));
        // Plus must write the new count to the store (2 copies) as well as update the total, 2 ×
        // 39.9 = 79.8.
        waitFor("count 2", () -> "总计：¥79.8".equals(s(c, R.id.tv_order_price)));
        assertEquals(2, count(carts("3"), "4"));
        click(row(rows, "恋爱心理学", R.id.iv_jia));
        // In doubles, 39.9 × 3 is 119.69999999999999, so the total shows 119.7 only if it is
        // rounded to two places.
        waitFor("count 3, to two places", () -> "总计：¥119.7".equals(s(c, R.id.tv_order_price)));
        click(row(rows, "恋爱心理学", R.id.iv_jian));
        click(row(rows, "恋爱心理学", R.id.iv_jian));
        // Two taps of minus take the count from 3 to 1 in both the total and the store.
        waitFor("count 1", () -> count(carts("3"), "4") == 1 && "总计：¥39.9".equals(s(c, R.id.tv_order_price)));
        click(c.findViewById(R.id.tv_selected_all)); // every row was selected: none now
        assertEquals("去结算(0)", s(c, R.id.tv_confirm));
        click(c.findViewById(R.id.tv_selected_all));
        assertEquals("去结算(" + carts("3").size() + ")", s(c, R.id.tv_confirm));
        // The menu switches the cart into edit mode, where its label changes and a delete button
        // appears.
        click(c.findViewById(R.id.af_tv_menu));
        assertEquals("完成", s(c, R.id.af_tv_menu));
        assertEquals(View.VISIBLE, c.findViewById(R.id.tv_delete).getVisibility());
        click(c.findViewById(R.id.tv_delete));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(text(confirm.getWindow().getDecorView()).contains("确定删除所选商品？"));
        click(confirm.findViewById(R.id.tv_hint_confirm));
        // The confirmed delete removes the selected rows from the store and shows the empty-cart
        // text.
        waitFor("cart emptied", () -> carts("3").isEmpty() && screen(c).contains("您空荡荡滴购物车"));
    }

    @Test
    public void s12CartCheckoutStaysUnpaid() {
        login("2");
        GoodsDetailsActivity g = goods("1");
        click(g.findViewById(R.id.tv_add_cart));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_confirm));
        waitFor("in the cart", () -> count(carts("2"), "1") == 1);
        click(g.findViewById(R.id.tv_goods_cart));
        ShoppingCartActivity c = opened(g, ShoppingCartActivity.class);
        waitFor("cart", () -> screen(c).contains("白色 M"));
        click(row(c.findViewById(R.id.rv_cart), "白色 M", R.id.iv_select));
        click(c.findViewById(R.id.tv_confirm));
        AddGoodsOrderActivity o = opened(c, AddGoodsOrderActivity.class);
        waitFor("default address and freight", () -> s(o, R.id.tv_order_contact_name).equals("阿花")
                && s(o, R.id.tv_order_freight).equals("¥10"));
        // The subtotal is one copy at 59. With freight of 10, the amount to pay is 59 + 10 = 69.
        assertTrue(screen(o).contains("共1件商品  小计：¥59"));
        assertEquals("实付款：¥69", s(o, R.id.tv_order_price));

        click(o.findViewById(R.id.ll_order_contact));
        UserAddressListActivity list = opened(o, UserAddressListActivity.class);
        waitFor("addresses", () -> screen(list).contains("阿花同事"));
        click(row(list.getWindow().getDecorView(), "阿花同事", R.id.ll_address));
        // Picking an address closes the list at once.
        assertTrue(list.isFinishing());
        // The two activities were started separately, so the list's result code and intent are
        // handed to the order page by hand.
        shadowOf(o).receiveResult(new Intent(o, UserAddressListActivity.class), shadowOf(list).getResultCode(),
                shadowOf(list).getResultIntent());
        waitFor("picked address", () -> s(o, R.id.tv_order_contact_name).equals("阿花同事")
                && s(o, R.id.tv_order_freight).equals("¥10"));

        // The order count is taken before submitting, so exactly one new order can be checked for.
        int orders = Backend.store().rows("orders").size();
        click(o.findViewById(R.id.tv_confirm_order));
        // With WeChat and no test flag, the payment fails, yet the order page still finishes.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_pay_confirm)); // WeChat, the default
        waitFor("payment answered", o::isFinishing);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        // Rows come back newest first, so index 0 is the order just made.
        JSONObject order = Backend.store().rows("orders").get(0);
        assertEquals(orders + 1, Backend.store().rows("orders").size());
        // Status "0" with a price of 69.00 records an unpaid order for the picked address.
        assertEquals("2|0|69.00|阿花同事|微信支付", order.getString("userId") + "|" + order.getString("goodsOrderStatus") + "|"
                + order.getString("realPrice") + "|" + order.getString("shouhr") + "|" + order.getString("payType"));
        // The checked-out cart row is gone even though payment failed.
        assertEquals(0, count(carts("2"), "1"));
    }

    @Test
    public void s12BuyNowAddAddressAndPay() {
        login("3");
        GoodsDetailsActivity g = goods("1");
        click(g.findViewById(R.id.tv_buy_goods));
        Dialog spec = ShadowDialog.getLatestDialog();
        click(spec.findViewById(R.id.iv_jia));
        // One tap of plus makes two copies: 2 × 59 = 118.
        click(spec.findViewById(R.id.tv_dialog_confirm));
        AddGoodsOrderActivity o = opened(g, AddGoodsOrderActivity.class);
        assertTrue(screen(o).contains("共2件商品  小计：¥118"));
        assertEquals(View.VISIBLE, o.findViewById(R.id.tv_add_address).getVisibility());
        // User 3 has no address yet, so submitting only toasts.
        click(o.findViewById(R.id.tv_confirm_order));
        assertEquals("请添加收货地址", ShadowToast.getTextOfLatestToast());

        click(o.findViewById(R.id.tv_add_address));
        AddUserAddressActivity add = opened(o, AddUserAddressActivity.class);
        ((EditText) add.findViewById(R.id.et_address_name)).setText("老张");
        ((EditText) add.findViewById(R.id.et_address_phone)).setText("13800000003");
        ((EditText) add.findViewById(R.id.et_address_info)).setText("人民路3号");
        click(add.findViewById(R.id.tv_address_area));
        Dialog area = ShadowDialog.getLatestDialog();
        waitFor("areas", () -> text(area.getWindow().getDecorView()).contains("确定"));
        // Confirming the area dialog unchanged accepts its first choice, once its content has
        // loaded.
        click(area.findViewById(R.id.tv_dialog_confirm));
        click(add.findViewById(R.id.tv_confirm));
        waitFor("address saved", add::isFinishing);
        // As with the address list, the new address reaches the order page only through this
        // manual result.
        shadowOf(o).receiveResult(new Intent(o, AddUserAddressActivity.class), shadowOf(add).getResultCode(),
                shadowOf(add).getResultIntent());
        // A subtotal of 118 reaches the free-freight line of 99, so freight is 0 and the amount to
        // pay stays 118.
        waitFor("new address, free freight from 99", () -> s(o, R.id.tv_order_contact_name).equals("老张")
                && s(o, R.id.tv_order_freight).equals("¥0"));
        assertEquals("实付款：¥118", s(o, R.id.tv_order_price));

        // The flag is set only around this payment and is cleared in finally, even if a wait
        // fails, so later tests see it off.
        PayTask.paidForTests = true;
        try {
            click(o.findViewById(R.id.tv_confirm_order));
            Dialog pay = ShadowDialog.getLatestDialog();
            click(pay.findViewById(R.id.btn_pay_ali));
            click(pay.findViewById(R.id.tv_pay_confirm));
            waitFor("paid", o::isFinishing);
        } finally {
            PayTask.paidForTests = false;
        }
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        JSONObject order = Backend.store().rows("orders").get(0);
        assertEquals("3|118.00|支付宝支付", order.getString("userId") + "|" + order.getString("realPrice") + "|" + order.getString("payType"));
        // After a successful payment, the order page opens the success page, which lists
        // recommended goods.
        AddOrderSuccessActivity ok = opened(o, AddOrderSuccessActivity.class);
        waitFor("guess-you-like grid", () -> screen(ok).contains("纯棉白T恤") && screen(ok).contains("香薰礼盒"));
    }

    /** The mended "¥" of 会员价/原价 when the dialog shows the goods' own prices (no spec chosen). */
    @Test
    public void specDialogGoodsPricesCarryYuan() {
        Activity a = start(MonthGoodsListActivity.class);
        // Both VIP values must show all three prices, so the ¥ does not depend on membership.
        for (String vip : new String[]{"1", "0"}) {
            SpUtils.putData(a, "user_is_vip", vip);
            GoodsSpecDialog d = new GoodsSpecDialog(a, null);
            // With an empty spec list, the dialog shows the prices passed in. Their ".00" is
            // dropped in the shown text: "199.00" shows as ¥199.
            d.showGoodsSpecDialog(1, "1", "", "59.00", "199.00", "49.00", new ArrayList<GoodsSpecList>());
            String shown = text(d.dialog.getWindow().getDecorView());
            // The shown text is the failure message, so a mismatch prints what the dialog held.
            assertTrue(shown, shown.contains("会员价：¥49") && shown.contains("原价：¥199") && shown.contains("现价：¥59"));
        }
    }

    // ---------------------------------------------------------------- helpers

    private static View shopTab(MainActivity main) {
        // Opens the fourth tab, then returns the view of the first FourthFragment the fragment
        // manager holds. Fails with an AssertionError when there is none.
        click(main.findViewById(R.id.btn_main_tab4));
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof FourthFragment) {
                return f.getView();
            }
        }
        throw new AssertionError("no shop tab");
    }

    private static Intent goodsIntent(String id) {
        // The application context is enough because the intent is only handed to start(), never
        // launched from it.
        return new Intent(MyApplication.app, GoodsDetailsActivity.class).putExtra("id", id);
    }

    /** The goods page as a tap on a goods opens it, once its first spec is shown. */
    private static GoodsDetailsActivity goods(String id) {
        GoodsDetailsActivity g = start(GoodsDetailsActivity.class, goodsIntent(id));
        // A non-empty spec label marks the page as loaded, as in s6.
        waitFor("goods " + id, () -> !s(g, R.id.tv_goods_spec).isEmpty());
        return g;
    }

    private static <T extends Activity> T opened(Activity from, Class<T> cls) {
        // Takes the started intent off Robolectric's queue, so each call consumes one launch. The
        // same intent then starts the activity, which keeps its extras.
        Intent i = shadowOf(from).getNextStartedActivity();
        assertNotNull(cls.getSimpleName() + " not opened", i);
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return start(cls, i);
    }

    private static String s(Activity a, int id) {
        return s(a.findViewById(id));
    }

    private static String s(View v) {
        // Fails with a ClassCastException if the view is not a TextView.
        return ((TextView) v).getText().toString();
    }

    private static int items(View list) {
        RecyclerView.Adapter<?> a = ((RecyclerView) list).getAdapter();
        // A list whose adapter is not set yet counts as empty, so waits on it simply keep failing.
        return a == null ? 0 : a.getItemCount();
    }

    private static boolean inOrder(String shown, String... names) {
        int at = -1;
        for (String n : names) {
            // Each name is searched from just after the start of the previous match. For example,
            // "B A B" with names A, B finds A at 2 and then B at 4, so true.
            int i = shown.indexOf(n, at + 1);
            if (i < 0) {
                return false;
            }
            at = i;
        }
        return true;
    }

    /** The shown TextView whose text is exactly the given one. */
    private static TextView find(View v, String shown) {
        // Hidden or gone views are skipped together with their children, so rows of a hidden list
        // are never matched.
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && s(v).equals(shown)) {
            return (TextView) v;
        }
        // Depth-first in child order: the first exact match wins, and partial text never matches.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TextView t = find(((ViewGroup) v).getChildAt(i), shown);
            if (t != null) {
                return t;
            }
        }
        return null;
    }

    /** The list item (under the given root) that shows the text. */
    private static View item(View root, String shown) {
        View v = find(root, shown);
        assertNotNull(shown + " not shown", v);
        // Climbs from the matched text to the direct child of its RecyclerView, that is, the whole
        // row.
        while (!(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    private static View row(View root, String shown, int id) {
        // Looking up the id inside that row only keeps the same id in other rows from being
        // picked.
        return item(root, shown).findViewById(id);
    }

    private static List<JSONObject> carts(String user) {
        List<JSONObject> mine = new ArrayList<>();
        for (JSONObject c : Backend.store().rows("carts")) {
            // Compares userId as a string; rows with no userId never match.
            if (user.equals(c.getString("userId"))) {
                mine.add(c);
            }
        }
        return mine;
    }

    /** How many of a spec the cart rows hold. */
    private static int count(List<JSONObject> carts, String specId) {
        int n = 0;
        for (JSONObject c : carts) {
            // Sums quantities across rows: two rows of spec "2" holding 1 and 2 give 3.
            n += specId.equals(c.getString("youpinGoodsSpecsId")) ? c.getIntValue("youpinGoodsCount") : 0;
        }
        return n;
    }

    private static int reviews(String goodsId) {
        // The stream returns a long, cast to int for comparing with shown counts.
        return (int) Backend.store().rows("reviews").stream().filter(r -> goodsId.equals(r.getString("youpinGoodsId"))).count();
    }

    private static int icon(TextView v) {
        // Index 1 of getCompoundDrawables is the top drawable. Robolectric's shadow reports the
        // resource it was created from.
        return shadowOf(v.getCompoundDrawables()[1]).getCreatedFromResId();
    }

    private static boolean collected(String user, String goodsId) {
        // True if any collectGoods mark links this user to this goods item; duplicates make no
        // difference.
        for (JSONObject m : Backend.store().rows("marks")) {
            if ("collectGoods".equals(m.getString("kind")) && user.equals(m.getString("userId"))
                    && goodsId.equals(m.getString("targetId"))) {
                return true;
            }
        }
        return false;
    }
}
