/*
 * Shows the partner recruitment page as HTML in a WebView, with a contact button that opens a
 * CustomerServiceDialog. initData asks UserPartnerPlanPresenter for the plan. setPartnerPlan then
 * uses partnerJoinFlag to choose which HTML body to load and whether the contact button shows. The
 * WebView is destroyed in onDestroy.
 */
package cn.melvirio.tieniu.ui.fifth.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.base.BaseActivity;
import cn.melvirio.tieniu.dialog.CustomerServiceDialog;
import cn.melvirio.tieniu.presenter.UserPartnerPlanPresenter;
import cn.melvirio.tieniu.utils.FastClickUtil;
import cn.melvirio.tieniu.view.UserPartnerPlanView;

public class UserPartnerPlanActivity extends BaseActivity<UserPartnerPlanPresenter> implements UserPartnerPlanView {

    private WebView mWebView;
    private ImageView iv_contact;

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(mActivity)
                .setBackImage(R.drawable.back_black)
                .setTitle("合伙人招募计划")
                .create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_user_partner_plan);
    }

    @Override
    public void initView() {
        super.initView();
        mWebView = (WebView) findViewById(R.id.mWebView);
        AtyUtils.cancelLongClick(mWebView);
        iv_contact = (ImageView) findViewById(R.id.iv_contact);
        iv_contact.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // When FastClickUtil reports the tap as too quick, the listener returns early
                // without opening another dialog.
                if (FastClickUtil.isFastClick()) {
                    return;
                }
                new CustomerServiceDialog(mActivity).showDialog();
            }
        });

    }

    @Override
    public UserPartnerPlanPresenter initPresenter() {
        return new UserPartnerPlanPresenter();
    }

    @Override
    public void onAttachView() {
        mPresenter.onAttach(this);
    }

    @Override
    public void initData() {
        mPresenter.getPartnerPlan(mActivity);
    }

    @Override
    public void setPartnerPlan(String partnerJoinFlag, String partnerJoinOpen, String partnerJoinClose) {
        // Only the exact string "1" counts as open. A null or any other flag hides the button and
        // selects partnerJoinClose instead.
        iv_contact.setVisibility(TextUtils.equals(partnerJoinFlag, "1") ? View.VISIBLE : View.GONE);
        String url = "http://app-server.example";
        // The style rule caps images at the page width and keeps their aspect ratio. The chosen
        // HTML is appended inside a div with 8px side margins.
        String data = "<style> img { max-width:100% ; height:auto;} </style><div style=\"margin:0 8px;\">"
                + (TextUtils.equals(partnerJoinFlag, "1") ? partnerJoinOpen : partnerJoinClose);
        String mimeType = "text/html";
        String encoding = "UTF-8";
        // Relative links and images in the HTML resolve against the base URL; the null last
        // argument means no history URL.
        mWebView.loadDataWithBaseURL(url, data, mimeType, encoding, null);
    }

    @Override
    protected void onDestroy() {
        // Releases the WebView's internal state; the view must not be used after this call.
        mWebView.destroy();
        super.onDestroy();
    }
}
