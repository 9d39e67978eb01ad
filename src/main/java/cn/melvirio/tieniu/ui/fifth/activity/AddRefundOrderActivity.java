/*
 * Screen where the user picks goods from one order, a reason from a server-supplied list and a
 * written description, then submits a refund or return request. Intent extras set the mode, the
 * order id and a JSON list of goods, which backs a selectable list. Tapping the reason field first
 * asks the presenter for reasons; the view callback setRefundOrderReason then builds the wheel
 * dialog, and later taps just reshow it. The title bar menu checks selection, reason and
 * description in that order before calling the presenter, and on success an order event is posted
 * on the bus and the screen closes.
 */
package cn.melvirio.tieniu.ui.fifth.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.melvirio.aframework.dialog.StringWheelDialog;
import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.adapter.UserOrderGoodsListAdapter;
import cn.melvirio.tieniu.base.BaseActivity;
import cn.melvirio.tieniu.bean.RefundOrderReason;
import cn.melvirio.tieniu.bean.UserOrderGoodsList;
import cn.melvirio.tieniu.event.UserOrderEvent;
import cn.melvirio.tieniu.presenter.AddRefundOrderPresenter;
import cn.melvirio.tieniu.utils.FastClickUtil;
import cn.melvirio.tieniu.view.AddRefundOrderView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

import zm.bus.event.BusProvider;

/**
 * 申请退款
 */
public class AddRefundOrderActivity extends BaseActivity<AddRefundOrderPresenter> implements AddRefundOrderView {

    private TextView tv_refund_reason;
    private EditText et_refund_reason;
    private RecyclerView rv_goods;

    /**
     * Defaults to 1 when the extra is missing; it picks the title, is passed to the presenter and
     * offsets the event code posted on success.
     */
    private int type;//1：退款订单 2：退货订单
    private String order_id;
    /**
     * Stays null until the wheel dialog callback sets it, so submission is refused until a reason
     * has been picked.
     */
    private String reason;
    private String orderType;
    private List<UserOrderGoodsList> goodsList;
    private List<RefundOrderReason> reasonList;
    private UserOrderGoodsListAdapter adapter;

    /**
     * Null until a non-empty reason list arrives, so chooseReason also uses it as the "reasons
     * already loaded" flag.
     */
    private StringWheelDialog dialogReason;

    @Override
    public void initIntent(Intent intent) {
        type = intent.getIntExtra("type", 1);
        order_id = intent.getStringExtra("id");
        orderType = intent.getStringExtra("orderType");
        String goods = intent.getStringExtra("goods");
        // A missing or empty goods extra gives an empty list rather than null, so the adapter and
        // the click handler can index goodsList directly.
        if (TextUtils.isEmpty(goods)) {
            goodsList = new ArrayList<>();
        } else {
            // The extra is a JSON array of UserOrderGoodsList objects.
            goodsList = JSON.parseArray(goods, UserOrderGoodsList.class);
        }
    }

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(mActivity).setBackImage(R.drawable.back_black)
                .setTitle(type == 1 ? "申请退款" : "申请退货")
                .setMenuText("提交").setMenuListener(new BaseTitlebar.OnClickMenuListener() {

            @Override
            public void onClickMenu(View v) {
                // Taps for which FastClickUtil.isFastClick returns true are ignored, so only
                // spaced-out taps reach addRefundOrder.
                if (!FastClickUtil.isFastClick()) {
                    // 申请退款
                    addRefundOrder();
                }
            }
        }).create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_add_refund_order);
    }

    @Override
    public void initView() {
        super.initView();
        tv_refund_reason = (TextView) findViewById(R.id.tv_refund_reason);
        tv_refund_reason.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(!FastClickUtil.isFastClick()) {
                    chooseReason();
                }
            }
        });
        et_refund_reason = (EditText) findViewById(R.id.et_refund_reason);
        rv_goods = (RecyclerView) findViewById(R.id.rv_goods);
        rv_goods.setLayoutManager(new LinearLayoutManager(mActivity));
        // Each row's isSelected flag is toggled by the click handler below; addRefundOrder reads
        // the selection back through adapter.getSelectedIds.
        adapter = new UserOrderGoodsListAdapter(0, goodsList, orderType, true);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                UserOrderGoodsList item = goodsList.get(position);
                // A second tap on the same row clears it again; only that row is redrawn.
                item.isSelected = !item.isSelected;
                adapter.notifyItemChanged(position);
            }
        });
        rv_goods.setAdapter(adapter);
    }

    @Override
    public void initData() {

    }

    @Override
    public AddRefundOrderPresenter initPresenter() {
        return new AddRefundOrderPresenter();
    }

    @Override
    public void onAttachView() {
        mPresenter.onAttach(this);
    }

    private void chooseReason() {
        if (dialogReason == null) {
            // First tap only requests the list; the dialog appears when setRefundOrderReason
            // receives it.
            mPresenter.getRefundOrderReason();
        } else {
            dialogReason.showDialog();
        }
    }

    @Override
    public void setRefundOrderReason(List<RefundOrderReason> datas) {
        reasonList = datas;
        // A null or empty list leaves dialogReason null, so nothing is shown and the next tap asks
        // the presenter again.
        if (reasonList != null && reasonList.size() > 0) {
            // The wheel shows the refundReason text of each entry in list order.
            List<String> list = new ArrayList<String>();
            for (int i = 0; i < reasonList.size(); i++) {
                list.add(reasonList.get(i).refundReason);
            }
            dialogReason = new StringWheelDialog(mActivity, new OnCallbackListener() {
                @Override
                public void onCallback(int type, Object... obj) {
                    int wheel = (int) obj[0];
                    // The label in obj[1] becomes the chosen reason and is also shown in the
                    // field.
                    String name = (String) obj[1];
                    reason = name;
                    tv_refund_reason.setText(reason);
                }
            }, 1);
            dialogReason.showStringWheelDialog("选择退款理由", list);
        }
    }

    // 申请退款或退货
    private void addRefundOrder() {
        // An empty id string means no goods row is selected.
        String order_detail_ids = adapter.getSelectedIds();
        if (TextUtils.isEmpty(order_detail_ids)) {
            AtyUtils.showShort(mActivity, "请选择退款商品", false);
        } else if (TextUtils.isEmpty(reason)) {
            AtyUtils.showShort(mActivity, "请选择退款理由", false);
        } else {
            // The typed description is required in addition to the wheel reason; both are sent.
            String refundReasondesc = AtyUtils.getText(et_refund_reason);
            if (TextUtils.isEmpty(refundReasondesc)) {
                AtyUtils.showShort(mActivity, "请输入退款理由", false);
            } else {
                // The same call serves refunds and returns, told apart by type.
                mPresenter.addRefundOrder(type, order_id, order_detail_ids, reason, refundReasondesc);
            }
        }
    }

    @Override
    public void addRefundOrderSuccess(String order_id) {
        // The event code is derived from the mode: type 1 posts 4, type 2 posts 5, both with the
        // order id the presenter returned.
        BusProvider.getInstance().post(new UserOrderEvent(type + 3, order_id));
        finish();
    }


}
