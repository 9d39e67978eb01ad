/*
 * Logs a user in by phone number for a LoginView, building on the attach and detach handling of
 * VerifyCodePresenter and keeping its own typed view reference.
 */
package cn.melvirio.tieniu.presenter;

import cn.melvirio.tieniu.net.API;
import cn.melvirio.aframework.okgo.OkGoDatasListener;
import cn.melvirio.aframework.okgo.ZmOkGo;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.tieniu.bean.UserInfo;
import cn.melvirio.tieniu.net.APIUtils;
import cn.melvirio.tieniu.view.LoginView;

import java.util.List;
import java.util.Map;

/**
 * 登录
 */
public class LoginPresenter extends VerifyCodePresenter {

	protected LoginView mLoginView;

	@Override
	public void onAttach(IBaseView view) {
		super.onAttach(view);
		if (view instanceof LoginView) {
			mLoginView = (LoginView) view;
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		if (mLoginView != null) {
			mLoginView = null;
		}
	}

	// 一键登录
	public void phoneLogin(String phone) {
		if (mLoginView == null) {
			return;
		}
		String url = API.login;
		// Parameters come from APIUtils.getParams here, rather than API.getParams as in the other
		// presenters.
		Map<String, String> params = APIUtils.getParams("loginType", "0");
		params.put("phone", phone);
		params.put("terminal", "1");
		ZmOkGo.request(url, params).tag(mLoginView.getRequestTag()).execute(
				new OkGoDatasListener<UserInfo>(mLoginView, "一键登录", "正在登录...", 2, "登录失败，请稍后再试！", UserInfo.class) {
					@Override
					public void onDatasResponse(List<UserInfo> datas) {
						// Only the first returned UserInfo is passed to phoneLoginSuccess, and an
						// empty reply calls nothing on the view.
						if (datas != null && datas.size() > 0) {
							UserInfo user = datas.get(0);
							if (mLoginView != null) {
								mLoginView.phoneLoginSuccess(user);
							}
						}
					}
				});
	}
}
