/*
 * Binds promotion order rows: buyer avatar, name, date, status label and a total line, plus a
 * nested RecyclerView of the order's goods. The total line depends on type. A type of 1 shows only
 * the course price; any other value shows the item count and the total price.
 */
package cn.melvirio.tieniu.adapter;

import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.bean.PromoteOrderList;
import cn.melvirio.tieniu.net.API;
import cn.melvirio.tieniu.widget.UserAvatarView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 订单的适配器
 */

public class PromoteOrderListAdapter extends BaseQuickAdapter<PromoteOrderList, BaseViewHolder> {

    public PromoteOrderListAdapter(int layoutResId, @Nullable List<PromoteOrderList> data) {
        super(layoutResId == 0 ? R.layout.item_promote_order_list : layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PromoteOrderList item) {
        UserAvatarView iv_user_avatar = helper.getView(R.id.iv_user_avatar);
        iv_user_avatar.setUserAvatarPhoto(item.photo, item.sex, item.vipFlag);
        helper.setText(R.id.tv_user_name, item.name);
        helper.setText(R.id.tv_add_time, item.createDate);
        helper.setText(R.id.tv_order_state, item.goodsOrderStatusLabel);
        // 1、课程订单；其他、商品订单
        helper.setText(R.id.tv_order_price, item.type == 1 ? "合计：" + API.get2Point(item.coursePrice) : "共" + item.itemsCount + "件商品  合计：" + API.get2Point(item.totalPrice));
        // The nested list gets a new LinearLayoutManager and a new PromoteOrderGoodsListAdapter on
        // every bind. This way a recycled row always shows the current item's goods rather than
        // the previous ones.
        RecyclerView rv_goods = helper.getView(R.id.rv_goods);
        rv_goods.setLayoutManager(new LinearLayoutManager(mContext));
        rv_goods.setAdapter(new PromoteOrderGoodsListAdapter(0, item.getGoodsList()));
    }

}
