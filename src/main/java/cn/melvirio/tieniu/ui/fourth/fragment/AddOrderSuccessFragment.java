/*
 * Shows a paged two-column goods grid fetched from API.indexGoods beneath a header with two action
 * buttons. getInstance stores the order id in the arguments, initArguments reads it back, and
 * onClick uses it to choose where the view-order button leads. setParams supplies the paging
 * values for each load, while initHeaderView builds the header and wires both buttons to onClick.
 */
package cn.melvirio.tieniu.ui.fourth.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.tieniu.MainActivity;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.bean.GoodsList;
import cn.melvirio.tieniu.net.API;
import cn.melvirio.tieniu.ui.fifth.activity.UserOrderDetailsActivity;
import cn.melvirio.tieniu.ui.fifth.activity.UserOrderListActivity;
import cn.melvirio.tieniu.utils.FastClickUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.Map;

public class AddOrderSuccessFragment extends GoodsListFragment implements View.OnClickListener {

    /**
     * Empty when no id was given or a null id was stored, because initArguments falls back to ""
     * in both cases.
     */
    private String orderId;

    private View headerView;
    private TextView tv_return_main;
    private TextView tv_see_order;

    public static AddOrderSuccessFragment getInstance(String orderId) {
        AddOrderSuccessFragment fragment = new AddOrderSuccessFragment();
        Bundle bundle = new Bundle();
        bundle.putString("orderId", orderId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initArguments(Bundle bundle) {
        orderId = bundle.getString("orderId", "");
    }

    @Override
    public String setUrl() {
        return API.indexGoods;
    }

    @Override
    public Map<String, String> setParams() {
        Map<String, String> params = API.getParams();
        // pageindex comes from the base class and is sent as text, so page 2 becomes "2"; each
        // page asks for 10 items.
        params.put("pageNo", pageindex + "");
        params.put("pageSize", "10");
        AtyUtils.i("支付成功-猜你喜欢", params.toString());
        return params;
    }

    @Override
    public void initHeaderView(BaseQuickAdapter<GoodsList, BaseViewHolder> adapter) {
        // Dropping the previous header first keeps repeated calls from stacking a second copy on
        // the adapter.
        if (headerView != null) {
            adapter.removeHeaderView(headerView);
            headerView = null;
        }
        headerView = View.inflate(mActivity, R.layout.fragment_add_order_success_header, null);
        tv_return_main = headerView.findViewById(R.id.tv_return_main);
        tv_see_order = headerView.findViewById(R.id.tv_see_order);
        tv_return_main.setOnClickListener(this);
        tv_see_order.setOnClickListener(this);
        adapter.addHeaderView(headerView);
    }

    @Override
    public void onClick(View v) {
        // Clicks that FastClickUtil.isFastClick flags are ignored entirely, so neither button
        // starts a screen for them.
        if (!FastClickUtil.isFastClick()) {
            switch (v.getId()) {
                case R.id.tv_return_main:// 返回首页
                    startActivity(new Intent(mActivity, MainActivity.class).putExtra("index", 1));
                    break;
                case R.id.tv_see_order:// 查看订单
                    // With no order id the buyer is sent to the full order list; otherwise
                    // straight to that order's details, passing the id and type 0.
                    if (TextUtils.isEmpty(orderId)) {
                        startActivity(new Intent(mActivity, UserOrderListActivity.class));
                    } else {
                        startActivity(new Intent(mActivity, UserOrderDetailsActivity.class)
                                .putExtra("id", orderId).putExtra("type", 0));
                    }
                    break;
            }
        }
    }
}
