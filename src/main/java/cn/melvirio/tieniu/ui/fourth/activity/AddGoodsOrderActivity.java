/*
 * Builds and pays an order for goods passed in as a JSON list. The goods are listed with a count
 * and subtotal, an address is chosen, the presenter quotes freight for it, and the total shown is
 * subtotal plus freight. The type extra picks the request shape: 1 sends every item id as a comma
 * list, and 2 sends only the first item's youpin fields and count. Confirming needs an address_id.
 * getPayType then creates the order, addGoodsOrderSuccess pays it, and the base class reports
 * through paySuccess and payFinish; address edits also arrive over the Otto bus.
 */
package cn.melvirio.tieniu.ui.fourth.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.SpannableStringUtils;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.adapter.ShoppingCartGoodsAdapter;
import cn.melvirio.tieniu.base.BasePayActivity;
import cn.melvirio.tieniu.bean.AddOrderData;
import cn.melvirio.tieniu.bean.OrderData;
import cn.melvirio.tieniu.bean.ShoppingCartGoods;
import cn.melvirio.tieniu.bean.UserAddressList;
import cn.melvirio.tieniu.bean.UserInfo;
import cn.melvirio.tieniu.dialog.PayBalanceDialog;
import cn.melvirio.tieniu.event.UserOrderEvent;
import cn.melvirio.tieniu.net.API;
import cn.melvirio.tieniu.presenter.AddGoodsOrderPresenter;
import cn.melvirio.tieniu.ui.fifth.activity.AddUserAddressActivity;
import cn.melvirio.tieniu.ui.fifth.activity.UserAddressListActivity;
import cn.melvirio.tieniu.utils.FastClickUtil;
import cn.melvirio.tieniu.view.AddGoodsOrderView;

import com.alibaba.fastjson.JSON;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

import zm.bus.event.BusProvider;

public class AddGoodsOrderActivity extends BasePayActivity<AddGoodsOrderPresenter> implements AddGoodsOrderView, View.OnClickListener {

    /**
     * Read from the "type" extra, defaulting to 1; only 1 and 2 have branches, so any other value
     * sends no freight or order request.
     */
    private int type;// 1-购物车，2-优品商品
    private TextView tv_add_address;
    private LinearLayout ll_order_contact;
    private TextView tv_order_contact_name;
    private TextView tv_order_contact_phone;
    private TextView tv_order_contact_address;
    private RecyclerView rv_goods;
    private TextView tv_goods_price;
    private TextView tv_order_freight;
    private EditText et_order_remark;
    private TextView tv_order_price;
    private TextView tv_confirm_order;
    private ScrollView mScrollView;
    private ImageView iv_right;
    private PayBalanceDialog dialogPay;

    /**
     * Never null after initIntent; passed unchanged to both addGoodsOrder calls.
     */
    private String invite_user_id = ""; // 推荐人用户Id
    /**
     * Empty means no address is chosen, and onClick refuses to confirm while it is; within this
     * class only setDefaultAddress writes it.
     */
    protected String address_id = "";
    private List<ShoppingCartGoods> goodsList;

    /**
     * Running totals set by initView; orderPrice is always recomputed as goodsPrice + orderFreight
     * in setOrderFreight.
     */
    private int goodsCount;
    private double goodsPrice;
    private double orderFreight;
    private double orderPrice;

    @Override
    public void initIntent(Intent intent) {
        type = intent.getIntExtra("type", 1);
        String goods = intent.getStringExtra("goods");
        // A missing or empty extra gives an empty list, so the totals loop runs zero times and
        // shows 0 items at 0.
        if (TextUtils.isEmpty(goods)) {
            goodsList = new ArrayList<ShoppingCartGoods>();
        } else {
            goodsList = JSON.parseArray(goods, ShoppingCartGoods.class);
        }
        invite_user_id = intent.getStringExtra("invite_user_id");
        if (invite_user_id == null) {
            invite_user_id = "";
        }
    }

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this)
                .setBackImage(R.drawable.back_black)
                .setTitle("确认订单")
                .create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_add_goods_order);
    }

    @Override
    public void initView() {
        super.initView();
        mScrollView = (ScrollView) findViewById(R.id.mScrollView);
        tv_add_address = (TextView) findViewById(R.id.tv_add_address);
        ll_order_contact = (LinearLayout) findViewById(R.id.ll_order_contact);
        tv_order_contact_name = (TextView) findViewById(R.id.tv_order_contact_name);
        tv_order_contact_phone = (TextView) findViewById(R.id.tv_order_contact_phone);
        tv_order_contact_address = (TextView) findViewById(R.id.tv_order_contact_address);
        iv_right = (ImageView) findViewById(R.id.iv_right);
        rv_goods = (RecyclerView) findViewById(R.id.rv_goods);
        rv_goods.setLayoutManager(new LinearLayoutManager(mActivity));
        tv_goods_price = (TextView) findViewById(R.id.tv_goods_price);
        tv_order_freight = (TextView) findViewById(R.id.tv_order_freight);
        et_order_remark = (EditText) findViewById(R.id.et_order_remark);
        tv_order_price = (TextView) findViewById(R.id.tv_order_price);
        tv_confirm_order = (TextView) findViewById(R.id.tv_confirm_order);

        tv_add_address.setOnClickListener(this);
        ll_order_contact.setOnClickListener(this);
        tv_confirm_order.setOnClickListener(this);

        rv_goods.setAdapter(new ShoppingCartGoodsAdapter(0, goodsList));
        goodsCount = 0;
        goodsPrice = 0.0;
        orderFreight = 0.0;
        // Sums quantity and quantity × unit price; e.g. items (2 × 10.5) and (1 × 3.0) give
        // goodsCount 3 and goodsPrice 24.0.
        for (int i = 0; i < goodsList.size(); i++) {
            ShoppingCartGoods goods = goodsList.get(i);
            goodsCount += goods.getGoodsCount();
            goodsPrice += goods.getGoodsCount() * goods.getGoodsPrice();
        }
        tv_goods_price.setText(SpannableStringUtils.getBuilder("共" + goodsCount + "件商品  小计：")
                .append("¥" + API.get2Point(goodsPrice))
                .setForegroundColor(ContextCompat.getColor(mActivity, R.color.colorRedPrice))
                .create());
        // Freight is unknown until an address is set, so it starts at 0 and the total first equals
        // the subtotal.
        setOrderFreight(orderFreight);

        // Resets the scroll position to the top 300 ms after setup, once the goods list has had
        // time to lay out.
        mScrollView.postDelayed(new Runnable() {

            @Override
            public void run() {
                mScrollView.scrollTo(0, 0);
            }
        }, 300);
    }

    @Override
    public void setOrderFreight(double freight) {
        this.orderFreight = freight;
        tv_order_freight.setText("¥" + API.get2Point(orderFreight));

        orderPrice = goodsPrice + orderFreight;
        tv_order_price.setText(SpannableStringUtils.getBuilder("实付款：")
                .append("¥").setForegroundColor(ContextCompat.getColor(mActivity, R.color.colorRedPrice))
                .append(API.get2Point(orderPrice)).setForegroundColor(ContextCompat.getColor(mActivity, R.color.colorRedPrice))
                .setProportion(1.2f)
                .create());
    }

    @Override
    public AddGoodsOrderPresenter initPresenter() {
        return new AddGoodsOrderPresenter();
    }

    @Override
    public void onAttachView() {
        mPresenter.onAttach(this);
    }

    @Override
    public void initData() {
        setDefaultAddress(null);
        mPresenter.getDefaultAddress();
    }

    @Override
    public void onClick(View v) {
        // Drops rapid repeat taps so a second screen or dialog is not opened.
        if (FastClickUtil.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.ll_order_contact:
                // Request code 2; the picked address comes back in the "address" extra and is
                // applied in onActivityResult.
                startActivityForResult(new Intent(mActivity, UserAddressListActivity.class)
                        .putExtra("isReturn", true), 2);
                break;
            case R.id.tv_add_address:
                // Request code 1; on success the default address is fetched again rather than read
                // from the result.
                startActivityForResult(new Intent(mActivity, AddUserAddressActivity.class), 1);
                break;
            case R.id.tv_confirm_order:
                if (TextUtils.isEmpty(address_id)) {
                    AtyUtils.showShort(mActivity, "请添加收货地址", false);
                } else {
                    dialogPayType.showDialog();
                }
                break;
        }
    }

    /**
     * Joins the item ids with commas and trims the last one, e.g. ids a and b give "a,b"; an empty
     * list gives "".
     */
    private String getGoodsIds() {
        String ids = "";
        if (type == 1) {
            for (int i = 0; i < goodsList.size(); i++) {
                ids += goodsList.get(i).id + ",";
            }
            if (!TextUtils.isEmpty(ids) && ids.endsWith(",")) {
                ids = ids.substring(0, ids.length() - 1);
            }
        } else if (type == 2) {
            ids = goodsList.get(0).youpinGoodsId;
        }
        return ids;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and results without data are ignored, leaving the current address in
        // place.
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                case 1:
                    initData();
                    break;
                case 2:
                    setDefaultAddress((UserAddressList) data.getSerializableExtra("address"));
                    break;
            }
        }
    }

    @Override
    public void setDefaultAddress(UserAddressList address) {
        if (address == null) {
            address_id = "";
            tv_add_address.setVisibility(View.VISIBLE);
            ll_order_contact.setVisibility(View.GONE);
            tv_order_contact_name.setText("收货人：");
            tv_order_contact_phone.setText(null);
            tv_order_contact_address.setText("收货地址：");
            setOrderFreight(0d);
        } else {
            address_id = address.id;
            tv_add_address.setVisibility(View.GONE);
            ll_order_contact.setVisibility(View.VISIBLE);
            tv_order_contact_name.setText(address.shouhr);
            tv_order_contact_phone.setText(AtyUtils.formatMobile(address.shdh));
            // Parts are joined with no separators.
            tv_order_contact_address.setText(address.province + address.city + address.country + address.shdz);
            if (type == 1) {
                mPresenter.getOrderFreight(address_id, getGoodsIds());
            } else if (type == 2) {
                ShoppingCartGoods goods = goodsList.get(0);
                mPresenter.getOrderFreight(address_id, goods.youpinGoodsId, goods.youpinGoodsSpecsId, goods.getGoodsCount());
            }
        }
    }

    @Subscribe
    public void updateDefaultAddress(UserAddressList address) {
        // Ignores events for other addresses or when none is selected; the "" + prefix turns the
        // event's id into a String for the comparison.
        if (address != null && !TextUtils.isEmpty(address_id)
                && TextUtils.equals("" + address.id, address_id)) {
            // edit_type为1时重新获取默认地址，为2时直接更新当前地址
            switch (address.edit_type) {
                case 1:
                    initData();
                    break;
                case 2:
                    setDefaultAddress(address);
                    break;
            }
        }
    }

    /**
     * Balance and points kept from the latest user info; a null user leaves the previous values.
     */
    private double niuCoin;
    private int userPoint;

    @Override
    protected void onResume() {
        super.onResume();
        // User info is fetched again on every resume.
        mPresenter.getUserInfo(mActivity);
    }

    @Override
    public void setUserInfo(UserInfo user) {
        if (user != null) {
            niuCoin = user.getUserBalance();
            userPoint = user.userPoint;
        }
        if (dialogPay != null) {
            dialogPay.setBalanceCoin(niuCoin, userPoint);
        }
    }

    @Override
    public void getPayType(int payType) {
        String remark = AtyUtils.getText(et_order_remark);
        if (type == 1) {
            mPresenter.addGoodsOrder(payType, address_id, getGoodsIds(), remark, invite_user_id);
        } else if (type == 2) {
            ShoppingCartGoods goods = goodsList.get(0);
            mPresenter.addGoodsOrder(payType, address_id, goods.youpinGoodsSpecsId, goods.getGoodsCount(), remark, invite_user_id);
        }
    }

    @Override
    public void addGoodsOrderSuccess(int payType, AddOrderData data) {
        // 发送订单更新通知
        BusProvider.getInstance().post(new UserOrderEvent(0));
        // Without order data there is no order id, so no payment is started.
        if (data != null) {
            payGoodsOrder(payType, data.orderId);
        }
    }

    /**
     * 支付订单
     */
    private void payGoodsOrder(int payType, String orderId) {
        if (!TextUtils.isEmpty(orderId)) {
            mPresenter.payGoodsOrder(payType, orderId);
        }
    }

    @Override
    public void payGoodsOrderSuccess(int payType, String orderId, String orderInfo) {
        // Wraps the id and payment info in an OrderData and hands it to the inherited
        // addOrderSuccess to run the payment.
        OrderData data = new OrderData();
        data.orderId = orderId;
        data.orderInfo = orderInfo;
        addOrderSuccess(payType, data);
    }

    @Override
    protected void paySuccess() {
        // orderBean is inherited from the base class; RESULT_OK tells the caller the order was
        // paid.
        startActivity(new Intent(mActivity, AddOrderSuccessActivity.class)
                .putExtra("orderId", orderBean.orderId));
        setResult(RESULT_OK, new Intent());
    }

    @Override
    protected void payFailed() {
    }

    @Override
    protected void payFinish() {
        // Closes this screen once payment ends.
        finish();
    }
}
