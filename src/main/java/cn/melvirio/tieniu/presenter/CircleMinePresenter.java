/*
 * Adds a fetch of the current user's circles for a CircleMineView on top of the inherited
 * dynamic-list actions. It keeps its own view field next to the parent's, so one view that
 * implements both interfaces gets both behaviours.
 */
package cn.melvirio.tieniu.presenter;

import cn.melvirio.aframework.okgo.OkGoDatasListener;
import cn.melvirio.aframework.okgo.ZmOkGo;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.tieniu.bean.CircleList;
import cn.melvirio.tieniu.net.API;
import cn.melvirio.tieniu.view.CircleMineView;

import java.util.List;
import java.util.Map;

public class CircleMinePresenter extends CircleDynamicListPresenter {

	protected CircleMineView mCircleMineView;

	@Override
	public void onAttach(IBaseView view) {
		// super.onAttach runs first, so the parent's dynamic-list view field is also set when the
		// view implements that interface too.
		super.onAttach(view);
		if (view instanceof CircleMineView) {
			mCircleMineView = (CircleMineView) view;
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		if (mCircleMineView != null) {
			mCircleMineView = null;
		}
	}

	public void getMyCircleList() {
		if (mCircleMineView != null) {
			Map<String, String> map = API.getParams("userId", API.getUserId());
			// Always requests only the first page of 10 circles; no later page is fetched here.
			map.put("pageNo", "1");
			map.put("pageSize", "10");
			ZmOkGo.request(API.myQuanziList, map).tag(mCircleMineView.getRequestTag())
					.execute(new OkGoDatasListener<CircleList>(mCircleMineView, "我的圈子",
							CircleList.class) {
						@Override
						public void onDatasResponse(List<CircleList> datas) {
							if (mCircleMineView != null) {
								mCircleMineView.setMyCircleList(datas);
							}
						}
					});
		}
	}

}
