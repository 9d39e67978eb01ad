/*
 * Lets the user enter a real name and ID card number. Both fields are prefilled from SpUtils under
 * "user_true_name" and "user_id_card". The values are sent through BindIdcardPresenter. When
 * bindIdcardSuccess is called back, the same two keys are overwritten so the next visit shows the
 * bound values, and RESULT_OK is returned to the caller.
 */
package cn.melvirio.tieniu.ui.fifth.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.SpUtils;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.base.BaseActivity;
import cn.melvirio.tieniu.presenter.BindIdcardPresenter;
import cn.melvirio.tieniu.utils.FastClickUtil;
import cn.melvirio.tieniu.view.BindIdcardView;

/**
 * 身份验证页面
 */
public class BindIdcardActivity extends BaseActivity<BindIdcardPresenter> implements BindIdcardView {

    private EditText et_name;
    private EditText et_idcard;
    private TextView tv_confirm;

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(mActivity)
                .setBackImage(R.drawable.back_black)
                .setTitle("身份验证").create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_bind_idcard);
    }

    @Override
    public void initView() {
        super.initView();
        et_name = (EditText) findViewById(R.id.et_name);
        et_idcard = (EditText) findViewById(R.id.et_idcard);
        tv_confirm = (TextView) findViewById(R.id.tv_confirm);
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click for which isFastClick returns true does nothing.
                if (FastClickUtil.isFastClick()) {
                    return;
                }
                bindIdcard();
            }
        });
    }

    @Override
    public void initData() {
        // Defaults of "" leave the fields empty when nothing has been stored yet.
        String name = (String) SpUtils.getData(mActivity, "user_true_name", "");
        String idcard = (String) SpUtils.getData(mActivity, "user_id_card", "");
        et_name.setText(name);
        et_idcard.setText(idcard);
    }

    @Override
    public BindIdcardPresenter initPresenter() {
        return new BindIdcardPresenter();
    }

    @Override
    public void onAttachView() {
        mPresenter.onAttach(this);
    }

    // 绑定身份证
    private void bindIdcard() {
        String name = AtyUtils.getText(et_name);
        // Fields are checked in order: name, then ID number. The first empty one shows its own
        // hint as the toast, and the presenter is not called.
        if (TextUtils.isEmpty(name)) {
            AtyUtils.showShort(mActivity, et_name.getHint(), false);
        } else {
            String idcard = AtyUtils.getText(et_idcard);
            if (TextUtils.isEmpty(idcard)) {
                AtyUtils.showShort(mActivity, et_idcard.getHint(), false);
            } else {
                mPresenter.bindIdcard(name, idcard);
            }
        }
    }

    @Override
    public void bindIdcardSuccess(String name, String idcard) {
        // These keys are the ones initData reads, so this keeps the prefill current.
        SpUtils.putData(mActivity, "user_true_name", name);
        SpUtils.putData(mActivity, "user_id_card", idcard);
        setResult(RESULT_OK, new Intent());
        finish();
    }
}
