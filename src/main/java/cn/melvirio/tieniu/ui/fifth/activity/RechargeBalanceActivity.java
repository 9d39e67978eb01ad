/*
 * Lets the user pick a recharge amount from a list the presenter loads and a payment method, then
 * starts payment through BasePayActivity. setRechargeMoneyList marks the first amount as selected
 * and remembers it as dataBean, and item clicks move that single selection. The radio buttons set
 * payType. The recharge button sends payType, the amount and its id to the presenter.
 * rechargeBalanceSuccess wraps the returned order string in an OrderData and passes it to
 * addOrderSuccess. The base class then calls paySuccess, payFailed or payFinish: success posts a
 * UserEvent and sets RESULT_OK, and finish closes the screen.
 */
package cn.melvirio.tieniu.ui.fifth.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.adapter.RechargeMoneyListAdapter;
import cn.melvirio.tieniu.base.BasePayActivity;
import cn.melvirio.tieniu.bean.OrderData;
import cn.melvirio.tieniu.bean.RechargeMoneyList;
import cn.melvirio.tieniu.event.UserEvent;
import cn.melvirio.tieniu.presenter.RechargeBalancePresenter;
import cn.melvirio.tieniu.ui.WebViewActivity;
import cn.melvirio.tieniu.utils.FastClickUtil;
import cn.melvirio.tieniu.view.RechargeBalanceView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.divider.GridItemDecoration2;

import java.util.List;

import zm.bus.event.BusProvider;

/**
 * 充值
 */
public class RechargeBalanceActivity extends BasePayActivity<RechargeBalancePresenter> implements RechargeBalanceView, View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private RecyclerView rv_recharge_balance;
    private RadioGroup rg_recharge;
    private RadioButton btn_pay_wx, btn_pay_ali;
    private TextView tv_recharge_ok, tv_recharge_know;

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this)
                .setBackImage(R.drawable.back_black)
                .setTitle("充值")
                .create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_recharge_balance);
    }

    @Override
    public void initView() {
        super.initView();
        rv_recharge_balance = findViewById(R.id.rv_recharge_balance);
        // Two amount tiles are shown per row.
        rv_recharge_balance.setLayoutManager(new GridLayoutManager(mActivity, 2));
        rg_recharge = findViewById(R.id.rg_recharge);
        btn_pay_wx = findViewById(R.id.btn_pay_wx);
        btn_pay_ali = findViewById(R.id.btn_pay_ali);
        tv_recharge_ok = findViewById(R.id.tv_recharge_ok);
        tv_recharge_know = findViewById(R.id.tv_recharge_know);

        btn_pay_wx.setOnCheckedChangeListener(this);
        btn_pay_ali.setOnCheckedChangeListener(this);
        tv_recharge_ok.setOnClickListener(this);
        tv_recharge_know.setOnClickListener(this);

        // Checked after the listener is attached, so payType starts at 2 without the user touching
        // anything.
        btn_pay_wx.setChecked(true);
    }

    /**
     * 0 means no method chosen; onClick refuses to recharge while it is 0.
     */
    private int payType;

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the checked side changes payType; unchecking a button leaves the last value in
        // place.
        if (isChecked) {
            switch (buttonView.getId()) {
                case R.id.btn_pay_ali:/* 支付宝支付 */
                    payType = 3;
                    break;
                case R.id.btn_pay_wx:/* 微信支付 */
                    payType = 2;
                    break;
            }
        }
    }

    @Override
    public RechargeBalancePresenter initPresenter() {
        return new RechargeBalancePresenter();
    }

    @Override
    public void onAttachView() {
        mPresenter.onAttach(this);
    }

    @Override
    public void initData() {
        mPresenter.getRechargeMoneyList();
    }

    private RechargeMoneyListAdapter adapter;
    private List<RechargeMoneyList> dataList;
    private RechargeMoneyList dataBean;

    @Override
    public void setRechargeMoneyList(List<RechargeMoneyList> datas) {
        dataList = datas;
        // A null or empty list leaves the adapter, the grid and the current selection untouched.
        if (dataList != null && dataList.size() > 0) {
            // Every load preselects the first amount, so a recharge can be started without tapping
            // an item.
            dataList.get(0).isSelected = true;
            setRechargeMoneyList(dataList.get(0));
            // The adapter and its item decoration are created only once; later loads only swap in
            // the new list, so spacing is not added twice.
            if (adapter == null) {
                adapter = new RechargeMoneyListAdapter(0, dataList);
                adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        if (!FastClickUtil.isFastClick()) {
                            // Clears every flag before setting the tapped one, so exactly one
                            // amount is selected, and setNewData redraws the grid with it.
                            for (int i = 0; i < dataList.size(); i++) {
                                dataList.get(i).isSelected = false;
                            }
                            dataList.get(position).isSelected = true;
                            adapter.setNewData(dataList);
                            setRechargeMoneyList(dataList.get(position));
                        }
                    }
                });
                // Separates the tiles with transparent spacing of padding_big height.
                GridItemDecoration2 decor = new GridItemDecoration2(mActivity, adapter, true);
                decor.setDecorationColorRes(R.color.colorTransparent);
                decor.setDecorationHeightRes(R.dimen.padding_big);
                rv_recharge_balance.addItemDecoration(decor);
                rv_recharge_balance.setAdapter(adapter);
            } else {
                adapter.setNewData(dataList);
            }
        }
    }

    /**
     * Private overload that only records the chosen amount for onClick to read.
     */
    private void setRechargeMoneyList(RechargeMoneyList data) {
        dataBean = data;
    }

    @Override
    public void onClick(View v) {
        if (!FastClickUtil.isFastClick()) {
            switch (v.getId()) {
                case R.id.tv_recharge_ok:/* 立即充值 */
                    // Shows a toast and returns without calling the presenter when no amount or no
                    // payment method is set.
                    if (dataBean == null) {
                        AtyUtils.showShort(mActivity, "请选择支付金额", false);
                        return;
                    }
                    if (payType == 0) {
                        AtyUtils.showShort(mActivity, "选择支付方式", false);
                        return;
                    }
                    // Sends the amount and id of the selected item, together with 2 or 3 for the
                    // payment method.
                    mPresenter.rechargeBalance(payType, dataBean.rechargeMoney, dataBean.id);
                    break;
                case R.id.tv_recharge_know:/* 查看充值说明 */
                    // Opens WebViewActivity with type 3 to show the recharge notes.
                    startActivity(new Intent(mActivity, WebViewActivity.class).putExtra("type", 3));
                    break;
            }
        }
    }

    @Override
    public void rechargeBalanceSuccess(int payType, String orderInfo) {
        // Only orderInfo is filled in; the returned string is handed on to the base class's
        // payment flow.
        OrderData order = new OrderData();
        order.orderInfo = orderInfo;
        addOrderSuccess(payType, order);
    }

    @Override
    protected void paySuccess() {
        // Posts a UserEvent on the shared bus and sets RESULT_OK for the caller; the screen itself
        // closes later in payFinish.
        BusProvider.getInstance().post(new UserEvent(3));
        setResult(RESULT_OK, new Intent());
    }

    /**
     * A failed payment changes nothing here, and the screen stays open.
     */
    @Override
    protected void payFailed() {

    }

    @Override
    protected void payFinish() {
        finish();
    }
}
