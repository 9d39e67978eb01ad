/*
 * Adds leaving a circle and switching its topic push on or off to the circle-details presenter
 * chain, and reports each success to the attached CircleDetailsInfoView. onAttach and onDetach
 * defer to the parent first, so the inherited attachment and detachment still run. Both requests
 * are skipped while no view of this type is attached.
 */
package cn.melvirio.tieniu.presenter;

import cn.melvirio.aframework.okgo.OkGoSuccessListener;
import cn.melvirio.aframework.okgo.ZmOkGo;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.tieniu.net.API;
import cn.melvirio.tieniu.view.CircleDetailsInfoView;

import java.util.Map;

public class CircleDetailsInfoPresenter extends CircleDetailsPresenter {

	protected CircleDetailsInfoView mCircleDetailsInfoView;

	@Override
	public void onAttach(IBaseView view) {
		super.onAttach(view);
		if (view instanceof CircleDetailsInfoView) {
			mCircleDetailsInfoView = (CircleDetailsInfoView) view;
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		if (mCircleDetailsInfoView != null) {
			mCircleDetailsInfoView = null;
		}
	}

	/**
	 * Sends the current user id and the circle id. On success the view gets the same circle id
	 * back.
	 */
	public void exitCircle(final String id) {
		if (mCircleDetailsInfoView != null) {
			Map<String, String> params = API.getParams("userId", API.getUserId());
			params.put("id", id);
			ZmOkGo.request(API.quitQuanzi, params)
					.tag(mCircleDetailsInfoView.getRequestTag())
					.execute(new OkGoSuccessListener(mCircleDetailsInfoView, "退出圈子", "正在退出圈子...", 3, "退出圈子失败，请稍后再试！") {

						@Override
						public void onSuccessResponse(String result) {
							if (mCircleDetailsInfoView != null) {
								mCircleDetailsInfoView.exitCircleSuccess(id);
							}
						}
					});
		}
	}

	public void setCirclePush(final String id, final boolean isPush) {
		if (mCircleDetailsInfoView != null) {
			// s supplies the action wording for both the progress and the failure text; for
			// example, isPush true gives the enable-push wording.
			String s = isPush ? "开启推送" : "关闭推送";
			Map<String, String> params = API.getParams("userId", API.getUserId());
			params.put("id", id);
			ZmOkGo.request(API.updateQuanziMsg, params)
					.tag(mCircleDetailsInfoView.getRequestTag())
					.execute(new OkGoSuccessListener(mCircleDetailsInfoView, "接收圈子话题推送", "正在" + s + "...", 3, s + "失败，请稍后再试！") {

						@Override
						public void onSuccessResponse(String result) {
							if (mCircleDetailsInfoView != null) {
								// The view receives the isPush value that the caller passed in.
								mCircleDetailsInfoView.setCirclePushSuccess(id, isPush);
							}
						}
					});
		}
	}
}
