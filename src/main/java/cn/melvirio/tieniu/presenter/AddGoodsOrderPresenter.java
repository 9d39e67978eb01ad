/*
 * Prices shipping for shop orders, creates them and pays for them on behalf of an attached
 * AddGoodsOrderView. DefaultAddressPresenter receives the view first in onAttach and onDetach.
 * Each step has two overloads: one for cart orders identified by cart ids, and one for buy-now
 * orders of a single spec and count. Freight queries give the view 0 when the fee cannot be
 * parsed, when API.filterJson rejects the body, or when the request errors. Payment goes through
 * either a password-based balance call or an online call that passes its first returned string to
 * the view. Every method is skipped while no view is attached.
 */
package cn.melvirio.tieniu.presenter;

import cn.melvirio.aframework.okgo.OkGoDatasListener;
import cn.melvirio.aframework.okgo.OkGoSuccessListener;
import cn.melvirio.aframework.okgo.ZmOkGo;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.tieniu.bean.AddOrderData;
import cn.melvirio.tieniu.bean.OrderFreight;
import cn.melvirio.tieniu.net.API;
import cn.melvirio.tieniu.view.AddGoodsOrderView;

import com.lzy.okgo.model.Response;

import java.util.List;
import java.util.Map;

public class AddGoodsOrderPresenter extends DefaultAddressPresenter {

    protected AddGoodsOrderView mAddGoodsOrderView;

    @Override
    public void onAttach(IBaseView view) {
        super.onAttach(view);
        if (view instanceof AddGoodsOrderView) {
            mAddGoodsOrderView = (AddGoodsOrderView) view;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (mAddGoodsOrderView != null) {
            mAddGoodsOrderView = null;
        }
    }

    /**
     * 获取商城订单运费
     */
    public void getOrderFreight(String addrId, String cartIds) {
        if (mAddGoodsOrderView != null) {
            String url = API.calOrderTransFee;
            // The fee is requested for the given cart ids and delivery address id.
            Map<String, String> params = API.getParams("cartIds", cartIds);
            params.put("addrId", addrId);
            ZmOkGo.request(url, params).tag(mAddGoodsOrderView.getRequestTag()).execute(new OkGoDatasListener<OrderFreight>(mAddGoodsOrderView, "获取运费", OrderFreight.class) {
                @Override
                public void onDatasResponse(List<OrderFreight> datas) {
                    // Freight starts at 0 and stays there when the list is empty or when shiftFee
                    // is null or not a number. A shiftFee of "12.5" gives 12.5.
                    double freight = 0;
                    if (datas != null && datas.size() > 0) {
                        try {
                            freight = Double.parseDouble(datas.get(0).shiftFee);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (mAddGoodsOrderView != null) {
                        mAddGoodsOrderView.setOrderFreight(freight);
                    }
                }

                @Override
                public void onSuccess(Response<String> responses) {
                    // A body that API.filterJson rejects is not passed to the parent, so
                    // onDatasResponse is not reached by this path. The view is given a freight of
                    // 0 instead.
                    if (API.filterJson(responses.body())) {
                        super.onSuccess(responses);
                    } else {
                        if (mAddGoodsOrderView != null) {
                            mAddGoodsOrderView.setOrderFreight(0);
                        }
                    }
                }

                @Override
                public void onError(Response<String> error) {
                    // The parent handles the error first, then the freight is set to 0, replacing
                    // any fee shown for an earlier query.
                    super.onError(error);
                    if (mAddGoodsOrderView != null) {
                        mAddGoodsOrderView.setOrderFreight(0);
                    }
                }
            });
        }
    }

    /**
     * 获取立即购买订单运费
     */
    public void getOrderFreight(String addrId, String goodsId, String specId, int count) {
        if (mAddGoodsOrderView != null) {
            String url = API.calGoodsTransFee;
            Map<String, String> params = API.getParams("goodsId", goodsId);
            params.put("youpinGoodsSpecsId", specId);
            // The same fallback rules as the cart overload apply. Here the fee depends on the
            // goods, the spec, the address and the count sent as text, so a count of 2 becomes
            // "2".
            params.put("goodsCount", count + "");
            params.put("addrId", addrId);
            ZmOkGo.request(url, params).tag(mAddGoodsOrderView.getRequestTag()).execute(new OkGoDatasListener<OrderFreight>(mAddGoodsOrderView, "获取运费", OrderFreight.class) {
                @Override
                public void onDatasResponse(List<OrderFreight> datas) {
                    double freight = 0;
                    if (datas != null && datas.size() > 0) {
                        try {
                            freight = Double.parseDouble(datas.get(0).shiftFee);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (mAddGoodsOrderView != null) {
                        mAddGoodsOrderView.setOrderFreight(freight);
                    }
                }

                @Override
                public void onSuccess(Response<String> responses) {
                    if (API.filterJson(responses.body())) {
                        super.onSuccess(responses);
                    } else {
                        if (mAddGoodsOrderView != null) {
                            mAddGoodsOrderView.setOrderFreight(0);
                        }
                    }
                }

                @Override
                public void onError(Response<String> error) {
                    super.onError(error);
                    if (mAddGoodsOrderView != null) {
                        mAddGoodsOrderView.setOrderFreight(0);
                    }
                }
            });
        }
    }

    /**
     * 提交商城订单
     */
    public void addGoodsOrder(final int payType, String address_id, String ids, String remark, String inviteUserId) {
        if (mAddGoodsOrderView != null) {
            String url = API.addYoupinGoodsOrder;
            // The cart order sends the cart ids, while the buy-now overload below sends one spec
            // id and its count instead.
            Map<String, String> params = API.getParams("userId", API.getUserId());
            params.put("addressId", address_id);
            params.put("remarks", remark);
            params.put("cartIds", ids);
            params.put("inviteUserId", inviteUserId);
            // This listener variant also takes a progress text and a failure text, unlike the
            // freight queries, which pass only a title.
            ZmOkGo.request(url, params).tag(mAddGoodsOrderView.getRequestTag()).execute(new OkGoDatasListener<AddOrderData>(mAddGoodsOrderView, "提交订单", "正在提交订单...", 3, "提交订单失败，请稍后再试！", AddOrderData.class) {
                @Override
                public void onDatasResponse(List<AddOrderData> datas) {
                    if (datas != null && datas.size() > 0 && mAddGoodsOrderView != null) {
                        // payType is not sent to the server. It is captured and handed back with
                        // the first AddOrderData; an empty list produces no callback.
                        mAddGoodsOrderView.addGoodsOrderSuccess(payType, datas.get(0));
                    }
                }
            });
        }
    }

    /**
     * 提交立即购买订单
     */
    public void addGoodsOrder(final int payType, String address_id, String spec_id, int count, String remark, String inviteUserId) {
        if (mAddGoodsOrderView != null) {
            String url = API.addYoupinGoodsOrderBuyNow;
            Map<String, String> params = API.getParams("userId", API.getUserId());
            params.put("addressId", address_id);
            params.put("remarks", remark);
            params.put("youpinGoodsSpecsId", spec_id);
            params.put("youpinGoodsCount", count + "");
            params.put("inviteUserId", inviteUserId);
            ZmOkGo.request(url, params).tag(mAddGoodsOrderView.getRequestTag()).execute(new OkGoDatasListener<AddOrderData>(mAddGoodsOrderView, "提交订单", "正在提交订单...", 3, "提交订单失败，请稍后再试！", AddOrderData.class) {
                @Override
                public void onDatasResponse(List<AddOrderData> datas) {
                    if (datas != null && datas.size() > 0 && mAddGoodsOrderView != null) {
                        mAddGoodsOrderView.addGoodsOrderSuccess(payType, datas.get(0));
                    }
                }
            });
        }
    }

    /**
     * 余额支付订单
     */
    public void payGoodsOrder(final String id, String paypwd) {
        if (mAddGoodsOrderView != null) {
            String url = API.payYoupinGoodsOrder;
            Map<String, String> params = API.getParams("id", id);
            params.put("userId", API.getUserId());
            params.put("payPassword", paypwd);
            ZmOkGo.request(url, params).tag(mAddGoodsOrderView.getRequestTag()).execute(new OkGoSuccessListener(mAddGoodsOrderView, "支付订单", "正在支付订单...", 3, "支付订单失败，请稍后再试！") {
                @Override
                public void onSuccessResponse(String response) {
                    if (mAddGoodsOrderView != null) {
                        // Balance payment reports payType 1 and null payment data, using the same
                        // callback as the online payment below.
                        mAddGoodsOrderView.payGoodsOrderSuccess(1, id, null);
                    }
                }
            });
        }
    }

    /**
     * 在线支付订单（2 微信，3 支付宝，其余为余额）
     */
    public void payGoodsOrder(final int payType, String id) {
        if (mAddGoodsOrderView != null) {
            String url = API.payYoupinGoodsOrderOnLine;
            Map<String, String> params = API.getParams("id", id);
            params.put("userId", API.getUserId());
            // The numeric type becomes a Chinese channel label: 2 maps to WeChat, 3 to Alipay, and
            // anything else, such as 1, falls back to balance.
            params.put("payType", payType == 2 ? "微信支付" : payType == 3 ? "支付宝支付" : "余额支付");
            ZmOkGo.request(url, params).tag(mAddGoodsOrderView.getRequestTag()).execute(new OkGoDatasListener<String>(mAddGoodsOrderView, "支付订单", "正在支付订单...", 3, "支付订单失败，请稍后再试！", String.class) {
                @Override
                public void onDatasResponse(List<String> datas) {
                    if (datas != null && datas.size() > 0 && mAddGoodsOrderView != null) {
                        // The first returned string is handed over with the caller's payType. An
                        // empty list produces no callback.
                        mAddGoodsOrderView.payGoodsOrderSuccess(payType, id, datas.get(0));
                    }
                }
            });
        }
    }
}
