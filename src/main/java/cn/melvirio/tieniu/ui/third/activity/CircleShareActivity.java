/*
 * Shows a circle passed in as a serialized CircleDetails, with its image, title, subtitle and a QR
 * code made from its share URL, and offers share buttons and a copy-link button. initData builds
 * one ShareData from the same details. onClick maps the tapped button to a platform number and
 * hands that data to ShareSdkUtils.shareUrl, with this activity as the PlatformActionListener. The
 * three share callbacks have empty bodies, so no result is shown here.
 */
package cn.melvirio.tieniu.ui.third.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.aframework.app.AfApplication;
import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.base.BaseActivity;
import cn.melvirio.tieniu.bean.CircleDetails;
import cn.melvirio.tieniu.net.API;
import cn.melvirio.tieniu.share.ShareData;
import cn.melvirio.tieniu.share.ShareSdkUtils;
import cn.melvirio.tieniu.utils.FastClickUtil;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.HashMap;

// 分享圈子界面
public class CircleShareActivity extends BaseActivity implements View.OnClickListener, PlatformActionListener {

    private TextView tv_share_wx, tv_share_wzone, tv_share_qq, tv_share_qzone, tv_share_sina, tv_share_url;
    private ImageView iv_circle_image_bg, iv_circle_qrcode;
    private TextView tv_circle_name, tv_circle_content;

    /**
     * Required input; initIntent finishes the activity when the extra is absent.
     */
    private CircleDetails dataBean;

    /**
     * Built only when dataBean exists and null otherwise.
     */
    private ShareData data;

    @Override
    public void initIntent(Intent intent) {
        dataBean = (CircleDetails) intent.getSerializableExtra("dataBean");
        // finish() only asks the activity to close, which is why initData checks dataBean again.
        if (dataBean == null) {
            finish();
        }
    }

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(mActivity)
                .setBackImage(R.drawable.back_black)
                .setTitle("分享圈子")
                .create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_circle_share);
    }

    @Override
    public void initView() {
        super.initView();
        tv_share_wx = (TextView) findViewById(R.id.tv_share_wx);
        tv_share_wzone = (TextView) findViewById(R.id.tv_share_wzone);
        tv_share_qq = (TextView) findViewById(R.id.tv_share_qq);
        tv_share_qzone = (TextView) findViewById(R.id.tv_share_qzone);
        tv_share_sina = (TextView) findViewById(R.id.tv_share_sina);
        tv_share_url = (TextView) findViewById(R.id.tv_share_url);
        iv_circle_image_bg = (ImageView) findViewById(R.id.iv_circle_image_bg);
        iv_circle_qrcode = (ImageView) findViewById(R.id.iv_circle_qrcode);
        tv_circle_name = (TextView) findViewById(R.id.tv_circle_name);
        tv_circle_content = (TextView) findViewById(R.id.tv_circle_content);
    }

    @Override
    public void initData() {
        if (dataBean != null) {
            // Prefixing an empty string passes the image field to the loader as a String;
            // ShareData below gets the same string as its image.
            AfApplication.imageLoader.loadImage("" + dataBean.quanziImg4, iv_circle_image_bg);
            // The QR bitmap encodes shareUrl, the same value ShareData is built with.
            iv_circle_qrcode.setImageBitmap(API.createQRImage(dataBean.shareUrl));
            tv_circle_name.setText(dataBean.quanziTitle);
            tv_circle_content.setText(dataBean.quanziSubTitle);

            // 分享圈子
            data = new ShareData(dataBean.quanziTitle, dataBean.quanziSubTitle, "", "" + dataBean.quanziImg4, null,
                    dataBean.shareUrl);
        }

        // Listeners are set whether or not dataBean exists; the copy branch checks data itself.
        tv_share_wx.setOnClickListener(this);
        tv_share_wzone.setOnClickListener(this);
        tv_share_qq.setOnClickListener(this);
        tv_share_qzone.setOnClickListener(this);
        tv_share_sina.setOnClickListener(this);
        tv_share_url.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (FastClickUtil.isFastClick()) {
            return;
        }
        // The copy button copies data.url through AtyUtils.copyText, and only once data exists.
        if (v.getId() == R.id.tv_share_url) {
            if (data != null) {
                AtyUtils.copyText(mActivity, data.url);
            }
        } else {
            // 0 means no share button matched; tv_share_qq sets 1, tv_share_qzone 2, tv_share_wx
            // 3, tv_share_wzone 4 and tv_share_sina 5, and only positive values reach
            // ShareSdkUtils.
            int platform = 0;
            switch (v.getId()) {
                case R.id.tv_share_wx:
                    platform = 3;
                    break;
                case R.id.tv_share_wzone:
                    platform = 4;
                    break;
                case R.id.tv_share_qq:
                    platform = 1;
                    break;
                case R.id.tv_share_qzone:
                    platform = 2;
                    break;
                case R.id.tv_share_sina:
                    platform = 5;
                    break;
            }
            if (platform > 0) {
                // This activity is passed as the listener, so the callbacks below receive the
                // outcome.
                ShareSdkUtils.shareUrl(platform, data, this);
            }
        }
    }

    // 分享回调
    @Override
    public void onCancel(Platform platform, int i) {

    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {

    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {

    }

}
