/*
 * Renders each order as a card with the order number, state text, a nested goods list, a total
 * line, and up to three action views chosen by goodsOrderStatus and orderType. A tap on any goods
 * row is reported as an item click on this adapter for the whole card. The courier, left and right
 * views are registered as child clicks, so the owning screen decides each action from the clicked
 * view id together with the order at that position.
 */
package cn.melvirio.tieniu.adapter;

import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.melvirio.aframework.utils.SpannableStringUtils;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.bean.UserOrderList;
import cn.melvirio.tieniu.net.API;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class UserOrderListAdapter extends BaseQuickAdapter<UserOrderList, BaseViewHolder> {

    public UserOrderListAdapter(int layoutResId, @Nullable List<UserOrderList> data) {
        super(layoutResId == 0 ? R.layout.item_user_order_list : layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, UserOrderList item) {
        TextView tv_order_num = helper.getView(R.id.tv_order_num);
        TextView tv_order_status = helper.getView(R.id.tv_order_status);
        RecyclerView rv_goods = helper.getView(R.id.rv_goods);
        TextView tv_order_price = helper.getView(R.id.tv_order_price);
        TextView tv_order_courier = helper.getView(R.id.tv_order_courier);
        TextView tv_order_left = helper.getView(R.id.tv_order_left);
        TextView tv_order_right = helper.getView(R.id.tv_order_right);
        tv_order_num.setText("订单编号：" + item.orderNo);
        tv_order_status.setText(item.getOrderState());

        rv_goods.setLayoutManager(new LinearLayoutManager(mContext));
        // The child adapter is rebuilt on each bind with this order's goods and orderType, so the
        // nested prices use the same money-or-points form as the total.
        final UserOrderGoodsListAdapter mAdapter = new UserOrderGoodsListAdapter(0, item.youpinGoodsOrderItemsList, item.orderType);
        // The inner position is dropped. The outer listener receives this adapter, the card view
        // and the card's layout position, so every goods row in a card reports the same order. The
        // outer listener is looked up at tap time, so one set after binding still receives the
        // click.
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (getOnItemClickListener() != null) {
                    getOnItemClickListener().onItemClick(UserOrderListAdapter.this, helper.itemView, helper.getLayoutPosition());
                }
            }
        });
        rv_goods.setAdapter(mAdapter);

        // The count prefix stays plain, and the appended amount is red and bold. With orderType
        // "1" and 3 goods, the line reads "共3件商品，合计：" followed by "¥ " and the API.get2Point
        // price. Other order types append the point total plus 积分.
        tv_order_price.setText(SpannableStringUtils.getBuilder("共" + item.getGoodsCount() + "件商品，合计：")
                .append(TextUtils.equals(item.orderType, "1") ? "¥ " + API.get2Point(item.getGoodsPrice()) : (item.getGoodsPoint() + "积分"))
                .setForegroundColor(ContextCompat.getColor(mContext, R.color.colorRedPrice)).setBold().create());
        // All three views are hidden first because cards are recycled. Without this reset, a
        // button from a previously bound order would stay visible on status "4" or on an unlisted
        // status.
        tv_order_courier.setVisibility(View.GONE);
        tv_order_left.setVisibility(View.GONE);
        tv_order_right.setVisibility(View.GONE);
        // Pending payment shows cancel on the left and pay on the right.
        if (TextUtils.equals(item.goodsOrderStatus, "0")) {// 待支付
            tv_order_left.setText("取消订单");
            tv_order_left.setVisibility(View.VISIBLE);
            tv_order_right.setText("立即支付");
            tv_order_right.setVisibility(View.VISIBLE);
        } else if (TextUtils.equals(item.goodsOrderStatus, "1")) {// 待发货
            // Refund appears only for orderType "1", so other orders in this state show no
            // buttons.
            if (TextUtils.equals(item.orderType, "1")) {
                tv_order_right.setText("申请退款");
                tv_order_right.setVisibility(View.VISIBLE);
            }
        } else if (TextUtils.equals(item.goodsOrderStatus, "2")) {// 待收货
            // The courier view shows for every order awaiting receipt, and return only for
            // orderType "1". Confirm-receipt always takes the right slot.
            tv_order_courier.setVisibility(View.VISIBLE);
            if (TextUtils.equals(item.orderType, "1")) {
                tv_order_left.setText("申请退货");
                tv_order_left.setVisibility(View.VISIBLE);
            }
            tv_order_right.setText("确认收货");
            tv_order_right.setVisibility(View.VISIBLE);
        } else if (TextUtils.equals(item.goodsOrderStatus, "3")) {// 待评价
            tv_order_left.setText("查看物流");
            tv_order_left.setVisibility(View.VISIBLE);
            tv_order_right.setText("立即评价");
            tv_order_right.setVisibility(View.VISIBLE);
        } else if (TextUtils.equals(item.goodsOrderStatus, "4")) {// 无操作按钮
        } else if (TextUtils.equals(item.goodsOrderStatus, "5")) {
            // Status "5" shows only the view-details button on the right.
            tv_order_right.setText("查看详情");
            tv_order_right.setVisibility(View.VISIBLE);
        } else if (TextUtils.equals(item.goodsOrderStatus, "6")) {
            // Statuses "6", "7" and "9" show only the delete button on the left, and "8" adds
            // buy-again on the right.
            tv_order_left.setText("删除订单");
            tv_order_left.setVisibility(View.VISIBLE);
        } else if (TextUtils.equals(item.goodsOrderStatus, "7")) {
            tv_order_left.setText("删除订单");
            tv_order_left.setVisibility(View.VISIBLE);
        } else if (TextUtils.equals(item.goodsOrderStatus, "8")) {
            tv_order_left.setText("删除订单");
            tv_order_left.setVisibility(View.VISIBLE);
            tv_order_right.setText("再次购买");
            tv_order_right.setVisibility(View.VISIBLE);
        } else if (TextUtils.equals(item.goodsOrderStatus, "9")) {
            tv_order_left.setText("删除订单");
            tv_order_left.setVisibility(View.VISIBLE);
        }
        // Listeners are registered even when the view is hidden; a GONE view takes no taps. The
        // right view carries different labels by status, so handlers must check the status and not
        // just the view id.
        helper.addOnClickListener(R.id.tv_order_courier);
        helper.addOnClickListener(R.id.tv_order_left);
        helper.addOnClickListener(R.id.tv_order_right);
    }
}
