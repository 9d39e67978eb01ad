/*
 * Confirms a points-for-goods exchange: it reads the goods details from the launching intent,
 * shows them with a shipping address, and sends the exchange request to the presenter. The
 * presenter supplies the default address through setDefaultAddress, and the result is stored in
 * address_id. Address picks from other screens and bus events also update that field, and onClick
 * needs it before it will call exchangeIntegralGoods. After the order is created, a password
 * dialog passes the password to payIntegralGoods. When payment succeeds, the screen posts a user
 * event, opens the success page, returns RESULT_OK and closes.
 */
package cn.melvirio.tieniu.ui.first.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melvirio.aframework.app.AfApplication;
import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.SpannableStringUtils;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.base.BaseActivity;
import cn.melvirio.tieniu.bean.AddOrderData;
import cn.melvirio.tieniu.bean.UserAddressList;
import cn.melvirio.tieniu.bean.UserInfo;
import cn.melvirio.tieniu.dialog.PayBalanceDialog;
import cn.melvirio.tieniu.event.UserEvent;
import cn.melvirio.tieniu.net.API;
import cn.melvirio.tieniu.presenter.ExchangeIntegralGoodsPresenter;
import cn.melvirio.tieniu.ui.fifth.activity.AddUserAddressActivity;
import cn.melvirio.tieniu.ui.fifth.activity.UserAddressListActivity;
import cn.melvirio.tieniu.ui.fourth.activity.AddOrderSuccessActivity;
import cn.melvirio.tieniu.utils.FastClickUtil;
import cn.melvirio.tieniu.view.ExchangeIntegralGoodsView;

import com.squareup.otto.Subscribe;

import zm.bus.event.BusProvider;

/**
 * 积分兑换商品
 */
public class ExchangeIntegralGoodsActivity extends BaseActivity<ExchangeIntegralGoodsPresenter> implements ExchangeIntegralGoodsView, View.OnClickListener {

    private TextView tv_add_address;
    private LinearLayout ll_order_contact;
    private TextView tv_order_contact_name;
    private TextView tv_order_contact_phone;
    private TextView tv_order_contact_address;
    private ImageView iv_right;
    private ImageView iv_goods_img;
    private TextView tv_goods_name;
    private TextView tv_goods_spec;
    private TextView tv_goods_price;
    private TextView tv_order_price;
    private TextView tv_confirm_order;

    /**
     * Goods details copied from intent extras. Each one stays null if its extra is absent.
     */
    private String integral;
    private String goodsId;
    private String goodsImage;
    private String goodsName;
    private String goodsSpecId;
    private String goodsSpecName;
    private String goodsPrice;

    @Override
    public void initIntent(Intent intent) {
        // Every extra is read as a String, so the price and balance stay text. A missing extra
        // gives null, which string concatenation below would show as "null".
        integral = intent.getStringExtra("integral");
        goodsId = intent.getStringExtra("goodsId");
        goodsImage = intent.getStringExtra("goodsImage");
        goodsName = intent.getStringExtra("goodsName");
        goodsSpecId = intent.getStringExtra("goodsSpecId");
        goodsSpecName = intent.getStringExtra("goodsSpecName");
        goodsPrice = intent.getStringExtra("goodsPrice");
    }

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(mActivity)
                .setBackImage(R.drawable.back_black)
                .setTitle("确认订单")
                .create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_exchange_integral_goods);
    }

    @Override
    public void initView() {
        super.initView();
        tv_add_address = (TextView) findViewById(R.id.tv_add_address);
        ll_order_contact = (LinearLayout) findViewById(R.id.ll_order_contact);
        tv_order_contact_name = (TextView) findViewById(R.id.tv_order_contact_name);
        tv_order_contact_phone = (TextView) findViewById(R.id.tv_order_contact_phone);
        tv_order_contact_address = (TextView) findViewById(R.id.tv_order_contact_address);
        iv_right = (ImageView) findViewById(R.id.iv_right);
        iv_goods_img = (ImageView) findViewById(R.id.iv_goods_img);
        tv_goods_name = (TextView) findViewById(R.id.tv_goods_name);
        tv_goods_spec = (TextView) findViewById(R.id.tv_goods_spec);
        tv_goods_price = (TextView) findViewById(R.id.tv_goods_price);
        tv_order_price = (TextView) findViewById(R.id.tv_order_price);
        tv_confirm_order = (TextView) findViewById(R.id.tv_confirm_order);
        tv_add_address.setOnClickListener(this);
        ll_order_contact.setOnClickListener(this);
        tv_confirm_order.setOnClickListener(this);
        AfApplication.imageLoader.loadImage(goodsImage, iv_goods_img);
        tv_goods_name.setText(goodsName);
        tv_goods_spec.setText("选择：" + goodsSpecName);
        // The item price is followed by the points unit. The order line adds the balance from the
        // integral extra and, by the builder's styling calls, shows the price bold and red and the
        // balance smaller and gray.
        tv_goods_price.setText(SpannableStringUtils.getBuilder(goodsPrice).setProportion(1.2f).append("积分").create());
        tv_order_price.setText(SpannableStringUtils.getBuilder(goodsPrice)
                .setBold()
                .setForegroundColor(ContextCompat.getColor(mActivity, R.color.colorRedPrice))
                .append(" 积分")
                .append("（余额" + integral + "）")
                .setProportion(0.8f)
                .setForegroundColor(ContextCompat.getColor(mActivity, R.color.colorTextLighterGray))
                .create());
    }

    @Override
    public ExchangeIntegralGoodsPresenter initPresenter() {
        return new ExchangeIntegralGoodsPresenter();
    }

    @Override
    public void onAttachView() {
        mPresenter.onAttach(this);
    }

    @Override
    public void initData() {
        // Resets to the no-address state first, so address_id is empty and the add button shows
        // until the presenter delivers an address. onActivityResult and the bus handler call this
        // method again to reload.
        setDefaultAddress(null);
        mPresenter.getDefaultAddress();
    }

    @Override
    public void onClick(View v) {
        // Taps that FastClickUtil reports as too quick are dropped, so a double tap cannot submit
        // the exchange twice.
        if (!FastClickUtil.isFastClick()) {
            switch (v.getId()) {
                case R.id.ll_order_contact:
                    // Request code 2 is handled in onActivityResult by taking the chosen address
                    // from the result.
                    startActivityForResult(new Intent(mActivity, UserAddressListActivity.class).putExtra("isReturn", true), 2);
                    break;
                case R.id.tv_add_address:
                    // Request code 1 makes onActivityResult reload the default address after a new
                    // one is added.
                    startActivityForResult(new Intent(mActivity, AddUserAddressActivity.class), 1);
                    break;
                case R.id.tv_confirm_order:
                    // An empty address_id means no address is shown, so the exchange is blocked
                    // and a hint is shown instead.
                    if (TextUtils.isEmpty(address_id)) {
                        AtyUtils.showShort(mActivity, "请添加收货地址", false);
                        return;
                    }
                    mPresenter.exchangeIntegralGoods(address_id, goodsId, goodsSpecId);
                    break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results, and results with no data, leave the current address unchanged.
        if (resultCode == Activity.RESULT_OK && data != null) {
            switch (requestCode) {
                case 1: // 添加地址
                    initData();
                    break;
                case 2: // 选择地址
                    setDefaultAddress((UserAddressList) data.getSerializableExtra("address"));
                    break;
            }
        }
    }

    /**
     * Id of the address on screen; the empty string means none. Only setDefaultAddress writes it,
     * and onClick and updateDefaultAddress read it.
     */
    protected String address_id = "";

    @Override
    public void setDefaultAddress(UserAddressList address) {
        // A null address switches to the add-address button and clears the contact fields back to
        // their bare labels. Any other value fills the contact block and hides the button.
        if (address == null) {
            address_id = "";
            // 显示添加收货地址按钮
            tv_add_address.setVisibility(View.VISIBLE);
            // 隐藏收货人信息
            ll_order_contact.setVisibility(View.GONE);
            tv_order_contact_name.setText("收货人：");
            tv_order_contact_phone.setText(null);
            tv_order_contact_address.setText("收货地址：");
        } else {
            address_id = address.id;
            // 隐藏添加收货地址按钮
            tv_add_address.setVisibility(View.GONE);
            // 显示收货人信息
            ll_order_contact.setVisibility(View.VISIBLE);
            tv_order_contact_name.setText(address.shouhr);
            tv_order_contact_phone.setText(AtyUtils.formatMobile(address.shdh));
            // The full address is the province, city, country and street fields joined with no
            // separators.
            tv_order_contact_address.setText(address.province + address.city + address.country + address.shdz);
        }
    }

    /**
     * Bus subscriber that acts only when an address is shown and the event's id matches it. The id
     * is turned into text with + "" to compare it with address_id. edit_type 1 reloads the default
     * address, 2 shows the event's address, and any other value is ignored.
     */
    @Subscribe
    public void updateDefaultAddress(UserAddressList address) {
        if (address != null) {
            if (!TextUtils.isEmpty(address_id) && TextUtils.equals(address.id + "", address_id)) {
                switch (address.edit_type) {
                    case 1: // 重新加载默认地址
                        initData();
                        break;
                    case 2: // 更新当前地址
                        setDefaultAddress(address);
                        break;
                }
            }
        }
    }

    /**
     * The open payment dialog, set when an order is created and cleared when the dialog reports
     * type -1.
     */
    private PayBalanceDialog dialogPay;

    @Override
    public void exchangeIntegralGoodsSuccess(AddOrderData data) {
        if (data != null) {
            // In the dialog callback, type -1 closes this screen with RESULT_OK and no payment.
            // Any other type treats obj[0] as the entered payment password and pays the order
            // created here.
            dialogPay = new PayBalanceDialog(mActivity, new OnCallbackListener() {
                @Override
                public void onCallback(int type, Object... obj) {
                    if (type == -1) {
                        dialogPay = null;
                        setResult(Activity.RESULT_OK, new Intent());
                        finish();
                    } else {
                        String paypwd = (String) obj[0];
                        mPresenter.payIntegralGoods(data.orderId, paypwd);
                    }
                }
            });
            // The dialog shows the goods' point cost against the user's point balance, both taken
            // from the created order.
            dialogPay.showPayPointDialog("兑换商品", data.goodsPoint, data.userPoint, API.getSecondsTime(null));
        }
    }

    @Override
    public void payIntegralGoodsSuccess(String id) {
        // Posts UserEvent(4) so bus subscribers elsewhere can refresh user data before this screen
        // closes.
        BusProvider.getInstance().post(new UserEvent(4));
        startActivity(new Intent(mActivity, AddOrderSuccessActivity.class).putExtra("orderId", id));
        setResult(Activity.RESULT_OK, new Intent());
        finish();
    }

    /**
     * The view interface requires this method, but user info is not used on this screen.
     */
    @Override
    public void setUserInfo(UserInfo user) {

    }

}
