/*
 * Sends the pay-password requests for the current user and reports success to the attached
 * UpdatePayPwdView, passing back the new password. Setting and finding the password both post the
 * new value to the user-info update endpoint keyed by id. Changing it posts the old and new values
 * to a separate endpoint keyed by userId. The view field is filled in onAttach only for a matching
 * view and cleared in onDetach, which is why each callback checks it again.
 */
package cn.melvirio.tieniu.presenter;

import cn.melvirio.aframework.okgo.OkGoSuccessListener;
import cn.melvirio.aframework.okgo.ZmOkGo;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.tieniu.net.API;
import cn.melvirio.tieniu.view.UpdatePayPwdView;

import java.util.Map;

public class UpdatePayPwdPresenter extends VerifyCodePresenter {

	/**
	 * Null until a matching view attaches, and null again after detach.
	 */
	protected UpdatePayPwdView mUpdatePayPwdView;

	@Override
	public void onAttach(IBaseView iBaseView) {
		super.onAttach(iBaseView);
		if (iBaseView instanceof UpdatePayPwdView) {
			mUpdatePayPwdView = (UpdatePayPwdView) iBaseView;
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		if (mUpdatePayPwdView != null) {
			mUpdatePayPwdView = null;
		}
	}

	public void setPayPwd(final String pwd) {
		if (mUpdatePayPwdView != null) {
			// 设置支付密码
			Map<String, String> params = API.getParams("id", API.getUserId());
			params.put("payPassword", pwd);
			ZmOkGo.request(API.updateUserInfo, params).tag(mUpdatePayPwdView.getRequestTag())
					.execute(new OkGoSuccessListener(mUpdatePayPwdView, "设置支付密码", "正在设置支付密码...", 3,
							"设置支付密码失败，请稍后再试！") {
						@Override
						public void onSuccessResponse(String result) {
							if (mUpdatePayPwdView != null) {
								mUpdatePayPwdView.setPayPwdSuccess(pwd);
							}
						}
					});
		}
	}

	/**
	 * The old password goes out with the new one in the request; nothing is compared on the device
	 * before sending.
	 */
	public void updatePayPwd(String oldpwd, final String pwd) {
		if (mUpdatePayPwdView != null) {
			// 修改支付密码
			Map<String, String> params = API.getParams("userId", API.getUserId());
			params.put("oldPassword", oldpwd);
			params.put("newPassword", pwd);
			ZmOkGo.request(API.modifyPayPwd, params).tag(mUpdatePayPwdView.getRequestTag())
					.execute(new OkGoSuccessListener(mUpdatePayPwdView, "修改支付密码", "正在修改支付密码...", 3,
							"修改支付密码失败，请稍后再试！") {
						@Override
						public void onSuccessResponse(String result) {
							if (mUpdatePayPwdView != null) {
								mUpdatePayPwdView.updatePayPwdSuccess(pwd);
							}
						}
					});
		}
	}

	/**
	 * Sends the same parameters as setPayPwd; only the labels and the view callback differ.
	 */
	public void findPayPwd(String code, final String pwd) {
		if (mUpdatePayPwdView != null) {
			// 找回支付密码
			Map<String, String> params = API.getParams("id", API.getUserId());
			params.put("payPassword", pwd);
			ZmOkGo.request(API.updateUserInfo, params).tag(mUpdatePayPwdView.getRequestTag())
					.execute(new OkGoSuccessListener(mUpdatePayPwdView, "找回支付密码", "正在找回支付密码...", 3,
							"找回支付密码失败，请稍后再试！") {
						@Override
						public void onSuccessResponse(String result) {
							if (mUpdatePayPwdView != null) {
								mUpdatePayPwdView.findPayPwdSuccess(pwd);
							}
						}
					});
		}
	}
}
