package cn.melvirio.tieniu.ui.fifth.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.melvirio.aframework.dialog.DefaultHintDialog;
import cn.melvirio.aframework.listener.ConfirmHintDialogListener;
import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.base.BaseActivity;
import cn.melvirio.tieniu.bean.AboutUs;
import cn.melvirio.tieniu.presenter.AboutUsPresenter;
import cn.melvirio.tieniu.ui.WebViewActivity;
import cn.melvirio.tieniu.utils.FastClickUtil;
import cn.melvirio.tieniu.view.AboutUsView;

//关于我们
public class AboutUsActivity extends BaseActivity<AboutUsPresenter> implements AboutUsView, View.OnClickListener {

    private TextView tv_version_name;
    private TextView tv_company_info;
    private TextView tv_registe_rule;
    private TextView tv_policy;
    private TextView tv_company_phone;
    private TextView tv_company_day_time;
    private TextView tv_company_email;
    private TextView tv_copy_right;

    /**
     * Last bean passed to setAboutUs; it stays null until the presenter reports data, and a null
     * delivery resets it to null while the texts shown before stay on screen.
     */
    private AboutUs dataBean;

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this)
                .setBackImage(R.drawable.back_black)
                .setTitle("关于我们")
                .create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_about_us);
    }

    @Override
    public void initView() {
        super.initView();
        tv_version_name = (TextView) findViewById(R.id.tv_version_name);
        tv_company_info = (TextView) findViewById(R.id.tv_company_info);
        tv_registe_rule = (TextView) findViewById(R.id.tv_registe_rule);
        tv_policy = (TextView) findViewById(R.id.tv_policy);
        tv_company_phone = (TextView) findViewById(R.id.tv_company_phone);
        tv_company_day_time = (TextView) findViewById(R.id.tv_company_day_time);
        tv_company_email = (TextView) findViewById(R.id.tv_company_email);
        tv_copy_right = (TextView) findViewById(R.id.tv_copy_right);

        //设置监听
        tv_registe_rule.setOnClickListener(this);
        tv_policy.setOnClickListener(this);
        tv_company_phone.setOnClickListener(this);
        tv_company_email.setOnClickListener(this);

        // Prefixes the installed version name, so "1.2.0" becomes "V1.2.0"; it needs no server
        // data, so it is set here rather than in setAboutUs.
        tv_version_name.setText("V" + AtyUtils.getVersionName(mActivity));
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
    public void setAboutUs(AboutUs data) {

        dataBean = data;

        if (dataBean != null) {
            tv_company_info.setText(dataBean.companyInfo);
            tv_company_phone.setText(dataBean.kefuMobile);
            tv_company_day_time.setText(dataBean.workDay);
            tv_company_email.setText(dataBean.kefuEmail);
            tv_copy_right.setText(dataBean.copyRight);
        }
    }

    @Override
    public void onClick(View v) {
        // Drops taps that FastClickUtil judges too close to the previous one, so a double tap does
        // not open two pages or two dialogs.
        if (FastClickUtil.isFastClick()) return;

        // The phone and email rows do nothing until setAboutUs has delivered non-null data; the two
        // web pages open regardless.
        if (dataBean == null && v.getId() != R.id.tv_registe_rule && v.getId() != R.id.tv_policy) return;

        switch (v.getId()) {
            case R.id.tv_registe_rule://注册协议
                // The two web rows differ only in the "type" extra passed to WebViewActivity: 1
                // for the registration agreement, 2 for the privacy policy.
                startActivity(new Intent(mActivity, WebViewActivity.class).putExtra("type", 1));
                break;

            case R.id.tv_policy://隐私政策
                startActivity(new Intent(mActivity, WebViewActivity.class).putExtra("type", 2));
                break;

            case R.id.tv_company_phone://打开客服电话
                new DefaultHintDialog(mActivity).showHintDialog2("取消", "拨打", "客服电话", dataBean.kefuMobile, new ConfirmHintDialogListener() {
                    @Override
                    public void clickConfirmButton() {
                        // Dialing happens only after the user presses the confirm button, and the
                        // number is read from dataBean at that moment.
                        AtyUtils.callPhone(AboutUsActivity.this, dataBean.kefuMobile);
                    }
                });
                break;

            case R.id.tv_company_email://打开第三方邮箱软件
                sendEmail(dataBean.kefuEmail);
                break;
        }
    }

    //发送邮件
    public void sendEmail(String mailAddress) {
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        // ACTION_SENDTO with a bare mailto: URI limits the choice to email apps, while the
        // recipient goes in EXTRA_EMAIL as a one-element array.
        intent.setData(Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{mailAddress});
        // Without this check startActivity would throw ActivityNotFoundException on a device with
        // no mail app; in that case the tap does nothing.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        }
    }
}
