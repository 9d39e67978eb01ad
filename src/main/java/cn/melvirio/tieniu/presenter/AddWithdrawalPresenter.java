/*
 * Presenter for requesting a withdrawal; it extends WithdrawalAccountPresenter and forwards attach
 * and detach to it before handling its own AddWithdrawalView field. addWithdrawal sends the
 * channel label and amount to saveUserTixLog and notifies the view on success.
 */
package cn.melvirio.tieniu.presenter;

import cn.melvirio.aframework.okgo.OkGoSuccessListener;
import cn.melvirio.aframework.okgo.ZmOkGo;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.tieniu.net.API;
import cn.melvirio.tieniu.view.AddWithdrawalView;

import java.util.Map;

public class AddWithdrawalPresenter extends WithdrawalAccountPresenter {

	protected AddWithdrawalView mAddWithdrawalView;

	@Override
	public void onAttach(IBaseView view) {
		// The parent receives the view first and sets its own field independently of this one.
		super.onAttach(view);
		if (view instanceof AddWithdrawalView) {
			mAddWithdrawalView = (AddWithdrawalView) view;
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		if (mAddWithdrawalView != null) {
			mAddWithdrawalView = null;
		}
	}

	// 添加提现申请
	public void addWithdrawal(int type, double money) {
		if (mAddWithdrawalView != null) {
			String url = API.saveUserTixLog;
			Map<String, String> params = API.getParams("userId", API.getUserId());
			// The type picks the label sent as tixType: 1, 2 and 3 map to three fixed Chinese
			// labels, and any other value sends an empty string.
			params.put("tixType", type == 1 ? "微信" : type == 2 ? "支付宝" : type == 3 ? "银行卡" : "");
			// The amount is formatted by API.get2Point before sending.
			params.put("tixMoney", API.get2Point(money));
			ZmOkGo.request(url, params).tag(mAddWithdrawalView.getRequestTag()).execute(new OkGoSuccessListener(mAddWithdrawalView, "提现", "正在提现...", 3, "提现失败，请稍后再试！") {
				@Override
				public void onSuccessResponse(String response) {
					if (mAddWithdrawalView != null) {
						mAddWithdrawalView.addWithdrawalSuccess();
					}
				}
			});
		}
	}
}
