/*
 * Loads the tag list of one circle for CircleTagListView by requesting that circle's details with
 * the given id and the current user id. The view is bound when its type matches and dropped on
 * detach, and every callback re-checks it before use. A body rejected by API.filterJson, or a
 * failed request, ends in setCircleTagList(null). A successful response with records passes the
 * first record's tags.
 */
package cn.melvirio.tieniu.presenter;

import cn.melvirio.aframework.okgo.OkGoDatasListener;
import cn.melvirio.aframework.okgo.ZmOkGo;
import cn.melvirio.aframework.presenter.BasePresenter;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.tieniu.bean.CircleDetails;
import cn.melvirio.tieniu.net.API;
import cn.melvirio.tieniu.view.CircleTagListView;

import com.lzy.okgo.model.Response;

import java.util.List;
import java.util.Map;

public class CircleTagListPresenter extends BasePresenter {

	protected CircleTagListView mCircleTagListView;

	@Override
	public void onAttach(IBaseView view) {
		if (view instanceof CircleTagListView) {
			mCircleTagListView = (CircleTagListView) view;
		}
	}

	@Override
	public void onDetach() {
		if (mCircleTagListView != null) {
			mCircleTagListView = null;
		}
	}

	public void getCircleTagList(String id) {
		if (mCircleTagListView != null) {
			Map<String, String> params = API.getParams("id", id);
			params.put("userId", API.getUserId());
			ZmOkGo.request(API.getQuznziInfo, params)
					.tag(mCircleTagListView.getRequestTag())
					.execute(new OkGoDatasListener<CircleDetails>(mCircleTagListView, "圈子详情——标签", CircleDetails.class) {

						@Override
						public void onDatasResponse(List<CircleDetails> datas) {
							// Only the first record's tienQuanziTagList is used. An empty or null
							// result makes no call to the view at all.
							if (datas != null && datas.size() > 0) {
								if (mCircleTagListView != null) {
									mCircleTagListView.setCircleTagList(datas.get(0).tienQuanziTagList);
								}
							}
						}

						@Override
						public void onSuccess(Response<String> response) {
							// When API.filterJson returns false for the body, the base listener's
							// handling is skipped and the view's tags are set to null instead.
							boolean result = API.filterJson(response.body());
							if (result) {
								super.onSuccess(response);
							} else {
								if (mCircleTagListView != null) {
									mCircleTagListView.setCircleTagList(null);
								}
							}
						}

						@Override
						public void onError(Response<String> response) {
							// The base error handling runs first, and then the tags are reset to
							// null.
							super.onError(response);
							if (mCircleTagListView != null) {
								mCircleTagListView.setCircleTagList(null);
							}
						}
					});
		}
	}

}
