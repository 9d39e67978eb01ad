package cn.melvirio.tieniu.presenter;

import cn.melvirio.aframework.okgo.OkGoDatasListener;
import cn.melvirio.aframework.okgo.ZmOkGo;
import cn.melvirio.aframework.presenter.BasePresenter;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.tieniu.bean.RechargeMoneyList;
import cn.melvirio.tieniu.net.API;
import cn.melvirio.tieniu.view.RechargeBalanceView;

import java.util.List;
import java.util.Map;

public class RechargeBalancePresenter extends BasePresenter {

	protected RechargeBalanceView mRechargeBalanceView;

	@Override
	public void onAttach(IBaseView view) {
		if (view instanceof RechargeBalanceView) {
			mRechargeBalanceView = (RechargeBalanceView) view;
		}
	}

	@Override
	public void onDetach() {
		if (mRechargeBalanceView != null) {
			mRechargeBalanceView = null;
		}
	}

	// 获取牛币充值金额列表
	public void getRechargeMoneyList() {
		if (mRechargeBalanceView != null) {
			Map<String, String> params = API.getParams();
			ZmOkGo.request(API.listRechargeCoins, params).tag(mRechargeBalanceView.getRequestTag()).execute(new OkGoDatasListener<RechargeMoneyList>(mRechargeBalanceView, "牛币充值金额", RechargeMoneyList.class) {

				@Override
				public void onDatasResponse(List<RechargeMoneyList> datas) {
					if (datas != null && datas.size() > 0 && mRechargeBalanceView != null) {
						mRechargeBalanceView.setRechargeMoneyList(datas);
					}
				}
			});
		}
	}

	// 充值牛币
	public void rechargeBalance(final int payType, String money, String id) {
		if (mRechargeBalanceView != null) {
			Map<String, String> params = API.getParams("userId", API.getUserId());
			params.put("id", id);
			params.put("rechargeMoney", money);
			params.put("payType", payType == 2 ? "微信支付" : payType == 3 ? "支付宝支付" : "余额支付");
			ZmOkGo.request(API.addUserRechargeLog, params).tag(mRechargeBalanceView.getRequestTag()).execute(new OkGoDatasListener<String>(mRechargeBalanceView, "充值", "正在充值...", 3, "充值失败，请稍后再试！", String.class) {

				@Override
				public void onDatasResponse(List<String> datas) {
					if (datas != null && datas.size() > 0 && mRechargeBalanceView != null) {
						mRechargeBalanceView.rechargeBalanceSuccess(payType, datas.get(0));
					}
				}
			});
		}
	}
}
