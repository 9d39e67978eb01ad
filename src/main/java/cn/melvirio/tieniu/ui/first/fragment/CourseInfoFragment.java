/*
 * Shows a course's introduction HTML in a WebView built in code and wrapped in a NestedScrollView.
 * The HTML comes through setContents, which can be called before the view exists. It is stored and
 * loaded again by initData, and the WebView is destroyed with the fragment.
 */
package cn.melvirio.tieniu.ui.first.fragment;

import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.tieniu.base.BaseFragment;
import cn.melvirio.tieniu.net.API;

/**
 * 课程详情介绍
 */

public class CourseInfoFragment extends BaseFragment {

    public static CourseInfoFragment getInstance(String id) {
        CourseInfoFragment fragment = new CourseInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        fragment.setArguments(bundle);
        return fragment;
    }

    private String id;

    @Override
    public void initArguments(Bundle bundle) {
        id = bundle.getString("id", "");
    }

    private WebView mWebView;

    @Override
    public View initFragment(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The scroll view is the fragment's root view; the WebView inside it is passed to
        // AtyUtils.cancelLongClick before being added.
        NestedScrollView scrollView = new NestedScrollView(mActivity);
        mWebView = new WebView(mActivity);
        AtyUtils.cancelLongClick(mWebView);
        scrollView.addView(mWebView);
        return scrollView;
    }

    @Override
    public void initView(View view) {
    }

    private String Contents;

    @Override
    public void initData() {
        setContents(Contents);
    }

    public void setContents(String contents) {
        Contents = contents;
        // Null content becomes an empty string, so the WebView still receives a load call with
        // formatted contents.
        if (Contents == null) {
            Contents = "";
        }
        // Before initFragment has run, the content is only kept, and initData loads it later.
        if (mWebView != null) {
            mWebView.loadDataWithBaseURL("http://admin.backend.example", API.formatWebContents(Contents),
                    "text/html", "UTF-8", null);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mWebView != null) {
            mWebView.destroy();
        }
    }
}
