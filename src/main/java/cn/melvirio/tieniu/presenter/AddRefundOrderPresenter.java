/*
 * Presenter for the refund form: getRefundOrderReason fetches refund reasons with the type fixed
 * to 2 and shows them, and addRefundOrder posts the refund application. Both requests carry the
 * view's request tag and run only while an AddRefundOrderView is attached.
 */
package cn.melvirio.tieniu.presenter;

import cn.melvirio.aframework.okgo.OkGoDatasListener;
import cn.melvirio.aframework.okgo.OkGoSuccessListener;
import cn.melvirio.aframework.okgo.ZmOkGo;
import cn.melvirio.aframework.presenter.BasePresenter;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.tieniu.bean.RefundOrderReason;
import cn.melvirio.tieniu.net.API;
import cn.melvirio.tieniu.view.AddRefundOrderView;

import java.util.List;
import java.util.Map;

public class AddRefundOrderPresenter extends BasePresenter {

	protected AddRefundOrderView mAddRefundOrderView;

	@Override
	public void onAttach(IBaseView view) {
		if (view instanceof AddRefundOrderView) {
			mAddRefundOrderView = (AddRefundOrderView) view;
		}
	}

	@Override
	public void onDetach() {
		if (mAddRefundOrderView != null) {
			mAddRefundOrderView = null;
		}
	}

	// 退款订单原因
	public void getRefundOrderReason() {
		if (mAddRefundOrderView != null) {
			String url = API.listYoupinRefundReason;
			Map<String, String> params = API.getParams();
			// Type is fixed to "2" here, while in addRefundOrder the order type comes from the
			// caller.
			params.put("type", "2");
			ZmOkGo.request(url, params).tag(mAddRefundOrderView.getRequestTag()).execute(new OkGoDatasListener<RefundOrderReason>(mAddRefundOrderView, "退款订单原因", RefundOrderReason.class) {
				@Override
				public void onDatasResponse(List<RefundOrderReason> datas) {
					// A null or empty reason list is not passed on, so the view keeps whatever it
					// showed before.
					if (datas != null && datas.size() > 0) {
						mAddRefundOrderView.setRefundOrderReason(datas);
					}
				}
			});
		}
	}

	// 提交退款申请
	public void addRefundOrder(int type, final String order_id, String goodsIds, String reason, String content) {
		if (mAddRefundOrderView != null) {
			String url = API.applyRefund;
			Map<String, String> params = API.getParams("userId", API.getUserId());
			// The order type is sent as text, e.g. 1 becomes "1"; goodsIds goes out as one string
			// under itemIds, in whatever form the caller built it.
			params.put("orderType", type + "");
			params.put("goodsOrderId", order_id);
			params.put("itemIds", goodsIds);
			params.put("refundReason", reason);
			params.put("refundReasonExplain", content);
			// Reason and explanation are sent as given; the number 3 and the three texts go to
			// OkGoSuccessListener.
			ZmOkGo.request(url, params).tag(mAddRefundOrderView.getRequestTag()).execute(new OkGoSuccessListener(mAddRefundOrderView, "提交退款申请", "正在提交申请...", 3, "提交申请失败，请稍后再试！") {
				@Override
				public void onSuccessResponse(String response) {
					if (mAddRefundOrderView != null) {
						// Success hands back the same order_id the request was made for.
						mAddRefundOrderView.addRefundOrderSuccess(order_id);
					}
				}
			});
		}
	}
}
