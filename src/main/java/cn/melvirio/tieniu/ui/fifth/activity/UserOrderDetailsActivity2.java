/*
 * A second order-detail screen that reuses the parent activity's presenter, state and data loading
 * but uses its own layout and view binding. setUserOrderDetails stores the loaded order in the
 * inherited dataBean and fills the order number, goods list, total line, refund reason, status and
 * delete button, or resets them all when the order is null. onClick and the goods-row listener
 * both read dataBean, so they act on whichever order was shown last. Order events posted on the
 * bus for this screen's order id either close it (type 3) or reload it through the inherited
 * initData.
 */
package cn.melvirio.tieniu.ui.fifth.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.SpannableStringUtils;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.adapter.UserOrderGoodsListAdapter;
import cn.melvirio.tieniu.bean.UserOrderDetails;
import cn.melvirio.tieniu.bean.UserOrderGoodsList;
import cn.melvirio.tieniu.event.UserOrderEvent;
import cn.melvirio.tieniu.net.API;
import cn.melvirio.tieniu.ui.first.activity.IntegralGoodsDetailsActivity;
import cn.melvirio.tieniu.ui.fourth.activity.GoodsDetailsActivity;
import cn.melvirio.tieniu.utils.FastClickUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.squareup.otto.Subscribe;

public class UserOrderDetailsActivity2 extends UserOrderDetailsActivity {

    private ScrollView mScrollView;
    private LinearLayout ll_order_goods;
    private TextView tv_order_num, tv_copy;
    private RecyclerView rv_goods;
    private TextView tv_order_price;
    private LinearLayout ll_order_refund;
    private TextView tv_refund_reason;
    private TextView tv_order_status, tv_order_delete;

    @Override
    public void initContent(Bundle savedInstanceState) {
        // Uses its own layout, so every id looked up in bindViews must exist in
        // activity_user_order_details2.
        setContent(R.layout.activity_user_order_details2);
    }

    @Override
    protected void bindViews() {
        mScrollView = (ScrollView) findViewById(R.id.mScrollView);
        ll_order_goods = (LinearLayout) findViewById(R.id.ll_order_goods);
        tv_order_num = (TextView) findViewById(R.id.tv_order_num);
        tv_copy = (TextView) findViewById(R.id.tv_copy);

        rv_goods = (RecyclerView) findViewById(R.id.rv_goods);
        // A RecyclerView shows no rows until it has a layout manager, so this is set once here,
        // before any adapter is attached.
        rv_goods.setLayoutManager(new LinearLayoutManager(mActivity));

        tv_order_price = (TextView) findViewById(R.id.tv_order_price);
        ll_order_refund = (LinearLayout) findViewById(R.id.ll_order_refund);
        tv_refund_reason = (TextView) findViewById(R.id.tv_refund_reason);

        tv_order_status = (TextView) findViewById(R.id.tv_order_status);
        tv_order_delete = (TextView) findViewById(R.id.tv_order_delete);

        // Both taps are handled by the onClick override below, which ignores them until an order
        // has been loaded.
        tv_copy.setOnClickListener(this);
        tv_order_delete.setOnClickListener(this);
    }

    @Override
    protected void setUserOrderDetails(UserOrderDetails data) {
        // Stored before anything else so that onClick and the row listener, which run later, read
        // this order and not a previous one.
        dataBean = data;
        if (dataBean != null) {
            tv_order_num.setText("订单编号：" + dataBean.orderNo);

            // A new adapter is built on each load, so a reload replaces the whole list rather than
            // merging rows.
            UserOrderGoodsListAdapter mAdapter = new UserOrderGoodsListAdapter(0, dataBean.youpinGoodsOrderItemsList, dataBean.orderType);
            mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    if (!FastClickUtil.isFastClick()) {
                        // The position indexes the same list that was handed to the adapter, so
                        // the item matches the tapped row.
                        UserOrderGoodsList item = dataBean.youpinGoodsOrderItemsList.get(position);
                        // Only orderType "1" opens the regular goods page; any other value, null
                        // included, opens the points-goods page.
                        if (TextUtils.equals(dataBean.orderType, "1")) {
                            startActivity(new Intent(mActivity, GoodsDetailsActivity.class).putExtra("id", item.youpinGoodsId));
                        } else {
                            startActivity(new Intent(mActivity, IntegralGoodsDetailsActivity.class).putExtra("id", item.youpinGoodsId));
                        }
                    }
                }
            });
            rv_goods.setAdapter(mAdapter);
            rv_goods.setVisibility(View.VISIBLE);

            // With a goods count of 3, the plain part reads "共3件商品，合计：" and only the appended
            // amount gets the colorText color.
            String priceText = "共" + dataBean.getGoodsCount() + "件商品，合计：";
            // For orderType "1" the amount is a yuan sign followed by API.get2Point of the goods
            // price; for any other type it is the points count plus "积分", for example "200积分".
            tv_order_price.setText(SpannableStringUtils.getBuilder(priceText)
                    .append(TextUtils.equals(dataBean.orderType, "1") ? "\u00a5 " + API.get2Point(dataBean.getGoodsPrice()) : dataBean.getGoodsPoint() + "积分")
                    .setForegroundColor(ContextCompat.getColor(mActivity, R.color.colorText))
                    .create());

            tv_refund_reason.setText(dataBean.refundReason);

            tv_order_status.setText(dataBean.getOrderState());
            // The delete button is hidden only when goodsOrderStatus is "5" and shown for every
            // other status.
            tv_order_delete.setVisibility(TextUtils.equals(dataBean.goodsOrderStatus, "5") ? View.GONE : View.VISIBLE);
        } else {
            // Every view is reset here, so content from an earlier load does not stay on screen,
            // and deleting is impossible without an order.
            tv_order_num.setText("订单编号：");
            rv_goods.setVisibility(View.GONE);
            tv_order_price.setText("共0件商品，合计：\u00a5 0.00");
            tv_refund_reason.setText(null);
            tv_order_status.setText(null);
            tv_order_delete.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Taps that arrive before an order is loaded, or after a null result, do nothing.
        if (!FastClickUtil.isFastClick() && dataBean != null) {
            if (v.getId() == R.id.tv_copy) {
                AtyUtils.copyText(mActivity, dataBean.orderNo);
            } else if (v.getId() == R.id.tv_order_delete) {
                mPresenter.deleteOrder(dataBean.id, type);
            }
        }
    }

    @Override
    @Subscribe
    public void updateUserOrderEvent(UserOrderEvent event) {
        // Events for other orders are ignored; type 3 closes this screen, and every other type
        // reloads the order.
        if (TextUtils.equals(event.order_id, id)) {
            switch (event.type) {
                case 3:
                    finish();
                    break;
                default:
                    initData();
                    break;
            }
        }
    }

}
