/*
 * Creates an order for a points-redeemable goods spec and then pays such an order with a payment
 * password, reporting each success to an ExchangeIntegralGoodsView. onAttach keeps the view only
 * when it implements that interface, after the address presenter has done its own binding, and
 * onDetach clears it again. Both request methods do nothing while no such view is attached. They
 * tag the request with the view's request tag and check the field again in the callback, because
 * the view may detach before the response arrives.
 */
package cn.melvirio.tieniu.presenter;

import cn.melvirio.aframework.okgo.OkGoDatasListener;
import cn.melvirio.aframework.okgo.OkGoSuccessListener;
import cn.melvirio.aframework.okgo.ZmOkGo;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.tieniu.bean.AddOrderData;
import cn.melvirio.tieniu.net.API;
import cn.melvirio.tieniu.view.ExchangeIntegralGoodsView;

import java.util.List;
import java.util.Map;

public class ExchangeIntegralGoodsPresenter extends DefaultAddressPresenter {

    protected ExchangeIntegralGoodsView mExchangeIntegralGoodsView;

    @Override
    public void onAttach(IBaseView view) {
        // The parent binding runs first so the inherited address requests keep working for the
        // same view.
        super.onAttach(view);
        if (view instanceof ExchangeIntegralGoodsView) {
            mExchangeIntegralGoodsView = (ExchangeIntegralGoodsView) view;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (mExchangeIntegralGoodsView != null) {
            mExchangeIntegralGoodsView = null;
        }
    }

    /**
     * 兑换积分商品
     */
    public void exchangeIntegralGoods(String address_id, String goodsId, String goodsSpecId) {
        if (mExchangeIntegralGoodsView != null) {
            // The order is built from the current user id, the chosen address and the spec id.
            Map<String, String> map = API.getParams("userId", API.getUserId());
            map.put("addressId", address_id);
            map.put("youpinGoodsSpecsId", goodsSpecId);
            // The listener parses the response body into AddOrderData objects and receives the
            // title, progress text and failure text shown for this request.
            ZmOkGo.request(API.addPointGoodsOrder, map).tag(mExchangeIntegralGoodsView.getRequestTag()).
                    execute(new OkGoDatasListener<AddOrderData>(mExchangeIntegralGoodsView, "兑换积分商品", "正在兑换积分商品...", 3,
                            "兑换积分商品失败，请稍后再试！", AddOrderData.class) {
                        @Override
                        public void onDatasResponse(List<AddOrderData> datas) {
                            // Only the first parsed order is passed on, and a null or empty list
                            // produces no callback at all.
                            if (datas != null && datas.size() > 0 && mExchangeIntegralGoodsView != null) {
                                mExchangeIntegralGoodsView.exchangeIntegralGoodsSuccess(datas.get(0));
                            }
                        }
                    });
        }
    }

    /**
     * 支付积分商品订单
     */
    public void payIntegralGoods(final String id, String paypwd) {
        // id is final so the anonymous listener can hand the same order id back to
        // payIntegralGoodsSuccess.
        if (mExchangeIntegralGoodsView != null) {
            Map<String, String> map = API.getParams("id", id);
            map.put("userId", API.getUserId());
            map.put("payPassword", paypwd);
            ZmOkGo.request(API.payYoupinGoodsOrder, map).tag(mExchangeIntegralGoodsView.getRequestTag()).
                    execute(new OkGoSuccessListener(mExchangeIntegralGoodsView, "支付订单", "正在支付订单...", 3, "支付订单失败，请稍后再试！") {
                        @Override
                        public void onSuccessResponse(String response) {
                            if (mExchangeIntegralGoodsView != null) {
                                mExchangeIntegralGoodsView.payIntegralGoodsSuccess(id);
                            }
                        }
                    });
        }
    }

}
