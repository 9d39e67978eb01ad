package cn.melvirio.tieniu.presenter;

import android.text.TextUtils;

import cn.melvirio.aframework.okgo.OkGoDatasListener;
import cn.melvirio.aframework.okgo.OkGoSuccessListener;
import cn.melvirio.aframework.okgo.ZmOkGo;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.tieniu.bean.OpenVipPrice;
import cn.melvirio.tieniu.net.API;
import cn.melvirio.tieniu.view.OpenVipView;

import java.util.List;
import java.util.Map;

public class OpenVipPresenter extends UserInfoPresenter {

	protected OpenVipView mOpenVipView;

	@Override
	public void onAttach(IBaseView view) {
		super.onAttach(view);
		if (view instanceof OpenVipView) {
			mOpenVipView = (OpenVipView) view;
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		if (mOpenVipView != null) {
			mOpenVipView = null;
		}
	}

	// 获取开通会员价格
	public void getOpenVipPrice() {
		if (mOpenVipView != null) {
			Map<String, String> params = API.getParams();
			ZmOkGo.request(API.listVipPrices, params).tag(mOpenVipView.getRequestTag()).execute(new OkGoDatasListener<OpenVipPrice>(mOpenVipView, "会员价格", OpenVipPrice.class) {

				@Override
				public void onDatasResponse(List<OpenVipPrice> datas) {
					if (datas != null && datas.size() > 0 && mOpenVipView != null) {
						mOpenVipView.setOpenVipPrice(datas);
					}
				}
			});
		}
	}

	// 开通会员
	public void openVip(String id, String paypwd, final String vipFlag) {
		if (mOpenVipView != null) {
			String str = "";
			if (TextUtils.equals(vipFlag, "1")) {
				str = "续费会员";
			} else {
				str = "开通会员";
			}
			Map<String, String> params = API.getParams("id", id);
			params.put("userId", API.getUserId());
			params.put("payPassword", paypwd);
			ZmOkGo.request(API.userOpenVip, params).tag(mOpenVipView.getRequestTag()).execute(new OkGoSuccessListener(mOpenVipView, str, "正在" + str + "...", 3, str + "失败，请稍后再试！") {

				@Override
				public void onSuccessResponse(String response) {
					if (mOpenVipView != null) {
						mOpenVipView.openVipSuccess();// 开通会员成功
					}
				}
			});
		}
	}
}
