/*
 * Drives the actions on a user's goods orders: balance or point payment, online payment,
 * cancelling with a chosen reason, deleting, confirming receipt, re-adding an order's goods to the
 * cart, and opening the detail, refund, courier and review screens. Network actions post through
 * ZmOkGo, tag the request with the view's request tag and report success to the attached
 * UserOrderView. Each callback checks that view for null again, because onDetach may run before
 * the response arrives. The Activity given to the constructor hosts the dialogs and starts the
 * screens. The pay dialog, the reason wheel, the order being cancelled and the cached balances are
 * instance state shared between calls.
 */
package cn.melvirio.tieniu.presenter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import cn.melvirio.aframework.dialog.DefaultHintDialog;
import cn.melvirio.aframework.dialog.StringWheelDialog;
import cn.melvirio.aframework.listener.ConfirmHintDialogListener;
import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.aframework.okgo.OkGoDatasListener;
import cn.melvirio.aframework.okgo.OkGoSuccessListener;
import cn.melvirio.aframework.okgo.ZmOkGo;
import cn.melvirio.aframework.presenter.PullToRefreshOkGoPresenter;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.tieniu.bean.CancelOrderReason;
import cn.melvirio.tieniu.bean.UserInfo;
import cn.melvirio.tieniu.bean.UserOrderGoodsList;
import cn.melvirio.tieniu.bean.UserOrderList;
import cn.melvirio.tieniu.dialog.PayBalanceDialog;
import cn.melvirio.tieniu.net.API;
import cn.melvirio.tieniu.ui.fifth.activity.AddOrderTalkActivity;
import cn.melvirio.tieniu.ui.fifth.activity.AddRefundOrderActivity;
import cn.melvirio.tieniu.ui.fifth.activity.SeeCourierActivity;
import cn.melvirio.tieniu.ui.fifth.activity.UserOrderDetailsActivity;
import cn.melvirio.tieniu.ui.fifth.activity.UserOrderDetailsActivity2;
import cn.melvirio.tieniu.view.UserOrderView;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.request.PostRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class UserOrderPresenter extends PullToRefreshOkGoPresenter {

    protected UserOrderView mUserOrderView;
    /**
     * The dialog and navigation methods dereference this directly, so they must be called before
     * onDetach clears it.
     */
    protected Activity mActivity = null;

    public UserOrderPresenter(Activity activity) {
        mActivity = activity;
    }

    @Override
    public void onAttach(IBaseView view) {
        // The superclass handles the view first; the typed reference below is kept only when the
        // view implements UserOrderView.
        super.onAttach(view);
        if (view instanceof UserOrderView) {
            mUserOrderView = (UserOrderView) view;
        }
    }

    @Override
    public void onDetach() {
        // Both references are dropped so that late callbacks, which test mUserOrderView, do
        // nothing.
        super.onDetach();
        if (mUserOrderView != null) {
            mUserOrderView = null;
        }
        if (mActivity != null) {
            mActivity = null;
        }
    }

    public void getUserBalance() {
        if (mUserOrderView != null) {
            Map<String, String> params = API.getParams("id", API.getUserId());
            ((PostRequest) ZmOkGo.request(API.getUserById, params)
                    .tag(mUserOrderView.getRequestTag()))
                    .execute(new OkGoDatasListener<UserInfo>(mUserOrderView, "获取用户余额", UserInfo.class) {

                        @Override
                        public void onDatasResponse(List<UserInfo> datas) {
                            // The user lookup returns a list, and its first entry supplies the
                            // coin balance and point total passed to the view.
                            if (datas != null && datas.size() > 0) {
                                UserInfo user = datas.get(0);
                                if (mUserOrderView != null) {
                                    mUserOrderView.setUserBalance(user.getUserBalance(), user.userPoint);
                                }
                            }
                        }
                    });
        }
    }

    /**
     * The currently open pay dialog, or null once it has reported position -1. While it exists,
     * setUserBalance pushes fresh balances into it.
     */
    private PayBalanceDialog dialogPay;
    /**
     * niuCoin and userPoint stay 0 until setUserBalance is called, and payOrder shows whatever
     * they hold at that moment.
     */
    private double niuCoin;
    private int userPoint;

    public void setUserBalance(double niuCoin, int userPoint) {
        this.niuCoin = niuCoin;
        this.userPoint = userPoint;
        if (dialogPay != null) {
            dialogPay.setBalanceCoin(this.niuCoin, this.userPoint);
        }
    }

    /**
     * 余额或积分支付订单
     */
    public void payOrder(final String order_id, String orderType, double price, String add_time) {
        // Each call builds a new dialog that replaces any earlier one. Its callback uses position
        // -1 to mean the dialog closed, which forgets it. Any other position carries the entered
        // pay password in obj[0] and continues to the password payment.
        dialogPay = new PayBalanceDialog(mActivity, new OnCallbackListener() {

            @Override
            public void onCallback(int position, Object... obj) {
                if (position == -1) {
                    dialogPay = null;
                } else {
                    String paypwd = (String) obj[0];
                    payOrder(order_id, paypwd);
                }
            }
        });
        // Order type "1" is paid from the coin balance at the exact price. Any other type is paid
        // in points with the price cut to an int, so 12.9 shows as "12" against the point total.
        // Both dialogs get add_time converted by API.getSecondsTime.
        if (TextUtils.equals(orderType, "1")) {
            dialogPay.showPayBalanceDialog("支付订单", price, niuCoin, API.getSecondsTime(add_time));
        } else {
            dialogPay.showPayPointDialog("支付订单", (int) price + "", userPoint + "", API.getSecondsTime(add_time));
        }
    }

    /**
     * 支付密码支付订单
     */
    private void payOrder(final String order_id, String paypwd) {
        if (mUserOrderView != null) {
            // The password goes with the order id and user id. On success the view gets payType 1,
            // the order id and no extra data.
            Map<String, String> params = API.getParams("id", order_id);
            params.put("userId", API.getUserId());
            params.put("payPassword", paypwd);
            ((PostRequest) ZmOkGo.request(API.payYoupinGoodsOrder, params)
                    .tag(mUserOrderView.getRequestTag()))
                    .execute(new OkGoSuccessListener(mUserOrderView, "支付订单", "正在支付订单...", 3, "支付订单失败，请稍后再试！") {

                        @Override
                        public void onSuccessResponse(String response) {
                            if (mUserOrderView != null) {
                                mUserOrderView.payOrderSuccess(1, order_id, null);
                            }
                        }
                    });
        }
    }

    public void payOrder(final int payType, final String order_id) {
        if (mUserOrderView != null) {
            Map<String, String> params = API.getParams("id", order_id);
            params.put("userId", API.getUserId());
            // payType 2 becomes "微信支付" (WeChat Pay) and 3 becomes "支付宝支付" (Alipay). Every other
            // value, such as 1, falls back to "余额支付" (balance).
            params.put("payType", payType == 2 ? "微信支付" : payType == 3 ? "支付宝支付" : "余额支付");
            ((PostRequest) ZmOkGo.request(API.payYoupinGoodsOrderOnLine, params)
                    .tag(mUserOrderView.getRequestTag()))
                    .execute(new OkGoDatasListener<String>(mUserOrderView, "支付订单", "正在支付订单...", 3, "支付订单失败，请稍后再试！", String.class) {

                        @Override
                        public void onDatasResponse(List<String> datas) {
                            // The first string of the response goes to the view with the pay type
                            // and order id; an empty list reports nothing.
                            if (datas != null && datas.size() > 0) {
                                if (mUserOrderView != null) {
                                    mUserOrderView.payOrderSuccess(payType, order_id, datas.get(0));
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Built on the first cancel from the reasons the server returns. Later cancels reuse it and
     * skip the reason request.
     */
    private StringWheelDialog dialogReason;
    private List<CancelOrderReason> reasonList;
    /**
     * The order the next picked reason applies to. Each cancelOrder call overwrites it, so the
     * wheel's callback cancels the most recently requested order.
     */
    private String order_id;

    /**
     * 取消订单
     */
    public void cancelOrder(String order_id) {
        this.order_id = order_id;
        // If the reason request returns an empty list, dialogReason stays null and the next cancel
        // asks the server again.
        if (dialogReason == null) {
            getCancelOrderReason();
        } else {
            dialogReason.showDialog();
        }
    }

    /**
     * 取消订单原因
     */
    private void getCancelOrderReason() {
        Map<String, String> params = API.getParams();
        // Type "1" is sent to the refund-reason endpoint to request this reason list; a null or
        // empty response shows nothing.
        params.put("type", "1");
        ((PostRequest) ZmOkGo.request(API.listYoupinRefundReason, params)
                .tag(mUserOrderView.getRequestTag()))
                .execute(new OkGoDatasListener<CancelOrderReason>(mUserOrderView, "取消订单原因", CancelOrderReason.class) {

                    @Override
                    public void onDatasResponse(List<CancelOrderReason> datas) {
                        if (datas != null && datas.size() > 0) {
                            setCancelOrderReason(datas);
                        }
                    }
                });
    }

    private void setCancelOrderReason(List<CancelOrderReason> datas) {
        reasonList = datas;
        if (reasonList != null && reasonList.size() > 0) {
            // The wheel shows only each reason's refundReason text, in the order the server
            // returned them.
            List<String> list = new ArrayList<String>();
            for (int i = 0; i < reasonList.size(); i++) {
                list.add(reasonList.get(i).refundReason);
            }
            dialogReason = new StringWheelDialog(mActivity, new OnCallbackListener() {

                @Override
                public void onCallback(int position, Object... obj) {
                    // obj[0] is the picked index and obj[1] its text. Only the text is sent,
                    // paired with the order_id field as it stands when the user picks.
                    int index = (Integer) obj[0];
                    String name = (String) obj[1];
                    cancelOrder(order_id, name);
                }
            }, 1);
            dialogReason.showStringWheelDialog("取消订单", list);
        }
    }

    private void cancelOrder(final String order_id, String reason) {
        if (mUserOrderView != null) {
            Map<String, String> params = API.getParams("id", order_id);
            // Cancelling is an order update that writes goodsOrderStatus "9" together with the
            // picked reason.
            params.put("goodsOrderStatus", "9");
            params.put("refundReason", reason);
            ((PostRequest) ZmOkGo.request(API.updateYoupinGoodsOrder, params)
                    .tag(mUserOrderView.getRequestTag()))
                    .execute(new OkGoSuccessListener(mUserOrderView, "取消订单", "正在取消订单...", 3, "取消订单失败，请稍后再试！") {

                        @Override
                        public void onSuccessResponse(String response) {
                            if (mUserOrderView != null) {
                                mUserOrderView.cancelOrderSuccess(order_id);
                            }
                        }
                    });
        }
    }

    /**
     * 删除订单
     */
    public void deleteOrder(final String order_id, final int type) {
        // Nothing is sent until the user confirms the hint, and type is forwarded to the delete
        // endpoint unchanged as a string.
        new DefaultHintDialog(mActivity).showHintDialog2("确认删除订单？", new ConfirmHintDialogListener() {

            @Override
            public void clickConfirmButton() {
                if (mUserOrderView != null) {
                    Map<String, String> params = API.getParams("id", order_id);
                    params.put("type", type + "");
                    ((PostRequest) ZmOkGo.request(API.deleteYoupinGoodsOrder, params)
                            .tag(mUserOrderView.getRequestTag()))
                            .execute(new OkGoSuccessListener(mUserOrderView, "删除订单", "正在删除订单...", 3, "删除订单失败，请稍后再试！") {

                                @Override
                                public void onSuccessResponse(String response) {
                                    if (mUserOrderView != null) {
                                        mUserOrderView.deleteOrderSuccess(order_id);
                                    }
                                }
                            });
                }
            }
        });
    }

    /**
     * 确认收货
     */
    public void confirmOrder(final String order_id) {
        // After confirmation the order is updated to goodsOrderStatus "3" through the same update
        // endpoint that cancelling uses.
        new DefaultHintDialog(mActivity).showHintDialog2("确认现在收货？", new ConfirmHintDialogListener() {

            @Override
            public void clickConfirmButton() {
                if (mUserOrderView != null) {
                    Map<String, String> params = API.getParams("id", order_id);
                    params.put("goodsOrderStatus", "3");
                    ((PostRequest) ZmOkGo.request(API.updateYoupinGoodsOrder, params)
                            .tag(mUserOrderView.getRequestTag()))
                            .execute(new OkGoSuccessListener(mUserOrderView, "确认收货", "正在确认收货...", 3, "确认收货失败，请稍后再试！") {

                                @Override
                                public void onSuccessResponse(String response) {
                                    if (mUserOrderView != null) {
                                        mUserOrderView.confirmOrderSuccess(order_id);
                                    }
                                }
                            });
                }
            }
        });
    }

    /**
     * 再次购买
     */
    public void buyOrder(final UserOrderList order) {
        // Each item of the order is posted to the cart as its own request, and an order with no
        // items sends nothing.
        if (mUserOrderView != null && order != null && order.youpinGoodsOrderItemsList != null
                && order.youpinGoodsOrderItemsList.size() != 0) {
            // A one-element array lets the anonymous callbacks share a mutable counter.
            // buyOrderSuccess fires only when the count reaches the item total, so with three
            // items all three adds must succeed, and a single failure means the view is never
            // told.
            final int[] addedCount = {0};
            for (int i = 0; i < order.youpinGoodsOrderItemsList.size(); i++) {
                final int index = i;
                UserOrderGoodsList goods = order.youpinGoodsOrderItemsList.get(index);
                Map<String, String> params = API.getParams("userId", API.getUserId());
                params.put("youpinGoodsId", goods.youpinGoodsId);
                params.put("youpinGoodsSpecsId", goods.youpinGoodsSpecsId);
                // The quantity is sent as text. The listener gets 3 for the last item and 0 for
                // the others; the 3 matches what the single-request actions pass.
                params.put("youpinGoodsCount", goods.youpinGoodsCount + "");
                ((PostRequest) ZmOkGo.request(API.addGoodsCart, params)
                        .tag(mUserOrderView.getRequestTag()))
                        .execute(new OkGoSuccessListener(mUserOrderView, "再次购买-加入购物车", null, index == order.youpinGoodsOrderItemsList.size() - 1 ? 3 : 0) {

                            @Override
                            public void onSuccessResponse(String response) {
                                addedCount[0]++;
                                if (mUserOrderView != null && addedCount[0] == order.youpinGoodsOrderItemsList.size()) {
                                    mUserOrderView.buyOrderSuccess(order.id);
                                }
                            }
                        });
            }
        }
    }

    /**
     * 进入订单详情
     */
    public void goOrderDetails(String order_id) {
        // Order details open with type 0 and refund details with type 1, each on its own screen
        // class.
        mActivity.startActivity(new Intent(mActivity, UserOrderDetailsActivity.class)
                .putExtra("id", order_id)
                .putExtra("type", 0));
    }

    /**
     * 进入退款订单详情
     */
    public void goRefundOrderDetails(String order_id) {
        mActivity.startActivity(new Intent(mActivity, UserOrderDetailsActivity2.class)
                .putExtra("id", order_id)
                .putExtra("type", 1));
    }

    /**
     * 申请售后
     */
    public void refundOrder(int type, String order_id, String orderType, List<UserOrderGoodsList> goodsList) {
        // The goods list is passed as a fastjson string under "goods", with type, id and orderType
        // as plain extras.
        mActivity.startActivity(new Intent(mActivity, AddRefundOrderActivity.class)
                .putExtra("type", type)
                .putExtra("id", order_id)
                .putExtra("orderType", orderType)
                .putExtra("goods", JSON.toJSONString(goodsList)));
    }

    /**
     * 查看我的物流
     */
    public void seeOrderCourier(String goods_image, String courier_name, String courier_type, String courier_postid) {
        // The courier fields are passed through unchanged as extras under keys named after the
        // parameters.
        mActivity.startActivity(new Intent(mActivity, SeeCourierActivity.class)
                .putExtra("goods_image", goods_image)
                .putExtra("courier_name", courier_name)
                .putExtra("courier_type", courier_type)
                .putExtra("courier_postid", courier_postid));
    }

    /**
     * 订单评价
     */
    public void addOrderTalk(String order_id) {
        mActivity.startActivity(new Intent(mActivity, AddOrderTalkActivity.class)
                .putExtra("id", order_id));
    }
}
