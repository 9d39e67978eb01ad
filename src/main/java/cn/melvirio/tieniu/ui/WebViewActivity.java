/*
 * Shows HTML content in a WebView for one of several page kinds chosen by the integer "type"
 * extra. initIntent must run before initTitlebar and initData, since both switch on type. initView
 * reads the cached app config JSON from shared preferences, which initData uses for types 3 and 6.
 * Types 1, 2 and 7 hand the request to WebContentsPresenter, and the other types wrap a local
 * string and call setWebContents directly. setWebContents adds an image-scaling style and a margin
 * wrapper before loading the HTML.
 */
package cn.melvirio.tieniu.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.webkit.WebView;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.SpUtils;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.base.BaseActivity;
import cn.melvirio.tieniu.bean.AppConfig;
import cn.melvirio.tieniu.bean.WebContents;
import cn.melvirio.tieniu.presenter.WebContentsPresenter;
import cn.melvirio.tieniu.view.WebContentsView;

import com.alibaba.fastjson.JSON;

public class WebViewActivity extends BaseActivity<WebContentsPresenter> implements WebContentsView {

    // 0详情 1用户协议 2隐私政策 3充值须知 4积分规则 5问题详情 6服务协议 7热点要闻
    private int type;
    /**
     * Types 0, 4 and 5 load this value directly as HTML, and type 7 passes it to the presenter.
     */
    private String id;// 热点要闻id或网页内容
    private WebView mWebView;

    private AppConfig data;

    @Override
    public void initIntent(Intent intent) {
        // A missing extra falls back to 0, so the page is treated as a detail page that shows id.
        type = intent.getIntExtra("type", 0);
        id = intent.getStringExtra("id");
    }

    @Override
    public BaseTitlebar initTitlebar() {
        DefaultTitlebar.Builder builder = new DefaultTitlebar.Builder(this).setBackImage(R.drawable.back_black);
        // A type outside 0–7 matches no case, so the title bar gets only the back image and no
        // title.
        switch (type) {
            case 1:
                builder.setTitle("用户协议");
                break;
            case 2:
                builder.setTitle("隐私政策");
                break;
            case 3:
                builder.setTitle("充值须知");
                break;
            case 4:
                builder.setTitle("积分规则");
                break;
            case 5:
                builder.setTitle("问题详情");
                break;
            case 6:
                builder.setTitle("服务协议");
                break;
            case 0:
            case 7:
                builder.setTitle("详情");
                break;
        }
        return builder.create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        mWebView = new WebView(mActivity);
        setContent(R.layout.activity_web_view);
    }

    @Override
    public void initView() {
        super.initView();
        if (titlebar != null) {
            titlebar.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.colorWhite));
        }
        // This reference replaces the WebView built in initContent, so the layout's view receives
        // content and is destroyed in onDestroy.
        mWebView = (WebView) findViewById(R.id.mWebView);
        AtyUtils.cancelLongClick(mWebView);

        String app_config = (String) SpUtils.getData(mActivity, "app_config", "");
        // initData reads data for type 3 (recharge notice) and type 6 (service agreement).
        data = JSON.parseObject(app_config, AppConfig.class);
    }

    @Override
    public WebContentsPresenter initPresenter() {
        return new WebContentsPresenter();
    }

    @Override
    public void onAttachView() {
        mPresenter.onAttach(this);
    }

    @Override
    public void initData() {
        switch (type) {
            case 1:
            case 2:
                // The type itself goes to getAgreement, which separates the user agreement (1)
                // from the privacy policy (2).
                mPresenter.getAgreement(type);
                break;
            case 3:
                setWebContents(new WebContents(data.userRechargeInfo));
                break;
            case 4:
                setWebContents(new WebContents(id));
                break;
            case 5:
                setWebContents(new WebContents(id));
                break;
            case 6:
                setWebContents(new WebContents(data.userVipInfo));
                break;
            case 0:
                setWebContents(new WebContents(id));
                break;
            case 7:
                mPresenter.getHotMessage(id);
                break;
        }
    }

    @Override
    public void setWebContents(WebContents data) {
        // A null WebContents is ignored, and the WebView keeps whatever it already shows.
        if (data != null) {
            String Contents = "";
            // Each type from 0 to 7 takes Contents, so an unknown type loads only the style
            // wrapper with an empty body.
            switch (type) {
                case 0:
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                    Contents = data.Contents;
                    break;
            }
            // The style caps images at the view width and keeps their aspect ratio, the div adds
            // 8px side margins, and the base URL gives relative links a host.
            mWebView.loadDataWithBaseURL("http://content.example", "<style> img { max-width:100% ; height:auto;} </style><div style=\"margin:0 8px;\">" + Contents, "text/html", "UTF-8", null);
        }
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            mWebView.destroy();
        }
        super.onDestroy();
    }
}
