/*
 * Shows the detail screen for one goods item, chaining presenter requests through the
 * GoodsDetailsView callbacks. initIntent takes the goods id from a deep-link URI or an intent
 * extra, and initData asks for details. setGoodsDetails then fills the banner, prices, HTML
 * description and related goods, and requests the spec and the review list; setGoodsSpec
 * preselects the first spec through onCallback. The spec dialog also reports back through
 * onCallback, which adds to the cart or opens order creation. dataBean is the shared state,
 * replaced on each details load, including the reload after a LoginEvent.
 */
package cn.melvirio.tieniu.ui.fourth.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.SpUtils;
import cn.melvirio.aframework.utils.SpannableStringUtils;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.adapter.GoodsFourthAdapter;
import cn.melvirio.tieniu.adapter.GoodsTalkListAdapter;
import cn.melvirio.tieniu.base.BaseActivity;
import cn.melvirio.tieniu.bean.BannerList;
import cn.melvirio.tieniu.bean.GoodsDetails;
import cn.melvirio.tieniu.bean.GoodsList;
import cn.melvirio.tieniu.bean.GoodsSpec;
import cn.melvirio.tieniu.bean.GoodsSpecList;
import cn.melvirio.tieniu.bean.GoodsTalkList;
import cn.melvirio.tieniu.bean.ShoppingCartGoods;
import cn.melvirio.tieniu.dialog.CustomerServiceDialog;
import cn.melvirio.tieniu.dialog.GoodsFreightDialog;
import cn.melvirio.tieniu.dialog.GoodsSpecDialog;
import cn.melvirio.tieniu.dialog.ShareDialog;
import cn.melvirio.tieniu.event.GoodsEvent;
import cn.melvirio.tieniu.event.LoginEvent;
import cn.melvirio.tieniu.net.API;
import cn.melvirio.tieniu.presenter.GoodsDetailsPresenter;
import cn.melvirio.tieniu.ui.fifth.activity.UserVipCenterActivity;
import cn.melvirio.tieniu.utils.BannerImageLoader;
import cn.melvirio.tieniu.utils.FastClickUtil;
import cn.melvirio.tieniu.view.GoodsDetailsView;

import com.alibaba.fastjson.JSON;
import com.scwang.smartrefresh.layout.divider.ListItemDecoration;
import com.squareup.otto.Subscribe;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.List;

import zm.bus.event.BusProvider;

/**
 * Acts as the presenter's view, as the click handler for every clickable widget, and as the
 * callback target of GoodsSpecDialog.
 */
public class GoodsDetailsActivity extends BaseActivity<GoodsDetailsPresenter> implements
        GoodsDetailsView, View.OnClickListener, OnCallbackListener {

    private Banner mBanner;
    private TextView tv_banner_index, tv_goods_name, tv_goods_intro,
            tv_goods_price, tv_goods_old_price, tv_goods_freight,
            tv_goods_spec, tv_goods_vip_price, tv_open_vip, tv_talk_count;
    private RecyclerView rv_goods_talk, rv_goods;
    private RelativeLayout rl_web;
    private WebView mWebView;
    private TextView tv_goods_collect, tv_goods_call, tv_goods_cart,
            tv_cart_count, tv_add_cart, tv_buy_goods;
    private RelativeLayout rl_top_bar;
    private ImageView iv_back, iv_share, iv_to_top;
    private TextView tv_title;
    private NestedScrollView mScrollView;
    private LinearLayout ll_goods;

    /**
     * Stays null until the first details response arrives, so the click, share and spec paths
     * check it before use.
     */
    private GoodsDetails dataBean;

    /**
     * Goods id from the launching intent; the screen finishes when it is empty.
     */
    private String id;
    /**
     * When true, the cart button closes this screen instead of opening a new cart screen, and the
     * flag is passed to the related-goods adapter.
     */
    private boolean isFromCart;
    /**
     * Review total taken from the first review item and passed on to GoodsTalkListActivity.
     */
    private int count;
    /**
     * Forwarded to order creation; normalised to "" so the extra is never null.
     */
    private String invite_user_id = "";

    @Override
    public void initIntent(Intent intent) {
        // A URI means a deep link, whose query parameters win and whose "id" extra is ignored.
        Uri data = intent.getData();
        if (data == null) {
            id = intent.getStringExtra("id");
        } else {
            id = data.getQueryParameter("id");
            invite_user_id = data.getQueryParameter("invite_user_id");
        }
        // finish() only schedules closing, so the rest of initIntent still runs.
        if (TextUtils.isEmpty(id)) {
            finish();
        }
        isFromCart = intent.getBooleanExtra("isFromCart", false);
        // getQueryParameter returns null when the link lacks the parameter.
        if (invite_user_id == null) {
            invite_user_id = "";
        }
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_goods_details);
    }

    @Override
    public void initView() {
        super.initView();
        mScrollView = (NestedScrollView) findViewById(R.id.mScrollView);
        mBanner = (Banner) findViewById(R.id.mBanner);
        tv_banner_index = (TextView) findViewById(R.id.tv_banner_index);
        tv_goods_name = (TextView) findViewById(R.id.tv_goods_name);
        tv_goods_intro = (TextView) findViewById(R.id.tv_goods_intro);
        tv_goods_price = (TextView) findViewById(R.id.tv_goods_price);
        tv_goods_old_price = (TextView) findViewById(R.id.tv_goods_old_price);
        // Draws the market price struck through.
        tv_goods_old_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        tv_goods_freight = (TextView) findViewById(R.id.tv_goods_freight);
        tv_goods_spec = (TextView) findViewById(R.id.tv_goods_spec);
        tv_goods_vip_price = (TextView) findViewById(R.id.tv_goods_vip_price);
        tv_open_vip = (TextView) findViewById(R.id.tv_open_vip);
        tv_talk_count = (TextView) findViewById(R.id.tv_talk_count);

        rv_goods_talk = (RecyclerView) findViewById(R.id.rv_goods_talk);
        rv_goods_talk.setLayoutManager(new LinearLayoutManager(mActivity));
        ll_goods = (LinearLayout) findViewById(R.id.ll_goods);
        rv_goods = (RecyclerView) findViewById(R.id.rv_goods);
        rv_goods.setLayoutManager(new LinearLayoutManager(mActivity,
                LinearLayoutManager.HORIZONTAL, false));
        // Adds transparent spacers of padding_big height between the horizontally scrolled
        // related-goods cards.
        ListItemDecoration decor = new ListItemDecoration(mActivity, 1);
        decor.setDecorationHeightRes(R.dimen.padding_big);
        decor.setDecorationColorRes(R.color.colorTransparent);
        rv_goods.addItemDecoration(decor);

        rl_web = (RelativeLayout) findViewById(R.id.rl_web);

        tv_goods_collect = (TextView) findViewById(R.id.tv_goods_collect);
        tv_goods_call = (TextView) findViewById(R.id.tv_goods_call);
        tv_goods_cart = (TextView) findViewById(R.id.tv_goods_cart);
        tv_cart_count = (TextView) findViewById(R.id.tv_cart_count);
        tv_add_cart = (TextView) findViewById(R.id.tv_add_cart);
        tv_buy_goods = (TextView) findViewById(R.id.tv_buy_goods);

        rl_top_bar = (RelativeLayout) findViewById(R.id.rl_top_bar);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_share = (ImageView) findViewById(R.id.iv_share);
        iv_to_top = (ImageView) findViewById(R.id.iv_to_top);

        iv_to_top.setOnClickListener(this);
        iv_to_top.setVisibility(View.GONE);

        AtyUtils.setPaddingTop(mActivity, rl_top_bar);

        mScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v,int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The scroll offset becomes the alpha, capped at 255. At scrollY 100 the white bar
                // and the title are at alpha 100; past 255 both are opaque, and the icons switch
                // to the black versions so they stay visible on white.
                int y=scrollY;
                rl_top_bar.setBackgroundColor(Color.argb(y > 255 ? 255 : y,
                            255, 255, 255));
                tv_title.setTextColor(Color.argb(y > 255 ? 255 : y, 51, 51, 51));
                if (y > 255) {
                    iv_back.setImageResource(R.drawable.signin_back_black);
                    iv_share.setImageResource(R.drawable.signin_share_black);
                } else {
                    iv_back.setImageResource(R.drawable.signin_back_white);
                    iv_share.setImageResource(R.drawable.signin_share_white);
                }
                // The back-to-top button appears only after scrolling at least one full screen
                // height.
                if (y >= AtyUtils.getScreenHeight(mActivity)) {
                    iv_to_top.setVisibility(View.VISIBLE);
                } else {
                    iv_to_top.setVisibility(View.GONE);
                }
            }
        });
        // Matches scroll position 0, because no scroll event fires before the first scroll.
        tv_title.setTextColor(Color.argb(0, 51, 51, 51));
        rl_top_bar.setBackgroundColor(Color.argb(0, 255, 255, 255));

        iv_back.setOnClickListener(this);
        iv_share.setOnClickListener(this);
        tv_goods_freight.setOnClickListener(this);
        tv_goods_spec.setOnClickListener(this);
        tv_open_vip.setOnClickListener(this);
        tv_talk_count.setOnClickListener(this);
        tv_goods_collect.setOnClickListener(this);
        tv_goods_call.setOnClickListener(this);
        tv_goods_cart.setOnClickListener(this);
        tv_add_cart.setOnClickListener(this);
        tv_buy_goods.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        String user_Is_vip = (String)SpUtils.getData(mActivity,"user_is_vip","0");
        // Refreshed on every resume so the badge is current after returning from the cart or order
        // screens.
        mPresenter.getCartCount();
    }

    @Override
    protected void onDestroy() {
        // The WebView is detached from its parent before destroy() and the field is cleared.
        if (mWebView != null) {
            rl_web.removeView(mWebView);
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }

    @Override
    public void setCartCount(int count) {
        API.setUnreadLabel(tv_cart_count, count);
    }

    @Override
    public GoodsDetailsPresenter initPresenter() {
        return new GoodsDetailsPresenter();
    }

    @Override
    public void onAttachView() {
        mPresenter.onAttach(this);
    }

    @Override
    public void initData() {
        // Starts the load chain; the rest of the data requests are issued from setGoodsDetails.
        mPresenter.getGoodsDetails(id);
    }

    @Override
    public void setGoodsDetails(GoodsDetails data) {
        this.dataBean = data;
        // A null response shows "goods does not exist" and closes the screen.
        if (this.dataBean != null) {
            // The spec request uses the server's id, while the review request below uses the
            // intent id.
            mPresenter.getGoodsSpec(this.dataBean.id);
            setGoodsList(dataBean.matchGoodsList);
            final List<BannerList> banners = API
                    .getBannerList(this.dataBean.goodsImg2);
            // The index label reads "1/N" at first; with 3 images, selecting page index 2 shows
            // "3/3".
            tv_banner_index.setText("1/" + banners.size());
            mBanner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageSelected(int index) {
                    tv_banner_index.setText((index + 1) + "/" + banners.size());
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
            mBanner.setImages(banners).setImageLoader(new BannerImageLoader())
                    .setOnBannerListener(new BannerImageLoader.OnBannerClickListener(mActivity, banners)).start();
            tv_goods_name.setText(this.dataBean.goodsName);
            tv_goods_intro.setText(this.dataBean.goodsDesc);
            // The stored VIP flag, defaulting to "0", picks the VIP price when it is "1" and the
            // regular price otherwise.
            String isVip =(String)SpUtils.getData(mActivity,"user_is_vip","0");
            if (TextUtils.equals(isVip,"1")){
                tv_goods_price.setText(SpannableStringUtils.getBuilder("¥")
                        .setProportion(0.7f).setBold().append(API.get2Point(this.dataBean.goodsPriceVip)).setBold()
                        .create());}
            else {
                tv_goods_price.setText(SpannableStringUtils.getBuilder("¥")
                        .setProportion(0.7f).setBold().append(API.get2Point(this.dataBean.goodsPrice)).setBold()
                        .create());
            }
            tv_goods_old_price.setText("原价："
                    + "¥"
                    + API.get2Point(this.dataBean.goodsMarketPrice));
            // Members see an automatic-discount line and a details link, others a savings pitch
            // and a sign-up link. Both texts show the same save amount and lead to the same VIP
            // center click.
            if (TextUtils.equals(isVip,"1")){
                tv_goods_vip_price.setText(SpannableStringUtils
                        .getBuilder("系统已为您自动优惠 ").setBoldItalic()
                        .append(" ¥" + API.get2Point(this.dataBean.getSavePrice()))
                        .setBoldItalic()
                        .setForegroundColor(ContextCompat.getColor(mActivity, R.color.colorRedPrice))
                        .create());
                tv_open_vip.setText("了解详情 >");
            }else {
                tv_goods_vip_price.setText(SpannableStringUtils
                        .getBuilder("开通铁牛会员立省 ").setBoldItalic()
                        .append(" ¥" + API.get2Point(this.dataBean.getSavePrice()))
                        .setBoldItalic()
                        .setForegroundColor(ContextCompat.getColor(mActivity, R.color.colorRedPrice))
                        .create());
                tv_open_vip.setText("去开通 >");
            }


            // The WebView is rebuilt on every details load, for example after login, so the old
            // one is removed and destroyed first to keep views from stacking.
            rl_web.removeAllViews();
            if (mWebView != null) {
                mWebView.destroy();
            }
            mWebView = new WebView(mActivity);
            // Long press is cancelled, and the view is made non-focusable so it does not take
            // focus when it is added to the scroll view.
            AtyUtils.cancelLongClick(mWebView);
            mWebView.setFocusable(false);
            mWebView.setFocusableInTouchMode(false);
            // API.IP is the base URL, so relative image paths in goodsInfo resolve against the
            // server. The injected style scales images down to the screen width.
            mWebView.loadDataWithBaseURL(API.IP,
                    "<style> img { max-width:100% ; height:auto;} </style><div style=\"margin:0 8px;\">" + this.dataBean.goodsInfo,
                    "text/html", "UTF-8", null);
            rl_web.addView(mWebView);

            // The collect icon shows the server's collect flag.
            tv_goods_collect.setCompoundDrawablesWithIntrinsicBounds(0,
                    this.dataBean.collectFlag ? R.drawable.goods_collect_selected
                            : R.drawable.goods_collect_normal, 0, 0);
            // Requested last; its handler resets the scroll position once the reviews are in.
            mPresenter.getGoodsTalkList(id);
        } else {
            AtyUtils.showShort(mActivity, "商品不存在", false);
            finish();
        }
    }

    @Override
    public void setGoodsSpec(GoodsSpec data) {
        // Without a spec response or loaded details nothing changes, and the spec and freight
        // labels keep their layout text.
        if (this.dataBean != null && data != null) {
            this.dataBean.goodsImg1 = data.goodsImg1;
            this.dataBean.specList = data.goodsSpecsList;
            if (this.dataBean.specList != null
                    && this.dataBean.specList.size() > 0) {
                // The first spec is marked selected and sent through onCallback with type -1 and
                // count 1. That type neither adds to the cart nor buys; it only fills in the spec
                // and freight labels.
                GoodsSpecList spec = this.dataBean.specList.get(0);
                spec.isSelected = true;
                onCallback(-1, this.dataBean.id, spec, 1);
            }
        }
    }

    @Override
    public void setGoodsTalkList(List<GoodsTalkList> datas) {
        // The total comes from the first item's evaCount; an empty or null list leaves the
        // previous label text.
        if (datas != null && datas.size() > 0) {
            count = datas.get(0).evaCount;
            tv_talk_count.setText(API.getFormatCount(count) + "条好评");
        }
        // The adapter is created once, then reused with new data on reloads such as the one after
        // login.
        if (rv_goods_talk.getAdapter() == null) {
            rv_goods_talk.setAdapter(new GoodsTalkListAdapter(0, datas, 4));
        } else {
            ((GoodsTalkListAdapter) rv_goods_talk.getAdapter())
                    .setNewData(datas);
        }
        // After 300 ms, fling(0) and scrollTo(0, 0) move the scroll view back to the top once the
        // lists have filled in.
        mScrollView.postDelayed(new Runnable() {

            @Override
            public void run() {
                // 回到顶部
                mScrollView.fling(0);
                mScrollView.scrollTo(0, 0);
            }
        }, 300);
    }

    @Override
    public void setGoodsList(List<GoodsList> datas) {
        // Null or empty related goods hide the whole section, not just the list.
        if (datas == null || datas.size() == 0) {
            ll_goods.setVisibility(View.GONE);
            return;
        }

        if (rv_goods.getAdapter() == null) {
            rv_goods.setAdapter(new GoodsFourthAdapter(0, datas, isFromCart));
        } else {
            ((GoodsFourthAdapter) rv_goods.getAdapter()).setNewData(datas);
        }
        ll_goods.setVisibility(View.VISIBLE);
    }

    /**
     * Created on the first freight tap, which also loads the freight for this goods id; later taps
     * only reshow it.
     */
    private GoodsFreightDialog dialogFreight;

    @Override
    public void onClick(View v) {
        // Taps that FastClickUtil reports as too quick are dropped, which keeps dialogs and
        // activities from opening twice.
        if (!FastClickUtil.isFastClick()) {
            switch (v.getId()) {
                case R.id.iv_back:
                    back(v);
                    break;
                case R.id.iv_to_top:
                    mScrollView.fling(0);
                    mScrollView.smoothScrollTo(0, 0);
                    break;
                case R.id.iv_share:
                    shareGoods();
                    break;
                case R.id.tv_goods_freight:
                    if (dialogFreight == null) {
                        dialogFreight = new GoodsFreightDialog(mActivity);
                        dialogFreight.showGoodsFreightDialog(id);
                    } else {
                        dialogFreight.showDialog();
                    }
                    break;
                case R.id.tv_open_vip:
                    if (isLogin()) {
                        startActivity(new Intent(mActivity,
                                UserVipCenterActivity.class));
                    } else {
                        toLoginActivity();
                    }
                    break;
                case R.id.tv_talk_count:
                    startActivity(new Intent(mActivity,
                            GoodsTalkListActivity.class).putExtra("goodsId", id)
                            .putExtra("count", count));
                    break;
                // Collected goods are removed by collectId, skipped if it is empty; uncollected
                // goods are added by goods id. addCollectSuccess then updates the state.
                case R.id.tv_goods_collect:
                    if (isLogin()) {
                        if (dataBean != null) {
                            if (dataBean.collectFlag) {
                                if (!TextUtils.isEmpty(dataBean.collectId)) {
                                    mPresenter.addCollect(dataBean.collectId,
                                            false);
                                }
                            } else {
                                mPresenter.addCollect(dataBean.id, true);
                            }
                        }
                    } else {
                        toLoginActivity();
                    }
                    break;
                case R.id.tv_goods_call:
                    new CustomerServiceDialog(mActivity).showDialog();
                    break;
                case R.id.tv_goods_cart:
                    if (isLogin()) {
                        // Coming from the cart, finishing returns to it instead of stacking a
                        // second cart screen.
                        if (isFromCart) {
                            this.finish();
                        } else {
                            startActivity(new Intent(mActivity,
                                    ShoppingCartActivity.class));
                        }
                    } else {
                        toLoginActivity();
                    }
                    break;
                case R.id.tv_goods_spec:
                case R.id.tv_add_cart:
                case R.id.tv_buy_goods:
                    // Dialog mode: the spec row opens type 3, add-to-cart type 1, buy type 2;
                    // onCallback acts on 1 and 2.
                    showGoodsSpecDialog(v.getId() == R.id.tv_goods_spec ? 3 : v
                            .getId() == R.id.tv_add_cart ? 1 : 2);
                    break;
            }
        }
    }

    /**
     * Built once with the goods data and spec list at first open; later opens only pass the new
     * type.
     */
    private GoodsSpecDialog dialogSpec;

    /**
     * Needs login and loaded details, and a logged-out user goes to login instead.
     */
    private void showGoodsSpecDialog(int type) {
        if (isLogin()) {
            if (dataBean != null) {
                if (dialogSpec == null) {
                    dialogSpec = new GoodsSpecDialog(mActivity, this);
                    dialogSpec.showGoodsSpecDialog(type, dataBean.id,
                            dataBean.goodsImg1, dataBean.goodsPrice,
                            dataBean.goodsMarketPrice, dataBean.goodsPriceVip,
                            dataBean.specList);
                } else {
                    dialogSpec.showGoodsSpecDialog(type);
                }
            }
        } else {
            toLoginActivity();
        }
    }

    @Override
    public void onCallback(int type, Object... obj) {
        String goodsId = (String) obj[0];
        GoodsSpecList spec = (GoodsSpecList) obj[1];
        int count = (Integer) obj[2];
        if (type == 1) {
            // Type 1 adds the chosen spec and quantity to the cart; success triggers
            // addShoppingCarSuccess.
            mPresenter.addShoppingCar(goodsId, spec.id, count);
        } else if (type == 2) {
            List<ShoppingCartGoods> goodsList = new ArrayList<ShoppingCartGoods>();
            // Buying now wraps the single spec in a one-item list, with the count as a String, and
            // sends it as JSON to the order screen with type 2.
            goodsList.add(new ShoppingCartGoods(goodsId, dataBean.goodsName,
                    spec.specsImg, spec.id, spec.specsName, spec.goodsPrice,
                    spec.goodsMarketPrice, spec.goodsPriceVip,
                    spec.goodsShiftFee, "" + count));
            startActivity(new Intent(mActivity, AddGoodsOrderActivity.class)
                    .putExtra("type", 2)
                    .putExtra("invite_user_id", invite_user_id)
                    .putExtra("goods", JSON.toJSONString(goodsList)));
        }
        tv_goods_spec.setText(spec.specsName);
        // Every callback type updates the labels; a freight of 0 shows "free shipping", any other
        // value a two-decimal ¥ amount.
        tv_goods_freight
                .setText(spec.getGoodsFreight() == 0 ? "免运费" : "¥"
                        + API.get2Point(spec.getGoodsFreight()));
    }

    /**
     * Ignored until details have loaded; the image and price are passed as concatenated strings.
     */
    private void shareGoods() {
        if (this.dataBean != null) {
            new ShareDialog(mActivity).shareGoodsDetails(
                    this.dataBean.goodsName, this.dataBean.goodsDesc,
                    "" + this.dataBean.goodsImg1, this.dataBean.shareUrl,
                    "" + this.dataBean.goodsPrice);
        }
    }

    @Override
    public void addCollectSuccess(String collectId, boolean isCollect) {
        // Posts 1 for collected and 2 for removed, with the goods id, so other screens on the bus
        // can update.
        BusProvider.getInstance().post(
                new GoodsEvent(isCollect ? 1 : 2, id));
        if (this.dataBean != null) {
            this.dataBean.collectFlag = isCollect;
            // The collect id is cleared on removal, so the next tap takes the add branch.
            this.dataBean.collectId = !isCollect ? "" : collectId;
            tv_goods_collect.setCompoundDrawablesWithIntrinsicBounds(0,
                    this.dataBean.collectFlag ? R.drawable.goods_collect_selected
                            : R.drawable.goods_collect_normal, 0, 0);
        }
    }

    @Override
    public void addShoppingCarSuccess() {
        // Event code 0 marks a cart addition; the badge is then re-fetched.
        BusProvider.getInstance().post(
                new GoodsEvent(0, id));
        mPresenter.getCartCount();
    }

    /**
     * Otto subscriber: a login reloads the details so prices, the VIP text and the collect state
     * match the user, rerunning the whole chain.
     */
    @Subscribe
    public void updateLoginEvent(LoginEvent event) {
        mPresenter.getGoodsDetails(id);
    }

}
