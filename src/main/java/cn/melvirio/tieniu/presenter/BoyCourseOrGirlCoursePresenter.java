/*
 * Loads up to four courses for a course class and course type and gives them to the attached view
 * along with the courseType, so the view can tell which list a result belongs to. Besides parsed
 * data, a body that API.filterJson rejects and an error response also reach the view, both as
 * null.
 */
package cn.melvirio.tieniu.presenter;

import cn.melvirio.aframework.okgo.OkGoDatasListener;
import cn.melvirio.aframework.okgo.ZmOkGo;
import cn.melvirio.aframework.presenter.BasePresenter;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.tieniu.bean.StudyList;
import cn.melvirio.tieniu.net.API;
import cn.melvirio.tieniu.view.BoyCourseOrGirlCourseView;

import com.lzy.okgo.model.Response;

import java.util.List;
import java.util.Map;

public class BoyCourseOrGirlCoursePresenter extends BasePresenter {

	private BoyCourseOrGirlCourseView mBoyCourseOrGirlCourseView;

	@Override
	public void onAttach(IBaseView view) {
		if (view instanceof BoyCourseOrGirlCourseView) {
			mBoyCourseOrGirlCourseView = (BoyCourseOrGirlCourseView) view;
		}
	}

	@Override
	public void onDetach() {
		if (mBoyCourseOrGirlCourseView != null) {
			mBoyCourseOrGirlCourseView = null;
		}
	}

	public void getSpecialColumnCourseList(String courseClassId,final int courseType) {
		if (mBoyCourseOrGirlCourseView != null) {
			Map<String, String> params = API.getParams();
			params.put("courseClassId", courseClassId);
			params.put("courseType", courseType+"");
			// Paging is fixed at page 1 with size 4, so only the first four courses are ever
			// requested.
			params.put("pageNo", "1");
			params.put("pageSize", "4");
			ZmOkGo.request(API.getCourseList, params)
					.tag(mBoyCourseOrGirlCourseView.getRequestTag())
					.execute(new OkGoDatasListener<StudyList>(mBoyCourseOrGirlCourseView, "男生课-专栏/微课\u00a0女生课-专栏/微课", StudyList.class) {

						@Override
						public void onDatasResponse(List<StudyList> datas) {
							if (mBoyCourseOrGirlCourseView != null) {
								// The list is passed through even when it is null or empty, so the
								// view has to handle both.
								mBoyCourseOrGirlCourseView.setSpecialColumnCourseList(datas, courseType);
							}
						}

						@Override
						public void onSuccess(Response<String> response) {
							// Only a body that passes API.filterJson goes on to the parent's
							// parsing and then to onDatasResponse; any other body gives the view
							// null for this courseType.
							if (API.filterJson(response.body())) {
								super.onSuccess(response);
							} else {
								if (mBoyCourseOrGirlCourseView != null) {
									mBoyCourseOrGirlCourseView.setSpecialColumnCourseList(null, courseType);
								}
							}
						}

						@Override
						public void onError(Response<String> response) {
							// The parent's error handling runs first, and then the view is told
							// null for this courseType.
							super.onError(response);
							if (mBoyCourseOrGirlCourseView != null) {
								mBoyCourseOrGirlCourseView.setSpecialColumnCourseList(null, courseType);
							}
						}
					});
		}
	}
}
