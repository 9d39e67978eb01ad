/*
 * Lists the goods of one order with image, name, spec, state, price and count, and can show a
 * per-item selection mark. orderType decides whether prices read as money or as points. The
 * constructor's isSelected decides whether marks appear at all, while each item's own isSelected
 * flag picks its icon. getSelectedIds reads those item flags to build an id list.
 */
package cn.melvirio.tieniu.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;

import cn.melvirio.aframework.app.AfApplication;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.bean.UserOrderGoodsList;
import cn.melvirio.tieniu.net.API;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class UserOrderGoodsListAdapter extends BaseQuickAdapter<UserOrderGoodsList, BaseViewHolder> {

    private String orderType;
    private boolean isSelected;

    public UserOrderGoodsListAdapter(int layoutResId, @Nullable List<UserOrderGoodsList> data, String orderType) {
        // Selection marks are off unless the four-argument constructor is used.
        this(layoutResId, data, orderType, false);
    }

    public UserOrderGoodsListAdapter(int layoutResId, @Nullable List<UserOrderGoodsList> data, String orderType, boolean isSelected) {
        super(layoutResId == 0 ? R.layout.item_user_order_goods_list : layoutResId, data);
        this.orderType = orderType;
        this.isSelected = isSelected;
    }

    @Override
    protected void convert(BaseViewHolder helper, UserOrderGoodsList item) {
        // The "" + prefix hands the loader the string "null" rather than a null reference when
        // goodsImg1 is missing.
        AfApplication.imageLoader.loadImage("" + item.goodsImg1, (ImageView) helper.getView(R.id.iv_goods_img));
        helper.setText(R.id.tv_goods_name, item.goodsName);
        helper.setText(R.id.tv_goods_spec, item.youpinGoodsSpecsName);
        helper.setText(R.id.tv_goods_state, item.getGoodsState());
        // orderType "1" shows "¥ " plus the price formatted by API.get2Point. Any other type shows
        // the raw price followed by the points suffix 积分.
        helper.setText(R.id.tv_goods_price, TextUtils.equals(orderType, "1") ?
                "¥ " + API.get2Point(item.goodsPrice) : item.goodsPrice + "积分");
        helper.setText(R.id.tv_goods_count, "x " + item.youpinGoodsCount);

        // setGone here keeps iv_selected visible when the adapter-level isSelected is true and
        // hides it otherwise.
        helper.setGone(R.id.iv_selected, isSelected);
        helper.setImageResource(R.id.iv_selected, item.isSelected ? R.drawable.ic_selected : R.drawable.ic_normal);
    }

    /**
     * Joins the ids of flagged items with commas in list order, then trims the trailing comma. For
     * example, selected ids 5 and 9 give "5,9", and no selection gives "".
     */
    public String getSelectedIds() {
        String ids = "";
        for (int i = 0; i < mData.size(); i++) {
            UserOrderGoodsList item = mData.get(i);
            if (item.isSelected) {
                ids += item.id + ",";
            }
        }
        if (!TextUtils.isEmpty(ids) && ids.endsWith(",")) {
            ids = ids.substring(0, ids.length() - 1);
        }
        return ids;
    }
}
