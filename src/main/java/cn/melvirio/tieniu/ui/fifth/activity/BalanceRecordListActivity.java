/*
 * Hosts a BalanceRecordListFragment for one of four record kinds, chosen by the "type" extra,
 * which defaults to 1. The same value picks the title bar text. Each time the screen resumes, user
 * info is reloaded; only type 4 uses it, handing the user's points to the fragment.
 */
package cn.melvirio.tieniu.ui.fifth.activity;

import android.content.Intent;
import android.os.Bundle;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.base.BaseActivity;
import cn.melvirio.tieniu.bean.UserInfo;
import cn.melvirio.tieniu.presenter.UserInfoPresenter;
import cn.melvirio.tieniu.ui.fifth.fragment.BalanceRecordListFragment;
import cn.melvirio.tieniu.view.UserInfoView;

public class BalanceRecordListActivity extends BaseActivity<UserInfoPresenter> implements UserInfoView {

    private int type;// 1:收支明细 2:提现记录 3:牛币明细 4:我的积分
    private BalanceRecordListFragment fragment;

    @Override
    public void initIntent(Intent intent) {
        type = intent.getIntExtra("type", 1);
    }

    @Override
    public BaseTitlebar initTitlebar() {
        // If type is not 1–4, the title is an empty string.
        return new DefaultTitlebar.Builder(mActivity)
                .setBackImage(R.drawable.back_black).setTitle(
                        type == 1 ? "收支明细" :
                                type == 2 ? "提现记录" :
                                        type == 3 ? "牛币明细" :
                                                type == 4 ? "我的积分" : "").create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
    }

    @Override
    public void initData() {
        fragment = BalanceRecordListFragment.getInstance(type);
        // replace rather than add, so the container holds this single fragment.
        mFragmentManager.beginTransaction().replace(R.id.fl_fragment, fragment).commit();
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
        // Runs on every resume, not just the first, so the value shown on the points screen is
        // refreshed after returning from other screens.
        mPresenter.getUserInfo(mActivity);
    }

    @Override
    public void setUserInfo(UserInfo user) {
        // Other types ignore the user data.
        if (user != null && type == 4) {
            fragment.setIntegral(user.userPoint);
        }
    }
}
