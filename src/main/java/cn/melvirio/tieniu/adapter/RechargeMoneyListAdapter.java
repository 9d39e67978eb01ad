/*
 * Binds recharge options as a coin amount plus a price in yuan, with a highlighted background for
 * the selected option.
 */
package cn.melvirio.tieniu.adapter;

import android.support.annotation.Nullable;

import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.bean.RechargeMoneyList;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 充值牛币的适配器
 */

public class RechargeMoneyListAdapter extends BaseQuickAdapter<RechargeMoneyList, BaseViewHolder> {

    public RechargeMoneyListAdapter(int layoutResId, @Nullable List<RechargeMoneyList> data) {
        // A layoutResId of 0 selects the default recharge row layout.
        super(layoutResId == 0 ? R.layout.item_recharge_money_list : layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RechargeMoneyList item) {
        helper.setText(R.id.tv_integral, item.rechargeCoin + "牛币");
        helper.setText(R.id.tv_money, "（" + item.rechargeMoney + "元）");
        // Selection is read only from item.isSelected. Whoever changes that flag must refresh the
        // adapter for the background to switch.
        helper.setBackgroundRes(R.id.ll_recharge_money, item.isSelected ? R.drawable.shape_solid_theme_50dp : R.drawable.shape_solid_white_50dp_stroke_black);
    }

}
