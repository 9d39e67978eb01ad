/*
 * Sends the user's real name and ID card number, keyed by the current user id, to the user-info
 * update endpoint and reports success to the attached BindIdcardView. onAttach must run first,
 * because bindIdcard does nothing while no view of that type is held.
 */
package cn.melvirio.tieniu.presenter;

import cn.melvirio.aframework.okgo.OkGoSuccessListener;
import cn.melvirio.aframework.okgo.ZmOkGo;
import cn.melvirio.aframework.presenter.BasePresenter;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.tieniu.net.API;
import cn.melvirio.tieniu.view.BindIdcardView;

import java.util.Map;

public class BindIdcardPresenter extends BasePresenter {

	protected BindIdcardView mBindIdcardView;

	@Override
	public void onAttach(IBaseView view) {
		if (view instanceof BindIdcardView) {
			mBindIdcardView = (BindIdcardView) view;
		}
	}

	@Override
	public void onDetach() {
		if (mBindIdcardView != null) {
			mBindIdcardView = null;
		}
	}

	public void bindIdcard(final String name, final String idcard) {
		if (mBindIdcardView != null) {
			Map<String, String> params = API.getParams("id", API.getUserId());
			params.put("trueName", name);
			params.put("idCard", idcard);
			ZmOkGo.request(API.updateUserInfo, params)
					.tag(mBindIdcardView.getRequestTag())
					.execute(new OkGoSuccessListener(mBindIdcardView, "身份验证", "正在身份验证...", 3,
							"身份验证失败，请稍后再试！") {

						@Override
						public void onSuccessResponse(String result) {
							// The view is checked again because onDetach may have cleared it while
							// the request was in flight; a late response is then dropped.
							if (mBindIdcardView != null) {
								mBindIdcardView.bindIdcardSuccess(name, idcard);
							}
						}
					});
		}
	}
}
