/*
 * Payment layer over BaseActivity that starts and reports balance, WeChat and Alipay payments.
 * onCreate builds the pay-type dialog and both payment helpers and registers this activity as
 * their listener. addOrderSuccess then sends the created order to one channel by payType. Each
 * terminal callback dismisses loading, shows a message, calls paySuccess or payFailed, and always
 * ends with payFinish. Separately, every onResume refetches the user through API.getUserById,
 * keeps the balance field, and calls the setBalance hook.
 */
package cn.melvirio.tieniu.base;

import android.os.Bundle;

import cn.melvirio.aframework.okgo.OkGoDatasListener;
import cn.melvirio.aframework.okgo.ZmOkGo;
import cn.melvirio.aframework.presenter.BasePresenter;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.tieniu.alipay2.AliPayV2;
import cn.melvirio.tieniu.bean.OrderData;
import cn.melvirio.tieniu.bean.UserInfo;
import cn.melvirio.tieniu.bean.UserOrderList;
import cn.melvirio.tieniu.dialog.PayTypeDialog;
import cn.melvirio.tieniu.net.API;
import cn.melvirio.tieniu.wxapi.WXPay;
import cn.melvirio.tieniu.wxapi.WXPayOrder;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.model.Response;

import java.util.List;
import java.util.Map;

public abstract class BasePayActivity<P extends BasePresenter> extends BaseActivity<P>
        implements AliPayV2.OnAliPayV2ResultListener, WXPay.OnWxPayResultListener, PayTypeDialog.OnGetPayTypeListener {

    protected AliPayV2 mAliPayV2;
    protected WXPay mWXPay;
    protected PayTypeDialog dialogPayType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate runs first, which also registers the network receiver in BaseActivity.
        // Only then are the dialog and helpers created and given this activity as their listener.
        super.onCreate(savedInstanceState);
        dialogPayType = new PayTypeDialog(mActivity);
        dialogPayType.setOnPayTypeListener(this);
        mAliPayV2 = new AliPayV2(mActivity);
        mAliPayV2.setOnAliPayV2ResultListener(this);
        mWXPay = new WXPay(mActivity);
        mWXPay.setOnWxPayResultListener(this);
    }

    /**
     * Empty hook called with the chosen pay type. The item saved by showPayTypeDialog is available
     * to overrides.
     */
    @Override
    public void getPayType(int payType) {

    }

    @Override
    public void onDismiss(boolean isConfirm) {

    }

    /**
     * Holds the last order passed to addOrderSuccess, even when it is null.
     */
    protected OrderData orderBean;

    /**
     * payType 1 goes straight to payBalanceSuccess with no request. payType 2 parses orderInfo as
     * JSON into a WXPayOrder for WXPay.genPayReq. payType 3 hands the raw orderInfo string to
     * AliPayV2.payV2. Any other payType with a non-null order does nothing, and a null order goes
     * to addOrderFailed.
     */
    public void addOrderSuccess(int payType, OrderData order) {
        orderBean = order;
        if (orderBean != null) {
            switch (payType) {
                case 1:
                    payBalanceSuccess();
                    break;
                case 2:
                    mWXPay.genPayReq(JSON.parseObject(orderBean.orderInfo, WXPayOrder.class));
                    break;
                case 3:
                    mAliPayV2.payV2(orderBean.orderInfo);
                    break;
            }
        } else {
            addOrderFailed(payType, order);
        }
    }

    /**
     * Empty hook. Here it is reached only when the order is null.
     */
    protected void addOrderFailed(int payType, OrderData order) {

    }

    /**
     * Success callbacks share one order: dismiss loading, show the message, run paySuccess, then
     * payFinish.
     */
    public void payBalanceSuccess() {
        dismissLoading();
        AtyUtils.showShort(mActivity, "支付成功", false);
        paySuccess();
        payFinish();
    }

    public void payBalanceFailed() {
        dismissLoading();
        AtyUtils.showShort(mActivity, "支付失败", false);
        payFailed();
        payFinish();
    }

    @Override
    public void initWxOrderSuccess() {
        dismissLoading();
        AtyUtils.showShort(mActivity, "生成预支付订单成功", false);
    }

    @Override
    public void initWxOrderFailed() {
        dismissLoading();
        AtyUtils.showShort(mActivity, "生成预支付订单失败", false);
        payFailed();
        payFinish();
    }

    @Override
    public void payWxSuccess() {
        dismissLoading();
        AtyUtils.showShort(mActivity, "支付成功", false);
        paySuccess();
        payFinish();
    }

    @Override
    public void payWxFailed() {
        dismissLoading();
        AtyUtils.showShort(mActivity, "支付失败", false);
        payFailed();
        payFinish();
    }

    @Override
    public void payWxCancel() {
        dismissLoading();
        AtyUtils.showShort(mActivity, "支付取消", false);
        payFailed();
        payFinish();
    }

    @Override
    public void aliPayV2Success() {
        dismissLoading();
        AtyUtils.showShort(mActivity, "支付成功", false);
        paySuccess();
        payFinish();
    }

    @Override
    public void aliPayV2Failed() {
        dismissLoading();
        AtyUtils.showShort(mActivity, "支付失败", false);
        payFailed();
        payFinish();
    }

    protected abstract void paySuccess();

    protected abstract void payFailed();

    /**
     * Runs after both paySuccess and payFailed, making it the place for cleanup common to every
     * outcome.
     */
    protected abstract void payFinish();

    protected UserOrderList item;

    /**
     * Keeps the order item in item so a getPayType override can use it after the user picks a
     * method.
     */
    public void showPayTypeDialog(UserOrderList item) {
        this.item = item;
        dialogPayType.showDialog();
    }

    /**
     * Requests the current user by API.getUserId(). balance is assigned only when onDatasResponse
     * receives a non-empty list, and otherwise keeps its earlier value, 0.0 before any fetch.
     */
    private void getBalance() {
        Map<String, String> map = API.getParams("id", API.getUserId());
        ZmOkGo.request(API.getUserById, map)
                .tag(getRequestTag())
                .execute(new OkGoDatasListener<UserInfo>(this, "获取余额", UserInfo.class) {
                    @Override
                    public void onDatasResponse(List<UserInfo> datas) {
                        if (datas != null && datas.size() > 0) {
                            UserInfo user = datas.get(0);
                            balance = user.getUserBalance();
                        }
                    }

                    @Override
                    public void onSuccessResponse(String result) {
                        // setBalance runs after the superclass handling on both the success path
                        // and the error path, so subclasses are notified either way.
                        super.onSuccessResponse(result);
                        setBalance();
                    }

                    @Override
                    public void onError(Response<String> result) {
                        super.onError(result);
                        setBalance();
                    }
                });
    }

    /**
     * Read by setBalance overrides. This code writes it only from getBalance.
     */
    protected double balance;

    protected void setBalance() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after BaseActivity.onResume has registered the network observer, so the balance is
        // refetched every time the screen returns to the foreground.
        getBalance();
    }
}
