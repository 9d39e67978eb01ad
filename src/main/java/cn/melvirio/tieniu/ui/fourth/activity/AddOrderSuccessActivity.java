/*
 * Shows the payment-success screen by placing an AddOrderSuccessFragment, built for the id from
 * the "orderId" extra, into fl_fragment.
 */
package cn.melvirio.tieniu.ui.fourth.activity;

import android.content.Intent;
import android.os.Bundle;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.base.BaseActivity;
import cn.melvirio.tieniu.ui.fourth.fragment.AddOrderSuccessFragment;

public class AddOrderSuccessActivity extends BaseActivity {

    private AddOrderSuccessFragment fragment;
    private String orderId;

    @Override
    public void initIntent(Intent intent) {
        orderId = intent.getStringExtra("orderId");
    }

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(mActivity)
                .setBackImage(R.drawable.back_black)
                .setTitle("支付成功")
                .create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
    }

    @Override
    public void initData() {
        fragment = AddOrderSuccessFragment.getInstance(orderId);
        // replace rather than add, so a repeated initData leaves one fragment in the container.
        mFragmentManager.beginTransaction().replace(R.id.fl_fragment, fragment).commit();
    }
}
