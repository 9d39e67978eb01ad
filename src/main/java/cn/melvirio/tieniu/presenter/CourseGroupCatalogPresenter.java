/*
 * Loads a column's catalog for CourseGroupCatalogView, sending the course id, the requested
 * ordering and the current user id. The view field is set in onAttach when the type matches and
 * cleared in onDetach. Requests are skipped when no view is attached, and results are dropped if
 * the view went away meanwhile.
 */
package cn.melvirio.tieniu.presenter;

import cn.melvirio.aframework.okgo.OkGoDatasListener;
import cn.melvirio.aframework.okgo.ZmOkGo;
import cn.melvirio.aframework.presenter.BasePresenter;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.tieniu.bean.CourseCatalog;
import cn.melvirio.tieniu.net.API;
import cn.melvirio.tieniu.view.CourseGroupCatalogView;

import java.util.List;
import java.util.Map;

public class CourseGroupCatalogPresenter extends BasePresenter {

	protected CourseGroupCatalogView mCourseGroupCatalogView;

	@Override
	public void onAttach(IBaseView view) {
		if (view instanceof CourseGroupCatalogView) {
			mCourseGroupCatalogView = (CourseGroupCatalogView) view;
		}
	}

	@Override
	public void onDetach() {
		if (mCourseGroupCatalogView != null) {
			mCourseGroupCatalogView = null;
		}
	}

	/**
	 * orderBy is sent unchanged under the key "orderBy". The whole non-empty result list goes to
	 * the view, while an empty or null result changes nothing.
	 */
	public void getCourseCatalog(String id, String orderBy) {
		if (mCourseGroupCatalogView != null) {
			Map<String, String> params = API.getParams("courseId", id);
			params.put("orderBy", orderBy);
			params.put("userId", API.getUserId());
			ZmOkGo.request(API.getCourseSpecialById, params)
					.tag(mCourseGroupCatalogView.getRequestTag())
					.execute(new OkGoDatasListener<CourseCatalog>(mCourseGroupCatalogView, "专栏目录", CourseCatalog.class) {

						@Override
						public void onDatasResponse(List<CourseCatalog> datas) {
							if (datas != null && datas.size() > 0) {
								if (mCourseGroupCatalogView != null) {
									mCourseGroupCatalogView.setCourseCatalog(datas);
								}
							}
						}
					});
		}
	}

}
