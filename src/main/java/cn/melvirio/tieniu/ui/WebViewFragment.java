/*
 * Displays a caller-supplied HTML string in a WebView built in code, with a text zoom that can be
 * changed. getInstance stores the HTML in the arguments and initArguments reads it back.
 * initFragment builds the WebView, and it must run before initView and initData, which both use
 * mWebView. The settings field is shared with setWebViewTextSize, so a zoom set earlier survives a
 * rebuilt view.
 */
package cn.melvirio.tieniu.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.tieniu.base.BaseFragment;

public class WebViewFragment extends BaseFragment {

    private WebView mWebView;
    private String webNewData;
    private WebSettings settings;

    public static WebViewFragment getInstance(String webData) {
        WebViewFragment instance = new WebViewFragment();
        Bundle bundle = new Bundle();
        bundle.putString("webData", webData);
        instance.setArguments(bundle);
        return instance;
    }

    @Override
    public void initArguments(Bundle arguments) {
        webNewData = arguments.getString("webData");
    }

    public void setWebViewTextSize(int num) {
        if (settings != null) {
            // The zoom is a percentage equal to num times 6; for example, num 15 gives 90, the
            // starting zoom. The call does nothing until initFragment has set settings.
            settings.setTextZoom(num * 6);
        }
    }

    @Override
    public View initFragment(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Keeps the previous zoom when the view is rebuilt, and uses 90 percent on the first
        // build.
        int textZoom = settings == null ? 90 : settings.getTextZoom();
        // Releases a WebView left from an earlier build before replacing it.
        if (mWebView != null) {
            mWebView.destroy();
        }
        mWebView = new WebView(mActivity);
        settings = mWebView.getSettings();
        settings.setSupportZoom(true);
        settings.setTextZoom(textZoom);
        AtyUtils.cancelLongClick(mWebView);
        return mWebView;
    }

    @Override
    public void initView(View view) {
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView webView, String url, Bitmap favicon) {
                // 在开始加载网页时,将高度设为0;
                ViewGroup.LayoutParams params = mWebView.getLayoutParams();
                params.height = 0;
                mWebView.setLayoutParams(params);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // 网页加载完成后,将高度修改回去;
                ViewGroup.LayoutParams params = mWebView.getLayoutParams();
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                mWebView.setLayoutParams(params);
            }
        });
    }

    @Override
    public void initData() {
        // Uses the same image-scaling wrapper as WebViewActivity, but with an empty base URL.
        mWebView.loadDataWithBaseURL("", "<style> img { max-width:100% ; height:auto;} </style><div style=\"margin:0 8px;\">" + webNewData, "text/html", "UTF-8", null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Here super runs first, the reverse of WebViewActivity. mWebView is set in initFragment,
        // so this code relies on the view having been created.
        mWebView.destroy();
    }
}
