/*
 * Base for pull-to-refresh fragments built on a scroller layout instead of a list, carrying only
 * the shared login flow. toLoginActivity runs one-tap auth and sends the token to phoneLogin, or
 * on some failures opens BindPhoneActivity with code 998. Both paths end in onActivityResult and
 * the empty toLoginSuccess hook for subclasses.
 */
package cn.melvirio.tieniu.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;

import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.aframework.okgo.OkGoDatasListener;
import cn.melvirio.aframework.okgo.ZmOkGo;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.SpUtils;
import cn.melvirio.aframework.view.ILoginView;
import cn.melvirio.tieniu.bean.UserInfo;
import cn.melvirio.tieniu.event.LoginEvent;
import cn.melvirio.tieniu.jpush.JVerificationUtils;
import cn.melvirio.tieniu.net.API;
import cn.melvirio.tieniu.net.APIUtils;
import cn.melvirio.tieniu.ui.BindPhoneActivity;

import com.scwang.smartrefresh.layout.fragment.PullToRefreshScrollerLayoutFragment;

import java.util.List;
import java.util.Map;

import zm.bus.event.BusProvider;

public abstract class BaseScrollerLayoutFragment extends
		PullToRefreshScrollerLayoutFragment implements ILoginView {

	@Override
	public boolean isLogin() {
		return API.isLogin();
	}

	@Override
	public void toLoginActivity() {
		JVerificationUtils.getInstance().loginAuth(mActivity,
				new OnCallbackListener() {

					@Override
					public void onCallback(int result, Object... values) {
						switch (result) {
						// 6000 gives the token in values[0]; 6002 is ignored; 8004 and 2016 show a
						// prompt and open the bind-phone screen; any other code shows values[0].
						case 6000:
							String token = (String) values[0];
							phoneLogin(token);
							break;
						case 6002:
							break;
						case 8004:
						case 2016:
							AtyUtils.showShort(mActivity, (String) values[0] + "，\n请选择其他方式登录",
									false);
							startActivityForResult(new Intent(mActivity,
									BindPhoneActivity.class), 998);
							break;
						default:
							AtyUtils.showShort(mActivity, (String) values[0],
									false);
							break;
						}
					}
				}, true);
	}

	/**
	 * Posts loginType "0", the given value as phone and terminal "1", tagged with getRequestTag().
	 */
	public void phoneLogin(String phone) {
		Map<String, String> params = APIUtils.getParams("loginType", "0");
		params.put("phone", phone);
		params.put("terminal", "1");
		ZmOkGo.request(API.login, params).tag(getRequestTag())
				.execute(new OkGoDatasListener<UserInfo>(this, "一键登录",
						"正在登录...", 2, "登录失败，请稍后再试！",
						UserInfo.class) {

					@Override
					public void onDatasResponse(List<UserInfo> datas) {
						// A null or empty list leaves the stored login state untouched.
						if (datas != null && datas.size() > 0) {
							UserInfo user = datas.get(0);
							// Empty id or token is saved as "", then is_login is set and a
							// LoginEvent is posted.
							SpUtils.putData(mActivity, "user_id",
									TextUtils.isEmpty(user.id) ? ""
											: user.id);
							SpUtils.putData(mActivity, "user_token",
									TextUtils.isEmpty(user.token) ? ""
											: user.token);
							AtyUtils.showShort(mActivity, "登录成功", false);
							SpUtils.putData(mActivity, "is_login", true);
							BusProvider.getInstance().post(
									new LoginEvent(1));
							// Calling onActivityResult directly makes one-tap login reach
							// toLoginSuccess like the bind-phone result does.
							onActivityResult(998, Activity.RESULT_OK,
									new Intent().putExtra("user", user));
						}
					}
				});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only code 998 with RESULT_OK and non-null data triggers the hook.
		if (requestCode == 998 && resultCode == Activity.RESULT_OK
				&& data != null) {
			toLoginSuccess(data);
		}
	}

	@Override
	public void toLoginSuccess(Intent data) {

	}

	@Override
	public void initRefreshLayout(Bundle savedInstanceState) {
		super.initRefreshLayout(savedInstanceState);
		// Children of the refresh layout are blocked from taking focus.
		refreshLayout.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
	}

	/**
	 * Empty, so loading calls on this view, such as from the login request, show nothing.
	 */
	@Override
	public void showLoading(CharSequence message) {

	}

	@Override
	public void dismissLoading() {

	}
}
