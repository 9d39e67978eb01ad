/*
 * Binds VIP plan price options: title, and the monthly average and total both formatted through
 * API.get2Point. A recommend tag shows when recommendFlag is "1", and the check icon follows
 * isSelected. The bottom divider is hidden on the last row. isSelected is only read here, never
 * changed.
 */
package cn.melvirio.tieniu.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.bean.OpenVipPrice;
import cn.melvirio.tieniu.net.API;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class OpenVipPriceAdapter extends BaseQuickAdapter<OpenVipPrice, BaseViewHolder> {

    public OpenVipPriceAdapter(int layoutResId, @Nullable List<OpenVipPrice> data) {
        // A layoutResId of 0 falls back to the default price layout.
        super(layoutResId == 0 ? R.layout.item_open_vip_price : layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final OpenVipPrice item) {
        helper.setText(R.id.tv_month, item.vipPriceTitle);// xx个月
        helper.setText(R.id.tv_price_month, "月均" + API.get2Point(item.getPriceMonth()) + "元");// 月均
        helper.setGone(R.id.tv_recommend, TextUtils.equals(item.recommendFlag, "1"));
        helper.setText(R.id.tv_price_all, "¥" + API.get2Point(item.getPrice()));// 总价
        helper.setImageResource(R.id.iv_selected, item.isSelected ? R.drawable.ic_selected
                : R.drawable.ic_normal);
        // With 3 plans the divider shows at positions 0 and 1 and is hidden at 2, judged by layout
        // position against mData's size.
        helper.setGone(R.id.line_bottom, helper.getLayoutPosition() != mData.size() - 1);// 最后一个不显示
    }

}
