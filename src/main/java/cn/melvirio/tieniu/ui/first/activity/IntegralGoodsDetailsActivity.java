/*
 * Shows one goods item that is redeemed with points, and walks the user from viewing it to
 * redeeming it. The goods id comes from either an intent extra or a deep-link URI, and initData
 * asks the presenter for the details. setIntegralGoodsDetails fills the banner, name, prices and
 * HTML description, then requests the spec list, which setGoodsSpecList attaches to the same
 * dataBean. Tapping the redeem button needs a login and opens GoodsSpecDialog, which reports the
 * chosen spec back through onCallback. After the user confirms, the presenter answers through
 * exchangeIntegralGoodsSuccess, which either offers a way to earn points or opens the exchange
 * screen.
 */
package cn.melvirio.tieniu.ui.first.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import cn.melvirio.aframework.dialog.DefaultHintDialog;
import cn.melvirio.aframework.listener.ConfirmHintDialogListener;
import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.SpannableStringUtils;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.base.BaseActivity;
import cn.melvirio.tieniu.bean.BannerList;
import cn.melvirio.tieniu.bean.GoodsSpecList;
import cn.melvirio.tieniu.bean.IntegralGoodsDetails;
import cn.melvirio.tieniu.dialog.GoodsSpecDialog;
import cn.melvirio.tieniu.dialog.ShareDialog;
import cn.melvirio.tieniu.net.API;
import cn.melvirio.tieniu.presenter.IntegralGoodsDetailsPresenter;
import cn.melvirio.tieniu.ui.fifth.activity.GetIntegralActivity;
import cn.melvirio.tieniu.utils.BannerImageLoader;
import cn.melvirio.tieniu.utils.FastClickUtil;
import cn.melvirio.tieniu.view.IntegralGoodsDetailsView;

import com.youth.banner.Banner;

import java.util.List;

public class IntegralGoodsDetailsActivity extends BaseActivity<IntegralGoodsDetailsPresenter> implements IntegralGoodsDetailsView, OnCallbackListener {

    /**
     * Goods id, read from the "id" extra or from the "id" query parameter of a deep-link URI; the
     * activity is closed when it is empty.
     */
    private String id;
    /**
     * Filled only from a deep-link URI; it is normalised to "" so it is never null after
     * initIntent.
     */
    private String invite_user_id = "";
    private Banner mBanner;
    private TextView tv_banner_index;
    private TextView tv_goods_name;
    private TextView tv_can_kao_price;
    private TextView tv_goods_price;
    private WebView mWebView;
    private TextView tv_ok;

    /**
     * Details returned by the presenter; null until setIntegralGoodsDetails receives data, so the
     * redeem and share actions check it first.
     */
    private IntegralGoodsDetails dataBean;
    /**
     * Built on the first redeem tap and then reused, so later taps only show the existing dialog
     * again.
     */
    private GoodsSpecDialog dialogSpec;

    @Override
    public void initIntent(Intent intent) {
        // A non-null URI means the screen was opened by a link rather than started with extras.
        Uri data = intent.getData();
        if (data == null) {
            id = intent.getStringExtra("id");
        } else {
            id = data.getQueryParameter("id");
            invite_user_id = data.getQueryParameter("invite_user_id");
        }

        // Without an id there is nothing to load, so the screen is closed.
        if (TextUtils.isEmpty(id)) {
            finish();
        }

        // getQueryParameter returns null when the link lacks the parameter.
        if (invite_user_id == null) {
            invite_user_id = "";
        }
    }

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this).setBackImage(R.drawable.back_black)
                .setTitle("商品详情").setMenuImage(R.drawable.icon_number_vip).setMenuListener(new BaseTitlebar.OnClickMenuListener() {
                    @Override
                    public void onClickMenu(View view) {
                        // Rapid repeat taps, as reported by FastClickUtil, are ignored so that
                        // only one share dialog opens.
                        if (!FastClickUtil.isFastClick()) {
                            shareIntegralGoods();
                        }
                    }
                }).create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_integral_goods_details);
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
                    exchangeIntegralGoods();
                }
            }
        });
    }

    @Override
    public IntegralGoodsDetailsPresenter initPresenter() {
        return new IntegralGoodsDetailsPresenter();
    }

    @Override
    public void onAttachView() {
        mPresenter.onAttach(this);
    }

    @Override
    public void initData() {
        // The result comes back through setIntegralGoodsDetails.
        mPresenter.getIntegralGoodsDetails(id);
    }

    @Override
    public void setIntegralGoodsDetails(IntegralGoodsDetails data) {
        dataBean = data;
        if (dataBean != null) {
            // Specs are requested only once details exist, so dataBean is normally set when
            // setGoodsSpecList runs.
            mPresenter.getGoodsSpecList(dataBean.id);

            // The counter starts on the first image; with three images it reads "1/3".
            final List<BannerList> banners = API.getBannerList(dataBean.goodsImg2);
            tv_banner_index.setText("1/" + banners.size());
            mBanner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }
                @Override
                public void onPageSelected(int position) {
                    // position is zero-based, so the second of three pages gives 1 + 1 and shows
                    // "2/3".
                    tv_banner_index.setText((position + 1) + "/" + banners.size());
                    if (tv_banner_index != null) {
                    }
                }
                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
            // The click listener gets the same list that feeds the banner, so a clicked position
            // maps to its BannerList entry.
            mBanner.setImages(banners).setImageLoader(new BannerImageLoader())
                    .setOnBannerListener(new BannerImageLoader.OnBannerClickListener(mActivity, banners)).start();
            tv_goods_name.setText(dataBean.goodsName);
            tv_can_kao_price.setText("市场参考价：¥ " + API.get2Point(dataBean.goodsMarketPrice));
            // The points figure is drawn bold at 1.11 times the base size, and the "积分" suffix is
            // drawn at 0.89 times.
            tv_goods_price.setText(SpannableStringUtils.getBuilder(dataBean.goodsPoint).setProportion(1.11f).setBold().append("积分")
                    .setProportion(0.89f).create());
            // The style rule caps image width at the container and the div adds an 8px side
            // margin, so wide images in goodsInfo scale down to fit the screen.
            mWebView.loadDataWithBaseURL("http://admin.shop.example", "<style> img { max-width:100% ; height:auto;} </style><div style=\"margin:0 8px;\">" + dataBean.goodsInfo, "text/html", "UTF-8", null);
        } else {
            // When no details come back, the user is told the goods does not exist and the screen
            // closes.
            AtyUtils.showShort(mActivity, "商品不存在", false);
            finish();
        }
    }

    @Override
    public void setGoodsSpecList(List<GoodsSpecList> datas) {
        if (dataBean != null) {
            // The first spec is marked selected so the dialog opens with a default choice; a null
            // or empty list leaves nothing selected.
            dataBean.specList = datas;
            if (dataBean.specList != null && dataBean.specList.size() > 0) {
                dataBean.specList.get(0).isSelected = true;
            }
        }
    }

    /**
     * 兑换积分商品
     */
    private void exchangeIntegralGoods() {
        if (dataBean != null) {
            if (isLogin()) {
                // this is passed as the callback, so the dialog's choice arrives in onCallback;
                // goodsMarketPrice fills both price arguments.
                if (dialogSpec == null) {
                    dialogSpec = new GoodsSpecDialog(mActivity, this);
                    dialogSpec.showGoodsSpecDialog(0, dataBean.id, dataBean.goodsImg1, dataBean.goodsPoint + "", dataBean.goodsMarketPrice + "",
                            dataBean.goodsMarketPrice + "", dataBean.specList);
                } else {
                    dialogSpec.showDialog();
                }
            } else {
                // A user who is not logged in is sent to log in instead of seeing the spec dialog.
                toLoginActivity();
            }
        }
    }

    @Override
    public void onCallback(int type, Object... args) {
        // The dialog passes a String, the chosen GoodsSpecList and an int position, in that order;
        // a different shape would fail these casts.
        final String value = (String) args[0];
        final GoodsSpecList spec = (GoodsSpecList) args[1];
        int position = (int) args[2];

        // Redeemed goods cannot be returned, so the exchange request is sent only when the user
        // confirms.
        new DefaultHintDialog(mActivity).showHintDialog2("积分商品不支持退货，确定要兑换此商品？", new ConfirmHintDialogListener() {
            @Override
            public void clickConfirmButton() {
                mPresenter.exchangeIntegralGoods(spec);
            }
        });
    }

    @Override
    public void exchangeIntegralGoodsSuccess(String userPoint, GoodsSpecList spec) {
        // A null balance means the points are too few, and the dialog's confirm button leads to
        // GetIntegralActivity.
        if (userPoint == null) {
            new DefaultHintDialog(mActivity).showHintDialog2("取消", "获取积分", "提示", "您的积分余额不足", new ConfirmHintDialogListener() {
                @Override
                public void clickConfirmButton() {
                    startActivity(new Intent(mActivity, GetIntegralActivity.class));
                }
            });
        } else {
            // The balance, the goods and the chosen spec's id, name, image and points price are
            // handed to the exchange screen.
            startActivity(new Intent(mActivity, ExchangeIntegralGoodsActivity.class)
                    .putExtra("integral", userPoint).putExtra("goodsId", dataBean.id)
                    .putExtra("goodsImage", spec.specsImg + "").putExtra("goodsName", dataBean.goodsName)
                    .putExtra("goodsSpecId", spec.id)
                    .putExtra("goodsSpecName", spec.specsName)
                    .putExtra("goodsPrice", spec.goodsPoint));
        }
    }

    /**
     * 分享积分商品
     */
    private void shareIntegralGoods() {
        // Sharing waits until the details have loaded, because every share field comes from
        // dataBean.
        if (dataBean != null) {
            new ShareDialog(mActivity).shareGoodsDetails(dataBean.goodsName, dataBean.goodsDesc, dataBean.goodsImg1, dataBean.shareUrl,
                    dataBean.goodsMarketPrice + "");
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before super.onDestroy so that it is released together with the
        // activity.
        mWebView.destroy();
        super.onDestroy();
    }
}
