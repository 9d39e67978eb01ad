/*
 * Fetches a circle's details and joins a circle for the current user, reporting results to the
 * attached CircleDetailsView. It extends UserInfoPresenter, and its onAttach and onDetach call the
 * parent first. Both requests are skipped while no view is attached, and each callback checks the
 * view again because onDetach may clear it before the response arrives.
 */
package cn.melvirio.tieniu.presenter;

import cn.melvirio.aframework.okgo.OkGoDatasListener;
import cn.melvirio.aframework.okgo.OkGoSuccessListener;
import cn.melvirio.aframework.okgo.ZmOkGo;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.tieniu.bean.CircleDetails;
import cn.melvirio.tieniu.net.API;
import cn.melvirio.tieniu.view.CircleDetailsView;

import java.util.List;
import java.util.Map;

public class CircleDetailsPresenter extends UserInfoPresenter {

	protected CircleDetailsView mCircleDetailsView;

	@Override
	public void onAttach(IBaseView view) {
		super.onAttach(view);
		if (view instanceof CircleDetailsView) {
			mCircleDetailsView = (CircleDetailsView) view;
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		if (mCircleDetailsView != null) {
			mCircleDetailsView = null;
		}
	}

	public void getCircleDetails(String id) {
		if (mCircleDetailsView != null) {
			// The details request carries both the circle id and the current user id.
			Map<String, String> params = API.getParams("id", id);
			params.put("userId", API.getUserId());
			ZmOkGo.request(API.getQuznziInfo, params)
					.tag(mCircleDetailsView.getRequestTag())
					.execute(new OkGoDatasListener<CircleDetails>(mCircleDetailsView, "圈子详情", CircleDetails.class) {

						@Override
						public void onDatasResponse(List<CircleDetails> datas) {
							// Only the first element is shown; a null or empty list leaves the
							// view unchanged.
							if (datas != null && datas.size() > 0) {
								if (mCircleDetailsView != null) {
									mCircleDetailsView.setCircleDetails(datas.get(0));
								}
							}
						}
					});
		}
	}

	/**
	 * paypwd is sent as payPassword along with the user and circle ids, and on success the view
	 * gets the circle id back.
	 */
	public void joinCircle(final String id, String paypwd) {
		if (mCircleDetailsView != null) {
			Map<String, String> params = API.getParams("userId", API.getUserId());
			params.put("id", id);
			params.put("payPassword", paypwd);
			ZmOkGo.request(API.joinQuanzi, params)
					.tag(mCircleDetailsView.getRequestTag())
					.execute(new OkGoSuccessListener(mCircleDetailsView, "加入圈子", "正在加入圈子...", 3, "加入圈子失败，请稍后再试！") {

						@Override
						public void onSuccessResponse(String result) {
							if (mCircleDetailsView != null) {
								mCircleDetailsView.joinCircleSuccess(id);
							}
						}
					});
		}
	}
}
