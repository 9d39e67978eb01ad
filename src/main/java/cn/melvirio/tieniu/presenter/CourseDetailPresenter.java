/*
 * Fetches one course's detail by id and type for the current user and shows the first record
 * returned. It extends CourseInfoPresenter, so onAttach and onDetach call the parent first and
 * then bind or clear their own CourseDetailView field.
 */
package cn.melvirio.tieniu.presenter;

import cn.melvirio.aframework.okgo.OkGoDatasListener;
import cn.melvirio.aframework.okgo.ZmOkGo;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.tieniu.bean.CourseDetailBean;
import cn.melvirio.tieniu.net.API;
import cn.melvirio.tieniu.view.CourseDetailView;

import java.util.List;
import java.util.Map;

public class CourseDetailPresenter extends CourseInfoPresenter {

	private CourseDetailView mCourseDetailView;

	@Override
	public void onAttach(IBaseView view) {
		super.onAttach(view);
		if (view instanceof CourseDetailView) {
			mCourseDetailView = (CourseDetailView) view;
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		if (mCourseDetailView != null) {
			mCourseDetailView = null;
		}
	}

	/**
	 * Reads the view's request tag before sending, so call this only while a CourseDetailView is
	 * attached. type is sent as a decimal string, so 2 becomes "2".
	 */
	public void getCourseDetailById(String id, int type) {
		Map<String, String> params = API.getParams("id", id);
		params.put("userId", API.getUserId());
		params.put("type", type + "");
		ZmOkGo.request(API.getCourseDetailById, params)
				.tag(mCourseDetailView.getRequestTag())
				.execute(new OkGoDatasListener<CourseDetailBean>(mCourseDetailView, "专栏详情", CourseDetailBean.class) {

					@Override
					public void onDatasResponse(List<CourseDetailBean> datas) {
						// The callback checks the view again, since onDetach may have cleared it
						// while the request was in flight.
						if (mCourseDetailView != null && datas != null && datas.size() > 0) {
							mCourseDetailView.setCourseDetailInfo(datas.get(0));
						}
					}
				});
	}

}
