/*
 * Shows the privacy-policy screen: the presenter fetches about-us data whose userInfo text fills
 * the body, and two links open WebViewActivity with type 1 or 2. Agreeing writes isAgree=true to
 * the "tieniu" preferences, the same flag StartActivity reads to skip its own policy dialog. It
 * then opens GuideActivity if the "guide_develop" isFirst flag is still true, or MainActivity
 * otherwise. Exit finishes this screen without storing anything, so the policy is asked for again
 * next time.
 */
package cn.melvirio.tieniu;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.tieniu.base.BaseActivity;
import cn.melvirio.tieniu.bean.AboutUs;
import cn.melvirio.tieniu.presenter.AboutUsPresenter;
import cn.melvirio.tieniu.ui.WebViewActivity;
import cn.melvirio.tieniu.utils.FastClickUtil;
import cn.melvirio.tieniu.view.AboutUsView;

public class PolicyActivity extends BaseActivity<AboutUsPresenter> implements AboutUsView, View.OnClickListener {

    private ImageView iv_logo;
    private TextView tv_content;
    private TextView tv_agreement1;
    private TextView tv_agreement2;
    private TextView tv_agree;
    private TextView tv_exit;

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_policy);
    }

    @Override
    public void initView() {
        super.initView();
        iv_logo = (ImageView) findViewById(R.id.iv_logo);
        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_agreement1 = (TextView) findViewById(R.id.tv_agreement1);
        tv_agreement2 = (TextView) findViewById(R.id.tv_agreement2);
        tv_agree = (TextView) findViewById(R.id.tv_agree);
        tv_exit = (TextView) findViewById(R.id.tv_exit);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The cast requires iv_logo's parent to be a LinearLayout, or it throws
            // ClassCastException; on KitKat and later the top margin is set to the status-bar
            // height, pushing the logo down by exactly that amount.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) iv_logo.getLayoutParams();
            lp.setMargins(0, AtyUtils.getStatusHeight(mActivity), 0, 0);
            iv_logo.setLayoutParams(lp);
        }
        tv_agreement1.setOnClickListener(this);
        tv_agreement2.setOnClickListener(this);
        tv_agree.setOnClickListener(this);
        tv_exit.setOnClickListener(this);
    }

    @Override
    public AboutUsPresenter initPresenter() {
        return new AboutUsPresenter();
    }

    @Override
    public void onAttachView() {
        mPresenter.onAttach(this);
    }

    @Override
    public void initData() {
        mPresenter.getAboutUs(mActivity);
    }

    @Override
    public void setAboutUs(AboutUs about) {
        // A null result leaves whatever text the layout already put in tv_content.
        if (about != null) {
            tv_content.setText(about.userInfo);
        }
    }

    @Override
    public void onClick(View v) {
        if (FastClickUtil.isFastClick()) {
            // 不处理快速点击
            return;
        }
        switch (v.getId()) {
            case R.id.tv_agreement1:
                // 查看协议
                startActivity(new Intent(mActivity, WebViewActivity.class).putExtra("type", 1));
                break;
            case R.id.tv_agreement2:
                // 查看协议
                startActivity(new Intent(mActivity, WebViewActivity.class).putExtra("type", 2));
                break;
            case R.id.tv_agree:
                // 同意
                getSharedPreferences("tieniu", MODE_PRIVATE).edit().putBoolean("isAgree", true).apply();

                // Read after the consent write; with no stored value the default true sends the
                // user to the guide.
                boolean isFirst = getSharedPreferences("guide_develop", MODE_PRIVATE).getBoolean("isFirst", true);
                if (isFirst) {
                    startActivity(new Intent(mActivity, GuideActivity.class));
                } else {
                    startActivity(new Intent(mActivity, MainActivity.class));
                }
                overridePendingTransition(R.anim.start_alpha, R.anim.end_alpha);
                // Finishing removes the policy screen from the back stack, so Back from the guide
                // or main screen does not return here.
                finish();
                break;
            case R.id.tv_exit:
                // 退出应用
                finish();
                break;
        }
    }
}
