/*
 * Rebinds the current user's phone number. updatePhone posts the old and new numbers, each with
 * its code, to the phone update endpoint, and on success hands the new number to the attached
 * UpdatePhoneView. The view is kept only when it implements that interface and is cleared on
 * detach, so a response after detaching is ignored.
 */
package cn.melvirio.tieniu.presenter;

import cn.melvirio.aframework.okgo.OkGoSuccessListener;
import cn.melvirio.aframework.okgo.ZmOkGo;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.tieniu.net.API;
import cn.melvirio.tieniu.view.UpdatePhoneView;

import java.util.Map;

public class UpdatePhonePresenter extends VerifyCodePresenter {

	protected UpdatePhoneView mUpdatePhoneView;

	@Override
	public void onAttach(IBaseView iBaseView) {
		super.onAttach(iBaseView);
		if (iBaseView instanceof UpdatePhoneView) {
			mUpdatePhoneView = (UpdatePhoneView) iBaseView;
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		if (mUpdatePhoneView != null) {
			mUpdatePhoneView = null;
		}
	}

	/**
	 * Does nothing when no matching view is attached, since both the request tag and the listener
	 * take the view.
	 */
	public void updatePhone(String oldphone, String oldcode, final String phone, String newcode) {
		if (mUpdatePhoneView != null) {
			// 修改绑定手机号
			Map<String, String> params = API.getParams("id", API.getUserId());
			params.put("oldPhone", oldphone);
			params.put("oldPhoneCode", oldcode);
			params.put("newPhone", phone);
			params.put("newPhoneCode", newcode);
			ZmOkGo.request(API.updateUserPhone, params).tag(mUpdatePhoneView.getRequestTag())
					.execute(new OkGoSuccessListener(mUpdatePhoneView, "绑定手机号", "正在绑定手机号...", 3,
							"绑定手机号失败，请稍后再试！") {
						@Override
						public void onSuccessResponse(String result) {
							if (mUpdatePhoneView != null) {
								mUpdatePhoneView.updatePhoneSuccess(phone);
							}
						}
					});
		}
	}
}
