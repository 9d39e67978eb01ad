/*
 * Extends the login presenter with phone-code login, third-party login and binding a phone to a
 * third-party account. Each of these posts to the server and hands the first UserInfo of the reply
 * to the attached BindPhoneView. onAttach and onDetach call the parent first, so the inherited
 * attachment runs alongside this one. Every request builds its parameters through
 * APIUtils.getParams, and the two third-party methods turn third_type into the server's loginType
 * before sending.
 */
package cn.melvirio.tieniu.presenter;

import cn.melvirio.tieniu.net.API;
import android.text.TextUtils;

import cn.melvirio.aframework.okgo.OkGoDatasListener;
import cn.melvirio.aframework.okgo.ZmOkGo;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.tieniu.bean.UserInfo;
import cn.melvirio.tieniu.net.APIUtils;
import cn.melvirio.tieniu.view.BindPhoneView;

import java.util.List;
import java.util.Map;

public class BindPhonePresenter extends LoginPresenter {

	protected BindPhoneView mBindPhoneView;

	@Override
	public void onAttach(IBaseView view) {
		super.onAttach(view);
		if (view instanceof BindPhoneView) {
			mBindPhoneView = (BindPhoneView) view;
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		if (mBindPhoneView != null) {
			mBindPhoneView = null;
		}
	}

	/**
	 * Sends loginType 1 with the phone and code, and fixes terminal at 1. Nothing is sent while no
	 * BindPhoneView is attached.
	 */
	public void codeLogin(final String phone, final String code) {
		if (mBindPhoneView != null) {
			Map<String, String> params = APIUtils.getParams("loginType", "1");
			params.put("phone", phone);
			params.put("code", code);
			params.put("terminal", "1");
			ZmOkGo.request(API.login, params)
					.tag(mBindPhoneView.getRequestTag())
					.execute(new OkGoDatasListener<UserInfo>(mBindPhoneView, "验证码登录", "正在登录...", 2, "登录失败，请稍后再试！", UserInfo.class) {

						@Override
						public void onDatasResponse(List<UserInfo> datas) {
							// A null or empty list ends the callback without notifying the view,
							// so a reply that carries no user produces no success call.
							if (datas != null && datas.size() > 0) {
								UserInfo user = datas.get(0);
								if (mBindPhoneView != null) {
									mBindPhoneView.codeLoginSuccess(user);
								}
							}
						}
					});
		}
	}

	public void thirdLogin(final int third_type, final String open_id, final String nickName, final String userPic, final String userGender) {
		// map the third-party type to the server's loginType
		String loginType;
		// For example, third_type 1 sends loginType "3", 2 sends "2", and any other value, such as
		// 0, falls back to "1".
		if (third_type == 1) {
			loginType = "3";
		} else if (third_type == 2) {
			loginType = "2";
		} else {
			loginType = "1";
		}
		if (!TextUtils.isEmpty(loginType)) {
			Map<String, String> params = APIUtils.getParams("loginType", loginType);
			params.put("openId", open_id);
			params.put("terminal", "1");
			ZmOkGo.request(API.login, params)
					.tag(mBindPhoneView.getRequestTag())
					.execute(new OkGoDatasListener<UserInfo>(mBindPhoneView, "登录", "正在登录...", 2, "登录失败，请稍后再试！", UserInfo.class) {

						@Override
						public void onDatasResponse(List<UserInfo> datas) {
							if (datas != null && datas.size() > 0) {
								UserInfo user = datas.get(0);
								if (mBindPhoneView != null) {
									// The view receives the caller's own third-party details
									// together with the user the server returned.
									mBindPhoneView.thirdLoginSuccess(third_type, open_id, nickName, userPic, user);
								}
							}
						}
					});
		}
	}

	/**
	 * Sends the user id, phone, verification code, open id, name and photo to the bind endpoint,
	 * using the same loginType mapping as thirdLogin.
	 */
	public void bindPhone(final int third_type, final String open_id, final String user_id, final String phone, final String code, final String name, final String photo) {
		// map the third-party type to the server's loginType
		String loginType;
		if (third_type == 1) {
			loginType = "3";
		} else if (third_type == 2) {
			loginType = "2";
		} else {
			loginType = "1";
		}
		if (!TextUtils.isEmpty(loginType)) {
			Map<String, String> params = APIUtils.getParams("loginType", loginType);
			params.put("id", user_id);
			params.put("phone", phone);
			params.put("code", code);
			params.put("openId", open_id);
			params.put("name", name);
			params.put("photo", photo);
			ZmOkGo.request(API.bindUserPhone, params)
					.tag(mBindPhoneView.getRequestTag())
					.execute(new OkGoDatasListener<UserInfo>(mBindPhoneView, "三方登录绑定手机号", "正在绑定手机号...", 3, "绑定手机号失败，请稍后再试！", UserInfo.class) {

						@Override
						public void onDatasResponse(List<UserInfo> datas) {
							if (datas != null && datas.size() > 0) {
								UserInfo user = datas.get(0);
								if (mBindPhoneView != null) {
									// The phone passed to the view is the request argument, not a
									// field read from the returned user.
									mBindPhoneView.bindPhoneSuccess(third_type, open_id, user, phone);
								}
							}
						}
					});
		}
	}
}
