/*
 * Lets the user pick a withdrawal account and return it to the caller, or, in edit mode, open an
 * editor for one account. The presenter delivers accounts to setWithdrawalAccount, which creates
 * placeholders for types 1 to 3 when none exist and selects the one matching the intent's type.
 * The title-bar menu toggles isEdited, which decides whether tapping a row selects it or opens
 * AddWithdrawalAccountActivity. Edits come back through onActivityResult and are merged into
 * dataList by type. The confirm button returns the selected account with RESULT_OK.
 */
package cn.melvirio.tieniu.ui.fifth.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.SpUtils;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.adapter.WithdrawalAccountAdapter;
import cn.melvirio.tieniu.base.BaseActivity;
import cn.melvirio.tieniu.bean.WithdrawalAccount;
import cn.melvirio.tieniu.presenter.WithdrawalAccountPresenter;
import cn.melvirio.tieniu.utils.FastClickUtil;
import cn.melvirio.tieniu.view.WithdrawalAccountView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

public class WithdrawalAccountActivity extends BaseActivity<WithdrawalAccountPresenter> implements WithdrawalAccountView, BaseQuickAdapter.OnItemClickListener {

    private RecyclerView rv_account;
    private TextView tv_confirm;

    private WithdrawalAccountAdapter adapter;
    /**
     * Shared by the adapter, the row-click handler, onActivityResult and chooseWithdrawalAccount;
     * its indices match adapter positions.
     */
    private List<WithdrawalAccount> dataList;

    private int type;// 提现方式
    /**
     * True while the menu reads 取消. It hides the confirm button and makes row taps open the editor
     * instead of selecting.
     */
    private boolean isEdited;

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(mActivity)
                .setBackImage(R.drawable.back_black)
                .setTitle("选择提现方式")
                .setMenuText("编辑")
                .setMenuListener(new BaseTitlebar.OnClickMenuListener() {
                    @Override
                    public void onClickMenu(View view) {
                        isEdited = !isEdited;
                        TextView tv = (TextView) view;
                        tv.setText(isEdited ? "取消" : "编辑");
                        // INVISIBLE rather than GONE keeps the button's space, so the layout does
                        // not shift while editing.
                        tv_confirm.setVisibility(isEdited ? View.INVISIBLE : View.VISIBLE);

                        // The adapter exists only after the first setWithdrawalAccount call, and
                        // that call applies the current isEdited when it creates the adapter.
                        if (adapter != null) {
                            adapter.setEdited(isEdited);
                        }
                    }
                }).create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        // Preselects the account whose type equals this value. A missing extra gives 0, which
        // matches none of the generated types 1 to 3, so nothing starts selected.
        type = getIntent().getIntExtra("type", 0);
        setContent(R.layout.activity_withdrawal_account);
    }

    @Override
    public void initView() {
        super.initView();
        rv_account = (RecyclerView) findViewById(R.id.rv_account);
        rv_account.setLayoutManager(new LinearLayoutManager(mActivity));
        tv_confirm = (TextView) findViewById(R.id.tv_confirm);
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!FastClickUtil.isFastClick()) {
                    chooseWithdrawalAccount();
                }
            }
        });
    }

    @Override
    public WithdrawalAccountPresenter initPresenter() {
        return new WithdrawalAccountPresenter();
    }

    @Override
    public void onAttachView() {
        mPresenter.onAttach(this);
    }

    @Override
    public void initData() {
        mPresenter.getWithdrawalAccount(false);
    }

    @Override
    public void setWithdrawalAccount(List<WithdrawalAccount> datas) {
        // The presenter's list is kept and mutated in place; a null list becomes an empty one.
        dataList = datas;
        if (dataList == null) {
            dataList = new ArrayList<>();
        }
        if (dataList.size() == 0) {
            // 没有提现账号，生成三个空数据
            String trueName = (String) SpUtils.getData(mActivity, "user_true_name", "");
            dataList.add(new WithdrawalAccount(1, trueName));
            dataList.add(new WithdrawalAccount(2, trueName));
            dataList.add(new WithdrawalAccount(3, trueName));
        }

        // Selection is recomputed from the intent's type on every load, so a row chosen by tapping
        // is reset if the data is delivered again.
        for (int i = 0; i < dataList.size(); i++) {
            WithdrawalAccount data = dataList.get(i);
            data.isSelected = data.type == type;
        }

        // The adapter is created once; later loads only replace its data.
        if (adapter == null) {
            adapter = new WithdrawalAccountAdapter(0, dataList);
            adapter.setEdited(isEdited);
            adapter.setOnItemClickListener(this);
            rv_account.setAdapter(adapter);
        } else {
            adapter.setNewData(dataList);
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (!FastClickUtil.isFastClick()) {
            if (isEdited) {
                // The row is sent to the editor as a Serializable extra under account, with
                // request code 1.
                WithdrawalAccount item = dataList.get(position);
                startActivityForResult(new Intent(mActivity, AddWithdrawalAccountActivity.class).putExtra("account", item), 1);
            } else {
                // Only the tapped position ends up selected, and setNewData redraws the list with
                // the new flags.
                for (int i = 0; i < dataList.size(); i++) {
                    WithdrawalAccount data = dataList.get(i);
                    data.isSelected = i == position;
                }
                adapter.setNewData(dataList);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result carrying data is merged; a cancel leaves the list unchanged.
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            WithdrawalAccount item = (WithdrawalAccount) data.getSerializableExtra("account");
            // The returned copy is matched to a row by type, and only the name, account, bank and
            // phone fields are copied, so the row's selection flag is kept.
            for (int i = 0; i < dataList.size(); i++) {
                WithdrawalAccount d = dataList.get(i);
                if (d.type == item.type) {
                    d.name = item.name;
                    d.account = item.account;
                    d.bank_name = item.bank_name;
                    d.bank_phone = item.bank_phone;
                    break;
                }
            }
            adapter.setNewData(dataList);
        }
    }

    private void chooseWithdrawalAccount() {
        if (dataList == null || dataList.size() == 0) {
            return;
        }
        // The first selected row wins. If no row is selected, or the selected one has no account,
        // a toast explains why and the screen stays open.
        WithdrawalAccount item = null;
        for (int i = 0; i < dataList.size(); i++) {
            WithdrawalAccount data = dataList.get(i);
            if (data.isSelected) {
                item = data;
                break;
            }
        }
        if (item == null) {
            AtyUtils.showShort(mActivity, "请选择提现方式", false);
            return;
        }
        if (TextUtils.isEmpty(item.account)) {
            AtyUtils.showShort(mActivity, "请设置提现账号", false);
            return;
        }
        // The caller receives the chosen account under the account extra.
        setResult(RESULT_OK, new Intent().putExtra("account", item));
        finish();
    }
}
