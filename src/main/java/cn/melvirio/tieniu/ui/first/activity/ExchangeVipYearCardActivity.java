/*
 * Shows a VIP year card that can be bought with points and runs its purchase. The presenter loads
 * the card details into dataBean and fills the banner, name, prices and HTML description. Tapping
 * confirm checks login, then asks the presenter whether the user has enough points. A null
 * userPoint opens a shortfall dialog, and any other value starts the exchange. On success the
 * screen posts two user events, returns RESULT_OK and closes. The title bar menu shares the card.
 */
package cn.melvirio.tieniu.ui.first.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import cn.melvirio.aframework.dialog.DefaultHintDialog;
import cn.melvirio.aframework.listener.ConfirmHintDialogListener;
import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.SpannableStringUtils;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.base.BaseActivity;
import cn.melvirio.tieniu.bean.BannerList;
import cn.melvirio.tieniu.bean.VipYearCardDetails;
import cn.melvirio.tieniu.dialog.ShareDialog;
import cn.melvirio.tieniu.event.UserEvent;
import cn.melvirio.tieniu.net.API;
import cn.melvirio.tieniu.presenter.VipYearCardPresenter;
import cn.melvirio.tieniu.ui.fifth.activity.GetIntegralActivity;
import cn.melvirio.tieniu.utils.BannerImageLoader;
import cn.melvirio.tieniu.utils.FastClickUtil;
import cn.melvirio.tieniu.view.VipYearCardView;

import com.youth.banner.Banner;

import java.util.List;

import zm.bus.event.BusProvider;

/**
 * 积分兑换VIP年卡
 */
public class ExchangeVipYearCardActivity extends BaseActivity<VipYearCardPresenter> implements VipYearCardView {

    private Banner mBanner;
    private TextView tv_banner_index;
    private TextView tv_goods_name;
    private TextView tv_can_kao_price;
    private TextView tv_goods_price;
    private WebView mWebView;
    private TextView tv_ok;

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this)
                .setBackImage(R.drawable.back_black)
                .setTitle("积分兑换VIP年卡")
                .setMenuImage(R.drawable.icon_number_vip)
                .setMenuListener(new BaseTitlebar.OnClickMenuListener() {
                    @Override
                    public void onClickMenu(View view) {
                        // Menu taps that FastClickUtil reports as too quick are ignored.
                        if (!FastClickUtil.isFastClick()) {
                            shareVipYearCard();
                        }
                    }
                })
                .create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_exchange_vip_year_card);
    }

    @Override
    public void initView() {
        super.initView();
        mBanner = (Banner) findViewById(R.id.mBanner);
        tv_banner_index = (TextView) findViewById(R.id.tv_banner_index);
        tv_goods_name = (TextView) findViewById(R.id.tv_goods_name);
        tv_can_kao_price = (TextView) findViewById(R.id.tv_can_kao_price);
        tv_goods_price = (TextView) findViewById(R.id.tv_goods_price);
        mWebView = (WebView) findViewById(R.id.mWebView);
        tv_ok = (TextView) findViewById(R.id.tv_ok);
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!FastClickUtil.isFastClick()) {
                    // Confirm taps that FastClickUtil reports as too quick are ignored, so one
                    // press sends one check.
                    exchangeVipYearCard();
                }
            }
        });
    }

    @Override
    public VipYearCardPresenter initPresenter() {
        return new VipYearCardPresenter();
    }

    @Override
    public void onAttachView() {
        mPresenter.onAttach(this);
    }

    @Override
    public void initData() {
        mPresenter.getVipYearCardDetails();
    }

    /**
     * Null until the presenter delivers details. Exchange and share do nothing while it is null.
     */
    private VipYearCardDetails dataBean;

    @Override
    public void setVipYearCardDetails(VipYearCardDetails data) {
        dataBean = data;
        if (dataBean != null) {
            // The banner list is built from cardImg2. The index label starts at "1/n", where n is
            // the banner count.
            final List<BannerList> banners = API.getBannerList(dataBean.cardImg2);
            tv_banner_index.setText("1/" + banners.size());
            mBanner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // The position counts from zero, so position 2 of 5 banners shows "3/5".
                    tv_banner_index.setText((position + 1) + "/" + banners.size());
                    if (tv_banner_index != null) {

                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            mBanner.setImages(banners).setImageLoader(new BannerImageLoader())
                    .setOnBannerListener(new BannerImageLoader.OnBannerClickListener(mActivity, banners))
                    .start();
            tv_goods_name.setText(dataBean.cardName);
            // The reference price goes through API.get2Point before the yuan label. The point cost
            // is turned into text and followed by the points unit.
            tv_can_kao_price.setText("市场参考价：¥ " + API.get2Point(dataBean.cardPrice));
            tv_goods_price.setText(SpannableStringUtils.getBuilder(dataBean.cardPoint + "").setProportion(1.2f).append("积分").create());
            // The card description HTML is wrapped with a style that fits images to the view width
            // and adds side margins. The fixed base URL resolves relative links in the HTML.
            mWebView.loadDataWithBaseURL("http://admin.example",
                    "<style> img { max-width:100% ; height:auto;} </style><div style=\"margin:0 8px;\">" + dataBean.cardInfo,
                    "text/html", "UTF-8", null);
        }
    }

    private void exchangeVipYearCard() {
        if (dataBean != null) {
            // A user who is not logged in goes to login and no point check is made.
            if (isLogin()) {
                mPresenter.checkVipYearCard(dataBean.cardPoint);
            } else {
                toLoginActivity();
            }
        }
    }

    @Override
    public void checkVipYearCardSuccess(String userPoint, String cardPoint) {
        // A null userPoint counts as not enough points. The dialog's confirm button opens the page
        // for earning points. Otherwise the exchange is requested with the card id.
        if (userPoint == null) {
            new DefaultHintDialog(mActivity).showHintDialog2("取消", "获取积分", "提示", "您的积分余额不足", new ConfirmHintDialogListener() {
                @Override
                public void clickConfirmButton() {
                    startActivity(new Intent(mActivity, GetIntegralActivity.class));
                }
            });
        } else {
            mPresenter.exchangeVipYearCard(dataBean.id);
        }
    }

    @Override
    public void exchangeVipYearCardSuccess() {
        // Posts UserEvent(2) and UserEvent(4) so bus subscribers elsewhere can refresh after the
        // purchase.
        BusProvider.getInstance().post(new UserEvent(2));
        BusProvider.getInstance().post(new UserEvent(4));
        setResult(Activity.RESULT_OK, new Intent());
        finish();
    }

    private void shareVipYearCard() {
        if (dataBean != null) {
            new ShareDialog(mActivity).shareGoodsDetails(dataBean.cardName, dataBean.cardInfo, dataBean.cardImg1 + "", dataBean.shareUrl, dataBean.cardPrice + "");
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before super.onDestroy() so it stops before the activity is
        // torn down.
        mWebView.destroy();
        super.onDestroy();
    }
}
