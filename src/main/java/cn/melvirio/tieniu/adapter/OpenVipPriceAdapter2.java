/*
 * Variant of the VIP price list that always uses its own item layout. It shows a top divider only
 * on the first row, uses background drawables for selection, and leaves out the recommend tag and
 * bottom divider.
 */
package cn.melvirio.tieniu.adapter;

import android.support.annotation.Nullable;

import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.bean.OpenVipPrice;
import cn.melvirio.tieniu.net.API;

import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class OpenVipPriceAdapter2 extends OpenVipPriceAdapter {

    public OpenVipPriceAdapter2(int layoutResId, @Nullable List<OpenVipPrice> data) {
        // The layoutResId argument is ignored; a fixed nonzero layout goes to the parent, so the
        // parent's 0 fallback never applies.
        super(R.layout.item_open_vip_price2, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final OpenVipPrice item) {
        // setGone shows the view when the flag is true, so position 0 shows the top line and every
        // later row hides it.
        helper.setGone(R.id.line_top, helper.getLayoutPosition() == 0);// 第一个显示
        helper.setText(R.id.tv_month, item.vipPriceTitle);// xx个月
        helper.setText(R.id.tv_price_month, "月均" + API.get2Point(item.getPriceMonth()) + "元");// 月均
        // The total is written as "¥ " with a space, unlike the parent's "¥".
        helper.setText(R.id.tv_price_all, "¥ " + API.get2Point(item.getPrice()));// 总价
        helper.setImageResource(R.id.iv_selected, item.isSelected ? R.drawable.vip_bg_selected : R.drawable.vip_bg_normal);
    }

}
