/*
 * Shows the detail screen for one user order. It reads an order id and type from the launching
 * Intent, asks the presenter for the order, and fills in the contact, goods list, prices,
 * timestamps and two action buttons according to the order status code. Button clicks map the
 * status to presenter actions such as cancel, pay, refund, confirm, review, delete and buy again,
 * and the success callbacks post a UserOrderEvent on the bus. updateUserOrderEvent reacts to
 * events for the same order id by closing the screen or reloading. Reloading restarts a per-second
 * countdown for statuses "2" and "3", and dataBean holds the last loaded order for the buttons,
 * the countdown and the pay callbacks.
 */
package cn.melvirio.tieniu.ui.fifth.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.adapter.UserOrderGoodsListAdapter;
import cn.melvirio.tieniu.app.MyApplication;
import cn.melvirio.tieniu.base.BasePayActivity;
import cn.melvirio.tieniu.bean.OrderData;
import cn.melvirio.tieniu.bean.UserOrderDetails;
import cn.melvirio.tieniu.bean.UserOrderGoodsList;
import cn.melvirio.tieniu.dialog.CustomerServiceDialog;
import cn.melvirio.tieniu.event.UserOrderEvent;
import cn.melvirio.tieniu.net.API;
import cn.melvirio.tieniu.presenter.UserOrderPresenter;
import cn.melvirio.tieniu.ui.first.activity.IntegralGoodsDetailsActivity;
import cn.melvirio.tieniu.ui.fourth.activity.GoodsDetailsActivity;
import cn.melvirio.tieniu.ui.fourth.activity.ShoppingCartActivity;
import cn.melvirio.tieniu.utils.FastClickUtil;
import cn.melvirio.tieniu.view.UserOrderView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.squareup.otto.Subscribe;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import zm.bus.event.BusProvider;

public class UserOrderDetailsActivity extends BasePayActivity<UserOrderPresenter> implements UserOrderView, View.OnClickListener {

    /**
     * Order id sent with the request and compared with incoming events; type is sent with the
     * request too and defaults to 0 when the Intent lacks it.
     */
    protected String id;
    protected int type;
    /**
     * Stays null until a response is parsed, and onClick ignores every click while it is null.
     */
    protected UserOrderDetails dataBean;

    private TextView tv_count_down, tv_add_address;
    private LinearLayout ll_order_contact, ll_order_goods, ll_order_time;
    private TextView tv_order_contact_name, tv_order_contact_phone, tv_order_contact_address;
    private ImageView iv_right;
    private RecyclerView rv_goods;
    private TextView tv_order_goods_price, tv_order_freight, tv_order_pay_price;
    private TextView tv_order_num, tv_copy, tv_add_time, tv_pay_time, tv_send_time, tv_confirm_time, tv_finish_time, tv_order_status;
    private TextView tv_order_courier, tv_order_left, tv_order_right;

    @Override
    public void initIntent(Intent intent) {
        // An empty or missing id closes the screen, because the request and the event matching
        // both need it.
        id = intent.getStringExtra("id");
        if (TextUtils.isEmpty(id)) {
            finish();
        }
        type = intent.getIntExtra("type", 0);
    }

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(mActivity)
                .setBackImage(R.drawable.back_black)
                .setTitle("订单详情")
                .setMenuImage(R.drawable.order_kefu)
                .setMenuListener(new BaseTitlebar.OnClickMenuListener() {

                    @Override
                    public void onClickMenu(View v) {
                        // The title bar menu icon opens the customer service dialog.
                        new CustomerServiceDialog(mActivity).showDialog();
                    }
                }).create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_user_order_details);
    }

    @Override
    public void initView() {
        super.initView();
        bindViews();
    }

    protected void bindViews() {
        tv_count_down = (TextView) findViewById(R.id.tv_count_down);
        tv_add_address = (TextView) findViewById(R.id.tv_add_address);
        // The add-address prompt is always hidden and the contact block always shown, since this
        // screen only displays an existing order's recipient.
        tv_add_address.setVisibility(View.GONE);
        ll_order_contact = (LinearLayout) findViewById(R.id.ll_order_contact);
        ll_order_contact.setVisibility(View.VISIBLE);
        tv_order_contact_name = (TextView) findViewById(R.id.tv_order_contact_name);
        tv_order_contact_phone = (TextView) findViewById(R.id.tv_order_contact_phone);
        tv_order_contact_address = (TextView) findViewById(R.id.tv_order_contact_address);
        iv_right = (ImageView) findViewById(R.id.iv_right);
        ll_order_goods = (LinearLayout) findViewById(R.id.ll_order_goods);
        rv_goods = (RecyclerView) findViewById(R.id.rv_goods);
        // A vertical LinearLayoutManager has to be set before the adapter is attached in
        // setUserOrderDetails, or the RecyclerView lays out nothing.
        rv_goods.setLayoutManager(new LinearLayoutManager(mActivity));
        tv_order_goods_price = (TextView) findViewById(R.id.tv_order_goods_price);
        tv_order_freight = (TextView) findViewById(R.id.tv_order_freight);
        tv_order_pay_price = (TextView) findViewById(R.id.tv_order_pay_price);
        ll_order_time = (LinearLayout) findViewById(R.id.ll_order_time);
        tv_order_num = (TextView) findViewById(R.id.tv_order_num);
        tv_copy = (TextView) findViewById(R.id.tv_copy);
        tv_add_time = (TextView) findViewById(R.id.tv_add_time);
        tv_pay_time = (TextView) findViewById(R.id.tv_pay_time);
        tv_send_time = (TextView) findViewById(R.id.tv_send_time);
        tv_confirm_time = (TextView) findViewById(R.id.tv_confirm_time);
        tv_finish_time = (TextView) findViewById(R.id.tv_finish_time);
        tv_order_status = (TextView) findViewById(R.id.tv_order_status);
        tv_order_courier = (TextView) findViewById(R.id.tv_order_courier);
        tv_order_left = (TextView) findViewById(R.id.tv_order_left);
        tv_order_right = (TextView) findViewById(R.id.tv_order_right);
        tv_copy.setOnClickListener(this);
        tv_order_courier.setOnClickListener(this);
        tv_order_left.setOnClickListener(this);
        tv_order_right.setOnClickListener(this);
    }

    @Override
    public UserOrderPresenter initPresenter() {
        return new UserOrderPresenter(mActivity);
    }

    @Override
    public void onAttachView() {
        mPresenter.onAttach(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetches the balance on every resume, so it is fresh again after leaving for a pay flow
        // or another screen.
        mPresenter.getUserBalance();
    }

    @Override
    public void setUserBalance(double niuCoin, int userPoint) {
        // Passes the balance returned to the view back to the presenter.
        mPresenter.setUserBalance(niuCoin, userPoint);
    }

    @Override
    public void initData() {
        // Any running countdown is stopped before reloading, so a second load cannot leave two
        // timers ticking on the same field.
        cancelCountDown();
        String url = API.getYoupinGoodsOrderInfo;
        Map<String, String> params = API.getParams("id", id);
        // The int type goes into the String map by concatenating it with "", e.g. 2 becomes "2".
        params.put("type", type + "");
        mPresenter.getData(url, params);
    }

    @Override
    public void onSuccessResponse(String result) {
        // Only a response that passes API.filterJson is parsed; only the first parsed element is
        // used, and an empty or null list leaves the screen as it was.
        if (API.filterJson(result)) {
            List<UserOrderDetails> datas = API.parseJson(result, UserOrderDetails.class);
            if (datas != null && datas.size() > 0) {
                setUserOrderDetails(datas.get(0));
            }
        }
    }

    @Override
    public void onFailedResponse(String msg) {
        // Failure only dismisses the loading indicator, so whatever the screen last showed stays
        // in place.
        dismissLoading();
    }

    /**
     * Null resets every field to its empty state; non-null fills every field and chooses the
     * buttons from goodsOrderStatus.
     */
    protected void setUserOrderDetails(UserOrderDetails data) {
        dataBean = data;
        if (dataBean != null) {
            // Needs dataBean assigned first, because initCountDown reads its status and dates.
            initCountDown();
            // Copies the requested id into the bean, because every later presenter call takes
            // dataBean.id.
            dataBean.id = id;
            tv_order_contact_name.setText(dataBean.shouhr);
            tv_order_contact_phone.setText(AtyUtils.formatMobile(dataBean.shdh));
            tv_order_contact_address.setText(dataBean.shdz);
            // A new adapter is built on each load, so a reload swaps the whole goods list.
            UserOrderGoodsListAdapter mAdapter = new UserOrderGoodsListAdapter(0, dataBean.youpinGoodsOrderItemsList, dataBean.orderType);
            mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {

                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    if (FastClickUtil.isFastClick()) {
                        return;
                    }
                    // The row is read from dataBean's list, the same list given to the adapter, so
                    // the position matches.
                    UserOrderGoodsList item = dataBean.youpinGoodsOrderItemsList.get(position);
                    // orderType "1" opens the normal goods page; any other value opens the points
                    // goods page, both with the item's youpinGoodsId.
                    if (TextUtils.equals(dataBean.orderType, "1")) {
                        startActivity(new Intent(mActivity, GoodsDetailsActivity.class).putExtra("id", item.youpinGoodsId));
                    } else {
                        startActivity(new Intent(mActivity, IntegralGoodsDetailsActivity.class).putExtra("id", item.youpinGoodsId));
                    }
                }
            });
            rv_goods.setAdapter(mAdapter);
            rv_goods.setVisibility(View.VISIBLE);
            // orderType "1" shows a yuan amount rounded by API.get2Point; other types show the
            // point total with "积分". Freight is always in yuan.
            tv_order_goods_price.setText(TextUtils.equals(dataBean.orderType, "1") ? "¥ " + API.get2Point(dataBean.getGoodsPrice()) : dataBean.getGoodsPoint() + "积分");
            tv_order_freight.setText("¥ " + API.get2Point(dataBean.getGoodsFreight()));
            tv_order_pay_price.setText(TextUtils.equals(dataBean.orderType, "1") ? "¥ " + API.get2Point(dataBean.getOrderPrice()) : dataBean.getGoodsPoint() + "积分");
            tv_order_num.setText("订单编号：" + dataBean.orderNo);
            tv_add_time.setText("交易时间：" + dataBean.createDate);
            // The cases fall through on purpose, so a later status also shows every earlier
            // timestamp. For example, status "3" fills and shows receive, ship and pay times and
            // stops at the break in "1". Unlisted statuses such as "0" or "9" show no extra time.
            switch (dataBean.goodsOrderStatus) {
                case "8":
                    tv_finish_time.setText("交易完成：" + dataBean.finishDate);
                    tv_finish_time.setVisibility(View.VISIBLE);
                case "3":
                    tv_confirm_time.setText("收货时间：" + dataBean.shouhuoDate);
                    tv_confirm_time.setVisibility(View.VISIBLE);
                case "2":
                    tv_send_time.setText("发货时间：" + dataBean.fahuoDate);
                    tv_send_time.setVisibility(View.VISIBLE);
                case "1":
                    tv_pay_time.setText("支付时间：" + dataBean.payDate);
                    tv_pay_time.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
            tv_order_status.setText(dataBean.getOrderState());
            // All three buttons are hidden first, so a reload never keeps a button left over from
            // the previous status.
            tv_order_courier.setVisibility(View.GONE);
            tv_order_left.setVisibility(View.GONE);
            tv_order_right.setVisibility(View.GONE);
            if (TextUtils.equals(dataBean.goodsOrderStatus, "0")) {// 等待买家付款
                tv_order_left.setText("取消订单");
                tv_order_left.setVisibility(View.VISIBLE);
                tv_order_right.setText("立即支付");
                tv_order_right.setVisibility(View.VISIBLE);
            } else if (TextUtils.equals(dataBean.goodsOrderStatus, "1")) {// 等待商家发货
                // A refund before shipping is offered only for orderType "1", so points orders in
                // status "1" show no button.
                if (TextUtils.equals(dataBean.orderType, "1")) {
                    tv_order_right.setText("申请退款");
                    tv_order_right.setVisibility(View.VISIBLE);
                }
            } else if (TextUtils.equals(dataBean.goodsOrderStatus, "2")) {// 等待买家收货
                tv_order_courier.setVisibility(View.VISIBLE);
                // A return is also offered only for orderType "1", while confirming receipt is
                // offered for every order type.
                if (TextUtils.equals(dataBean.orderType, "1")) {
                    tv_order_left.setText("申请退货");
                    tv_order_left.setVisibility(View.VISIBLE);
                }
                tv_order_right.setText("确认收货");
                tv_order_right.setVisibility(View.VISIBLE);
            } else if (TextUtils.equals(dataBean.goodsOrderStatus, "3")) {// 等待买家评价
                tv_order_left.setText("查看物流");
                tv_order_left.setVisibility(View.VISIBLE);
                tv_order_right.setText("立即评价");
                tv_order_right.setVisibility(View.VISIBLE);
            } else if (TextUtils.equals(dataBean.goodsOrderStatus, "8")) {// 交易完成
                tv_order_left.setText("删除订单");
                tv_order_left.setVisibility(View.VISIBLE);
                tv_order_right.setText("再次购买");
                tv_order_right.setVisibility(View.VISIBLE);
            } else if (TextUtils.equals(dataBean.goodsOrderStatus, "9")) {// 订单关闭
                tv_order_left.setText("删除订单");
                tv_order_left.setVisibility(View.VISIBLE);
            }
        } else {
            // The reset branch hides the countdown and each optional time row and puts zero prices
            // in place, matching a freshly inflated layout.
            tv_count_down.setText(null);
            tv_count_down.setVisibility(View.GONE);
            tv_order_contact_name.setText(null);
            tv_order_contact_phone.setText(null);
            tv_order_contact_address.setText(null);
            rv_goods.setVisibility(View.GONE);
            tv_order_goods_price.setText("¥ 0.00");
            tv_order_freight.setText("¥ 0.00");
            tv_order_pay_price.setText("¥ 0.00");
            tv_order_num.setText("订单编号：");
            tv_add_time.setText("交易时间：");
            tv_pay_time.setText("支付时间：");
            tv_pay_time.setVisibility(View.GONE);
            tv_send_time.setText("发货时间：");
            tv_send_time.setVisibility(View.GONE);
            tv_confirm_time.setText("收货时间：");
            tv_confirm_time.setVisibility(View.GONE);
            tv_finish_time.setText("交易完成：");
            tv_finish_time.setVisibility(View.GONE);
            tv_order_status.setText(null);
            tv_order_courier.setVisibility(View.GONE);
            tv_order_left.setVisibility(View.GONE);
            tv_order_right.setVisibility(View.GONE);
        }
    }

    //----------- 倒计时 -----------// start
    private Timer timer;// 倒计时定时器
    /**
     * Seconds left in the countdown. It is shared by initCountDown, the timer's main-thread
     * runnable and setTime.
     */
    private long time;// 倒计时时间
    /**
     * Parses the server date strings for the ship and receive times in getCountDownTime.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Cancelling a java.util.Timer stops its background thread. Nulling the field lets the next
     * call skip the cancel.
     */
    private void cancelCountDown() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * 初始化倒计时
     */
    private void initCountDown() {
        // Status "2" counts down from the ship time, using the receive-day setting. Status "3"
        // counts down from the receive time, using the review-day setting. Every other status gets
        // 0 and no timer.
        if (TextUtils.equals(dataBean.goodsOrderStatus, "2")) {
            // Milliseconds are turned into whole seconds by truncating division, e.g. 90061999 ms
            // becomes 90061.
            time = getCountDownTime(dataBean.fahuoDate, 1) / 1000;
        } else if (TextUtils.equals(dataBean.goodsOrderStatus, "3")) {
            time = getCountDownTime(dataBean.shouhuoDate, 2) / 1000;
        } else {
            time = 0;
        }
        // A deadline already passed gives zero or a negative value, so no timer is created and the
        // label is hidden.
        if (time > 0) {
            timer = new Timer();
            // The first tick comes after one second and then every second after that. The timer
            // runs on a background thread, so each tick posts its work to tv_count_down to touch
            // views on the main thread.
            timer.schedule(new TimerTask() {

                @Override
                public void run() {
                    tv_count_down.post(new Runnable() {

                        @Override
                        public void run() {
                            // At zero, the label is hidden and an event is posted for this order
                            // id: type 6 for status "2" and type 7 for status "3".
                            if (time <= 0) {
                                tv_count_down.setText(null);
                                tv_count_down.setVisibility(View.GONE);
                                if (TextUtils.equals(dataBean.goodsOrderStatus, "2")) {
                                    BusProvider.getInstance().post(new UserOrderEvent(6, id));// 确认收货
                                } else if (TextUtils.equals(dataBean.goodsOrderStatus, "3")) {
                                    BusProvider.getInstance().post(new UserOrderEvent(7, id));
                                }
                            } else {
                                // Decrementing happens on the main thread inside the posted
                                // runnable, so only that thread changes time after the timer
                                // starts.
                                time--;
                                setTime(time);
                            }
                        }
                    });
                }
            }, 1000, 1000);
        }
        tv_count_down.setVisibility(time > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Returns the milliseconds from now until the start date plus a number of days. Status 1 uses
     * MyApplication.goodsOrderReceive, status 2 uses goodsOrderEvaluate, and any other status adds
     * 0 days. A string that fails to parse is logged and gives 0, which shows no countdown.
     */
    private long getCountDownTime(String time, int status) {
        long millisecond = 0;
        try {
            Date beginDate = dateFormat.parse(time);
            int day = 0;
            if (status == 1) {
                day = MyApplication.goodsOrderReceive;
            } else if (status == 2) {
                day = MyApplication.goodsOrderEvaluate;
            }
            Date endDate = AtyUtils.getDateAfter(beginDate, day);
            // Negative once the end date has passed.
            millisecond = endDate.getTime() - new Date().getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return millisecond;
    }

    /**
     * Splits seconds into days, hours, minutes and seconds. For example, 90061 gives 1501 minutes
     * and 1 second, then 25 hours and 1 minute, then 1 day and 1 hour, shown as 1天1小时1分1秒.
     */
    private void setTime(long time) {
        long seconds = time;
        long minutes = 0;
        long hours = 0;
        long days = 0;
        if (seconds >= 60) {
            minutes = seconds / 60;
            seconds = seconds % 60;
            if (minutes >= 60) {
                hours = minutes / 60;
                minutes = minutes % 60;
                if (hours >= 24) {
                    days = hours / 24;
                    hours = hours % 24;
                }
            }
        }
        // The label suffix follows the status: auto confirm receipt for "2" and auto review for
        // "3". Other statuses leave the text as it is.
        if (TextUtils.equals(dataBean.goodsOrderStatus, "2")) {
            tv_count_down.setText(days + "天" + hours + "小时" + minutes + "分" + seconds + "秒后自动确认收货");
        } else if (TextUtils.equals(dataBean.goodsOrderStatus, "3")) {
            tv_count_down.setText(days + "天" + hours + "小时" + minutes + "分" + seconds + "秒后自动好评");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the timer so its thread does not go on posting to views of a destroyed activity.
        cancelCountDown();
    }
    //----------- 倒计时 -----------// end

    @Override
    public void onClick(View v) {
        // Rapid repeat clicks are dropped before any action runs.
        if (FastClickUtil.isFastClick()) {
            return;
        }
        if (dataBean != null) {
            if (v.getId() == R.id.tv_copy) {
                // Copies the order number shown in tv_order_num.
                AtyUtils.copyText(mActivity, dataBean.orderNo);
            } else if (v.getId() == R.id.tv_order_courier) {
                mPresenter.seeOrderCourier(dataBean.getGoodsImage(), dataBean.logisticsName, dataBean.logisticsCode, dataBean.logisticsNo);
            } else if (v.getId() == R.id.tv_order_left) {
                // These status branches match the labels set in setUserOrderDetails, so each
                // visible left button runs the action its text names. For example, status "3"
                // labels the left button 查看物流 and opens the courier view, and statuses "8" and "9"
                // both delete the order.
                if (TextUtils.equals(dataBean.goodsOrderStatus, "0")) {// 等待买家付款
                    mPresenter.cancelOrder(dataBean.id);
                } else if (TextUtils.equals(dataBean.goodsOrderStatus, "1")) {// 等待商家发货
                } else if (TextUtils.equals(dataBean.goodsOrderStatus, "2")) {// 等待买家收货
                    // Refund mode 2, a return after shipping, whereas the right button in status
                    // "1" uses mode 1.
                    mPresenter.refundOrder(2, dataBean.id, dataBean.orderType, dataBean.youpinGoodsOrderItemsList);
                } else if (TextUtils.equals(dataBean.goodsOrderStatus, "3")) {// 等待买家评价
                    mPresenter.seeOrderCourier(dataBean.getGoodsImage(), dataBean.logisticsName, dataBean.logisticsCode, dataBean.logisticsNo);
                } else if (TextUtils.equals(dataBean.goodsOrderStatus, "8")) {// 交易完成
                    // Deleting passes the screen's type, not the bean's orderType.
                    mPresenter.deleteOrder(dataBean.id, type);
                } else if (TextUtils.equals(dataBean.goodsOrderStatus, "9")) {// 订单关闭
                    mPresenter.deleteOrder(dataBean.id, type);
                }
            } else if (v.getId() == R.id.tv_order_right) {
                if (TextUtils.equals(dataBean.goodsOrderStatus, "0")) {// 等待买家付款
                    // Normal goods go through showPayTypeDialog. Points goods go straight to the
                    // presenter with the order price and creation date.
                    if (TextUtils.equals(dataBean.orderType, "1")) {
                        showPayTypeDialog(dataBean);// 普通商品
                    } else {
                        mPresenter.payOrder(dataBean.id, dataBean.orderType, dataBean.getOrderPrice(), dataBean.createDate);// 积分商品
                    }
                } else if (TextUtils.equals(dataBean.goodsOrderStatus, "1")) {// 等待商家发货
                    // Refund mode 1, before shipping. This button is only shown for orderType "1".
                    mPresenter.refundOrder(1, dataBean.id, dataBean.orderType, dataBean.youpinGoodsOrderItemsList);
                } else if (TextUtils.equals(dataBean.goodsOrderStatus, "2")) {// 等待买家收货
                    mPresenter.confirmOrder(dataBean.id);
                } else if (TextUtils.equals(dataBean.goodsOrderStatus, "3")) {// 等待买家评价
                    mPresenter.addOrderTalk(dataBean.id);
                } else if (TextUtils.equals(dataBean.goodsOrderStatus, "8")) {// 交易完成
                    mPresenter.buyOrder(dataBean);
                } else if (TextUtils.equals(dataBean.goodsOrderStatus, "9")) {// 订单关闭
                }
            }
        }
    }

    @Override
    public void getPayType(int payType) {
        // Pays dataBean's order with the chosen pay type, so dataBean must already be loaded.
        mPresenter.payOrder(payType, dataBean.id);
    }

    @Override
    public void payOrderSuccess(int PayType, String order_id, String orderInfo) {
        // Wraps the returned order id and pay string in an OrderData for the base class
        // addOrderSuccess.
        OrderData data = new OrderData();
        data.orderId = order_id;
        data.orderInfo = orderInfo;
        addOrderSuccess(PayType, data);
    }

    @Override
    protected void paySuccess() {
        // Event type 1 asks every listener, this screen included when the ids match, to reload the
        // order.
        BusProvider.getInstance().post(new UserOrderEvent(1, orderBean.orderId));// 刷新订单数据
    }

    @Override
    protected void payFailed() {
    }

    @Override
    protected void payFinish() {
    }

    @Override
    public void cancelOrderSuccess(String order_id) {
        // Event type 2 makes this screen reload, since only types 3, 4 and 5 close it.
        BusProvider.getInstance().post(new UserOrderEvent(2, order_id));// 取消订单
    }

    @Override
    public void deleteOrderSuccess(String order_id) {
        // Event type 3 closes this screen in updateUserOrderEvent, because the order no longer
        // exists.
        BusProvider.getInstance().post(new UserOrderEvent(3, order_id));// 删除订单
    }

    @Override
    public void confirmOrderSuccess(String order_id) {
        // The same type 6 that the receipt countdown posts when it reaches zero.
        BusProvider.getInstance().post(new UserOrderEvent(6, order_id));// 确认收货
    }

    @Override
    public void buyOrderSuccess(String order_id) {
        BusProvider.getInstance().post(new UserOrderEvent(8, order_id));// 再次购买
        // After the items are put back, the user is taken to the shopping cart.
        startActivity(new Intent(mActivity, ShoppingCartActivity.class));
    }

    @Subscribe
    public void updateUserOrderEvent(UserOrderEvent event) {
        // Events for other orders are ignored. Types 3, 4 and 5 close the screen, and any other
        // type reloads it through initData, which also resets the countdown.
        if (TextUtils.equals(event.order_id, id)) {
            switch (event.type) {
                case 3:
                case 4:
                case 5:
                    finish();
                    break;

                default:
                    initData();
                    break;
            }
        }
    }
}
