/*
 * Hosts the points shop list in IntegralShopFragment and switches it between a normal view and a
 * VIP view. The two radio buttons set the static IntegralShopFragment.isVip flag and then ask the
 * fragment to refresh, so the flag is state shared between this activity and the fragment. Each
 * time the screen resumes, the user's points balance is loaded when logged in and passed to the
 * fragment, with 0 used when logged out.
 */
package cn.melvirio.tieniu.ui.first.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.base.BaseActivity;
import cn.melvirio.tieniu.bean.UserInfo;
import cn.melvirio.tieniu.presenter.UserInfoPresenter;
import cn.melvirio.tieniu.ui.first.fragment.IntegralShopFragment;
import cn.melvirio.tieniu.utils.FastClickUtil;
import cn.melvirio.tieniu.view.UserInfoView;

/**
 * 积分商城
 */
public class IntegralShopActivity extends BaseActivity<UserInfoPresenter> implements UserInfoView,
        View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private ImageView iv_back;
    private ImageView iv_search;
    private RadioButton rb_normal_user;
    private RadioButton rb_vip_user;
    /**
     * Created in initData; callbacks that can run before it exists check it for null.
     */
    private IntegralShopFragment fragment;
    private RelativeLayout rl_top;

    @Override
    public void initIntent(Intent intent) {
        // The flag is static and outlives earlier screens, so it is reset to match the normal tab,
        // which starts checked.
        IntegralShopFragment.isVip = false;
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_integral_shop);
    }

    @Override
    public void initView() {
        super.initView();
        rl_top = (RelativeLayout) findViewById(R.id.rl_top);
        AtyUtils.setPaddingTop(mActivity, rl_top);

        rb_normal_user = (RadioButton) findViewById(R.id.rb_normal_user);
        rb_vip_user = (RadioButton) findViewById(R.id.rb_vip_user);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_search = (ImageView) findViewById(R.id.iv_search);
        iv_back.setOnClickListener(this);
        iv_search.setOnClickListener(this);

        // The button is checked before the listeners are attached, so this initial check does not
        // trigger a refresh.
        rb_normal_user.setChecked(true);
        rb_normal_user.setOnCheckedChangeListener(this);
        rb_vip_user.setOnCheckedChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        if (!FastClickUtil.isFastClick()) {
            switch (v.getId()) {
                case R.id.iv_back:
                    back(v);
                    break;
                case R.id.iv_search:
                    startActivity(new Intent(mActivity, SearchIntegralGoodsActivity.class));
                    break;
            }
        }
    }

    @Override
    public void initData() {
        fragment = new IntegralShopFragment();
        mFragmentManager.beginTransaction().replace(R.id.rl_fragment, fragment).commit();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The listener fires for the button losing its check as well as for the one gaining it;
        // the losing call only shrinks its text from 18 to 16.
        buttonView.setTextSize(isChecked ? 18 : 16);
        if (isChecked) {
            switch (buttonView.getId()) {
                case R.id.rb_normal_user:
                    IntegralShopFragment.isVip = false;
                    break;
                case R.id.rb_vip_user:
                    IntegralShopFragment.isVip = true;
                    break;
            }
            if (fragment != null) {
                fragment.refresh();
            }
        }
    }

    @Override
    public UserInfoPresenter initPresenter() {
        return new UserInfoPresenter();
    }

    @Override
    public void onAttachView() {
        mPresenter.onAttach(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The balance is reloaded on every resume, so a change made on another screen shows when
        // the user comes back.
        if (isLogin()) {
            mPresenter.getUserInfo(mActivity);
        } else {
            setUserInfo(null);
        }
    }

    @Override
    public void setUserInfo(UserInfo user) {
        // Stays 0 when there is no user, so a logged-out visitor sees a zero balance.
        int integral = 0;
        if (user != null) {
            integral = user.userPoint;
        }
        if (fragment != null) {
            fragment.setIntegral(integral);
        }
    }
}
