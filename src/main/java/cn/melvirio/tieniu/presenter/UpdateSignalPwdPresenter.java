/*
 * Manages the user's gesture password: setting, changing, recovering, switching it on or off, and
 * checking it. Checking is purely local: it compares the input with the value saved in preferences
 * under user_hand_pwd. Changing, opening and closing make the same comparison before any request
 * is sent. Every network action posts to the user-info update endpoint with openUserGestures set
 * to 1, or 0 when closing, and adds userGestures only when a new pattern is stored. When a request
 * fails or the body fails API.filterJson, the loading view is dismissed and the pattern input
 * reset so the user can draw again.
 */
package cn.melvirio.tieniu.presenter;

import android.text.TextUtils;

import cn.melvirio.aframework.app.AfApplication;
import cn.melvirio.aframework.okgo.OkGoSuccessListener;
import cn.melvirio.aframework.okgo.ZmOkGo;
import cn.melvirio.aframework.presenter.BasePresenter;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.SpUtils;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.tieniu.net.API;
import cn.melvirio.tieniu.view.UpdateSignalPwdView;

import com.lzy.okgo.model.Response;

import java.util.Map;

public class UpdateSignalPwdPresenter extends BasePresenter {

	/**
	 * Set only when the attached view implements UpdateSignalPwdView and cleared on detach, so
	 * every callback checks it.
	 */
	protected UpdateSignalPwdView mUpdateSignalPwdView;

	@Override
	public void onAttach(IBaseView iBaseView) {
		if (iBaseView instanceof UpdateSignalPwdView) {
			mUpdateSignalPwdView = (UpdateSignalPwdView) iBaseView;
		}
	}

	@Override
	public void onDetach() {
		if (mUpdateSignalPwdView != null) {
			mUpdateSignalPwdView = null;
		}
	}

	/**
	 * Stores a new pattern and turns the feature on in one request; the pattern is not compared
	 * with anything first.
	 */
	public void setSignalPwd(final String pwd) {
		if (mUpdateSignalPwdView != null) {
			// 设置手势密码
			Map<String, String> params = API.getParams("id", API.getUserId());
			params.put("openUserGestures", "1");
			params.put("userGestures", pwd);
			ZmOkGo.request(API.updateUserInfo, params).tag(mUpdateSignalPwdView.getRequestTag())
					.execute(new OkGoSuccessListener(mUpdateSignalPwdView, "设置手势密码", "正在设置手势密码...", 3,
							"设置手势密码失败，请稍后再试！") {
						@Override
						public void onSuccessResponse(String result) {
							if (mUpdateSignalPwdView != null) {
								mUpdateSignalPwdView.setSignalPwdSuccess(pwd);
							}
						}
						// A body rejected by API.filterJson is not passed on to super.onSuccess.
						// Instead the loading indicator is closed and the pattern pad reset.
						@Override
						public void onSuccess(Response<String> response) {
							if (API.filterJson(response.body())) {
								super.onSuccess(response);
							} else {
								if (mUpdateSignalPwdView != null) {
									mUpdateSignalPwdView.dismissLoading();
									mUpdateSignalPwdView.resetSignalPwd();
								}
							}
						}
						@Override
						public void onError(Response<String> response) {
							// Base error handling runs first; then the loading indicator is closed
							// and the pad reset, as for a rejected body.
							super.onError(response);
							if (mUpdateSignalPwdView != null) {
								mUpdateSignalPwdView.dismissLoading();
								mUpdateSignalPwdView.resetSignalPwd();
							}
						}
					});
		}
	}

	/**
	 * Rejects the change on the device when oldpwd differs from the saved pattern: a toast is
	 * shown, the pad is reset, and no request is sent.
	 */
	public void updateSignalPwd(final String oldpwd, final String pwd) {
		if (mUpdateSignalPwdView != null) {
			// Reads the saved pattern, defaulting to an empty string when none is stored; the cast
			// expects a String under this key.
			String handpwd = (String) SpUtils.getData(AfApplication.appContext, "user_hand_pwd", "");
			if (TextUtils.equals(handpwd, oldpwd)) {// 原手势密码正确
				// 修改手势密码
				Map<String, String> params = API.getParams("id", API.getUserId());
				// Same parameters as setSignalPwd; the old pattern is checked only here and is not
				// sent.
				params.put("openUserGestures", "1");
				params.put("userGestures", pwd);
				ZmOkGo.request(API.updateUserInfo, params).tag(mUpdateSignalPwdView.getRequestTag())
						.execute(new OkGoSuccessListener(mUpdateSignalPwdView, "修改手势密码", "正在修改手势密码...", 3,
								"修改手势密码失败，请稍后再试！") {
							@Override
							public void onSuccessResponse(String result) {
								if (mUpdateSignalPwdView != null) {
									mUpdateSignalPwdView.updateSignalPwdSuccess(pwd);
								}
							}
							// Same filter-and-reset handling as in setSignalPwd.
							@Override
							public void onSuccess(Response<String> response) {
								if (API.filterJson(response.body())) {
									super.onSuccess(response);
								} else {
									if (mUpdateSignalPwdView != null) {
										mUpdateSignalPwdView.dismissLoading();
										mUpdateSignalPwdView.resetSignalPwd();
									}
								}
							}
							@Override
							public void onError(Response<String> response) {
								super.onError(response);
								if (mUpdateSignalPwdView != null) {
									mUpdateSignalPwdView.dismissLoading();
									mUpdateSignalPwdView.resetSignalPwd();
								}
							}
						});
			} else {
				AtyUtils.showShort(AfApplication.appContext, "原手势密码错误", false);
				if (mUpdateSignalPwdView != null) {
					mUpdateSignalPwdView.resetSignalPwd();
				}
			}
		}
	}

	/**
	 * Sends the same parameters as setSignalPwd; only the labels and the view callback differ.
	 */
	public void findSignalPwd(String code, final String pwd) {
		if (mUpdateSignalPwdView != null) {
			// 找回手势密码
			Map<String, String> params = API.getParams("id", API.getUserId());
			params.put("openUserGestures", "1");
			params.put("userGestures", pwd);
			ZmOkGo.request(API.updateUserInfo, params).tag(mUpdateSignalPwdView.getRequestTag())
					.execute(new OkGoSuccessListener(mUpdateSignalPwdView, "找回手势密码", "正在找回手势密码...", 3,
							"找回手势密码失败，请稍后再试！") {
						@Override
						public void onSuccessResponse(String result) {
							if (mUpdateSignalPwdView != null) {
								mUpdateSignalPwdView.findSignalPwdSuccess(pwd);
							}
						}
						@Override
						public void onSuccess(Response<String> response) {
							if (API.filterJson(response.body())) {
								super.onSuccess(response);
							} else {
								if (mUpdateSignalPwdView != null) {
									mUpdateSignalPwdView.dismissLoading();
									mUpdateSignalPwdView.resetSignalPwd();
								}
							}
						}
						@Override
						public void onError(Response<String> response) {
							super.onError(response);
							if (mUpdateSignalPwdView != null) {
								mUpdateSignalPwdView.dismissLoading();
								mUpdateSignalPwdView.resetSignalPwd();
							}
						}
					});
		}
	}

	/**
	 * Compares pwd with the saved pattern before checking the view, so a mismatch shows its toast
	 * even with no view attached. A match sends openUserGestures 0 without a userGestures value.
	 */
	public void closeSignalPwd(final String pwd) {
		String handpwd = (String) SpUtils.getData(AfApplication.appContext, "user_hand_pwd", "");
		if (TextUtils.equals(handpwd, pwd)) {
			// 关闭手势密码
			if (mUpdateSignalPwdView != null) {
				Map<String, String> params = API.getParams("id", API.getUserId());
				params.put("openUserGestures", "0");
				ZmOkGo.request(API.updateUserInfo, params).tag(mUpdateSignalPwdView.getRequestTag())
						.execute(new OkGoSuccessListener(mUpdateSignalPwdView, "关闭手势密码", "正在关闭手势密码...", 3,
								"关闭手势密码失败，请稍后再试！") {
							@Override
							public void onSuccessResponse(String result) {
								if (mUpdateSignalPwdView != null) {
									mUpdateSignalPwdView.closeSignalPwdSuccess(pwd);
								}
							}
							@Override
							public void onSuccess(Response<String> response) {
								if (API.filterJson(response.body())) {
									super.onSuccess(response);
								} else {
									if (mUpdateSignalPwdView != null) {
										mUpdateSignalPwdView.dismissLoading();
										mUpdateSignalPwdView.resetSignalPwd();
									}
								}
							}
							@Override
							public void onError(Response<String> response) {
								super.onError(response);
								if (mUpdateSignalPwdView != null) {
									mUpdateSignalPwdView.dismissLoading();
									mUpdateSignalPwdView.resetSignalPwd();
								}
							}
						});
			}
		} else {
			AtyUtils.showShort(AfApplication.appContext, "手势密码错误", false);
			if (mUpdateSignalPwdView != null) {
				mUpdateSignalPwdView.resetSignalPwd();
			}
		}
	}

	/**
	 * Works like closeSignalPwd but sends openUserGestures 1; userGestures is not sent here
	 * either.
	 */
	public void openSignalPwd(final String pwd) {
		String handpwd = (String) SpUtils.getData(AfApplication.appContext, "user_hand_pwd", "");
		if (TextUtils.equals(handpwd, pwd)) {
			// 开启手势密码
			if (mUpdateSignalPwdView != null) {
				Map<String, String> params = API.getParams("id", API.getUserId());
				params.put("openUserGestures", "1");
				ZmOkGo.request(API.updateUserInfo, params).tag(mUpdateSignalPwdView.getRequestTag())
						.execute(new OkGoSuccessListener(mUpdateSignalPwdView, "开启手势密码", "正在开启手势密码...", 3,
								"开启手势密码失败，请稍后再试！") {
							@Override
							public void onSuccessResponse(String result) {
								if (mUpdateSignalPwdView != null) {
									mUpdateSignalPwdView.openSignalPwdSuccess(pwd);
								}
							}
							@Override
							public void onSuccess(Response<String> response) {
								if (API.filterJson(response.body())) {
									super.onSuccess(response);
								} else {
									if (mUpdateSignalPwdView != null) {
										mUpdateSignalPwdView.dismissLoading();
										mUpdateSignalPwdView.resetSignalPwd();
									}
								}
							}
							@Override
							public void onError(Response<String> response) {
								super.onError(response);
								if (mUpdateSignalPwdView != null) {
									mUpdateSignalPwdView.dismissLoading();
									mUpdateSignalPwdView.resetSignalPwd();
								}
							}
						});
			}
		} else {
			AtyUtils.showShort(AfApplication.appContext, "手势密码错误", false);
			if (mUpdateSignalPwdView != null) {
				mUpdateSignalPwdView.resetSignalPwd();
			}
		}
	}

	/**
	 * Makes no request: a match calls checkSignalPwdSuccess at once, and a mismatch shows a toast
	 * and resets the pad.
	 */
	public void checkSignalPwd(final String pwd) {
		if (mUpdateSignalPwdView != null) {
			String handpwd = (String) SpUtils.getData(AfApplication.appContext, "user_hand_pwd", "");
			if (TextUtils.equals(handpwd, pwd)) {
				// 验证手势密码
				mUpdateSignalPwdView.checkSignalPwdSuccess(pwd);
			} else {
				AtyUtils.showShort(AfApplication.appContext, "手势密码错误", false);
				mUpdateSignalPwdView.resetSignalPwd();
			}
		}
	}
}
