/*
 * Shows parcel tracking in a full-screen X5WebView. initIntent reads four extras, but only
 * courier_postid is used: initData appends it to the tracking page URL and loads that page, or
 * shows a toast when it is empty. The web view is built in initContent, has its long presses
 * swallowed in initView, and is destroyed in onDestroy.
 */
package cn.melvirio.tieniu.ui.fifth.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.base.BaseActivity;
import cn.melvirio.tieniu.widget.webview.X5WebView;

/**
 * 查看物流
 */
public class SeeCourierActivity extends BaseActivity {

    private String goods_image;
    private String courier_name;
    private String courier_type;
    private String courier_postid;

    @Override
    public void initIntent(Intent intent) {
        goods_image = intent.getStringExtra("goods_image");
        courier_name = intent.getStringExtra("courier_name");
        courier_type = intent.getStringExtra("courier_type");
        courier_postid = intent.getStringExtra("courier_postid");
    }

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this)
                .setBackImage(R.drawable.back_black)
                .setTitle("查看物流")
                .create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        // The web view is built in code and becomes the whole content area, so this screen has no
        // layout file.
        webView = new X5WebView(mActivity);
        setContent(webView);
    }

    private X5WebView webView;

    @Override
    public void initView() {
        super.initView();
        webView.setLongClickable(true);
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes the long press, so the web page's default long-press
                // handling does not run.
                return true;
            }
        });
    }

    private static final String URL_KUAI_DI = "https://www.kuaidi100.com/query";
    /**
     * The tracking number is appended as is as the mailNo query value.
     */
    private static final String URL_CAI_NIAO = "https://page.cainiao.com/guoguo/app-myexpress-taobao/express-detail.html?mailNo=";

    @Override
    public void initData() {
        // An empty or missing number shows "快递单号为空" and leaves the web view blank.
        if (TextUtils.isEmpty(courier_postid)) {
            AtyUtils.showShort(mActivity, "快递单号为空", false);
        } else {
            webView.loadUrl(URL_CAI_NIAO + courier_postid);
        }
    }

    @Override
    protected void onDestroy() {
        // Destroys the web view before the base class tears down the activity, which releases its
        // resources.
        webView.destroy();
        super.onDestroy();
    }
}
