/*
 * Sends course-detail, like, favourite, share, purchase, exchange and play-history requests for
 * one attached CourseInfoView and hands the parsed results back to it. onAttach must run first:
 * every request method checks mCourseInfoView and sends nothing while it is null, and onDetach
 * clears it again. Each request is tagged with the view's request tag and carries the current user
 * id from API. Response callbacks recheck the field because the view can detach before a reply
 * arrives, while the play-history callbacks only post a PlayHistoryEvent on the shared bus.
 */
package cn.melvirio.tieniu.presenter;

import android.text.TextUtils;

import cn.melvirio.aframework.okgo.OkGoDatasListener;
import cn.melvirio.aframework.okgo.OkGoSuccessListener;
import cn.melvirio.aframework.okgo.ZmOkGo;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.tieniu.app.MyApplication;
import cn.melvirio.tieniu.bean.CourseInfo;
import cn.melvirio.tieniu.bean.RequestSuccessCallBack;
import cn.melvirio.tieniu.event.PlayHistoryEvent;
import cn.melvirio.tieniu.net.API;
import cn.melvirio.tieniu.view.CourseInfoView;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.util.List;
import java.util.Map;

import zm.bus.event.BusProvider;

/**
 * 课程介绍
 */
public class CourseInfoPresenter extends UserInfoPresenter {

	/**
	 * Set only in onAttach when the attached view implements CourseInfoView, and nulled in
	 * onDetach.
	 */
	protected CourseInfoView mCourseInfoView;

	@Override
	public void onAttach(IBaseView view) {
		super.onAttach(view);
		if (view instanceof CourseInfoView) {
			mCourseInfoView = (CourseInfoView) view;
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		if (mCourseInfoView != null) {
			mCourseInfoView = null;
		}
	}

	/**
	 * A groupType of 1 selects the special-course detail endpoint and any other value the plain
	 * course detail; type is sent as its decimal text, so 2 becomes "2".
	 */
	public void getCourseInfo(int groupType, String id, int type) {
		if (mCourseInfoView != null) {
			Map<String, String> maps = API.getParams("id", id);
			maps.put("userId", API.getUserId());
			maps.put("type", type + "");
			PostRequest request = ZmOkGo.request(groupType == 1 ? API.getCourseSpecialDetailById
					: API.getCourseDetailById, maps);
			request.tag(mCourseInfoView.getRequestTag());
			request.execute(new OkGoDatasListener<CourseInfo>(mCourseInfoView, "课程详情", CourseInfo.class) {

				@Override
				public void onDatasResponse(List<CourseInfo> datas) {
					// Only the first element is used; a null or empty list leaves the view
					// untouched.
					if (datas != null && datas.size() > 0 && mCourseInfoView != null) {
						mCourseInfoView.setCourseInfo(datas.get(0));
					}
				}
			});
		}
	}

	/**
	 * isPraise is the current state: true sends a removal keyed only by praiseId, false sends a
	 * new like for userId and courseId, and the view is told the opposite state.
	 */
	public void praiseCourse(final boolean isPraise, final String id, String praiseId) {
		if (mCourseInfoView != null) {
			String msg = isPraise ? "取消点赞" : "点赞";
			// Built on every call but sent only when adding a like; the removal request uses its
			// own one-entry map.
			Map<String, String> maps = API.getParams("userId", API.getUserId());
			maps.put("courseId", id);
			PostRequest request = ZmOkGo.request(isPraise ? API.deleteThumbCourse
					: API.thumbCourse, isPraise ? API.getParams("id", praiseId) : maps);
			request.tag(mCourseInfoView.getRequestTag());
			request.execute(new OkGoDatasListener<RequestSuccessCallBack>(mCourseInfoView, "正在" + msg + "...", 3, msg
					+ "失败，请稍后再试！", RequestSuccessCallBack.class) {

				@Override
				public void onDatasResponse(List<RequestSuccessCallBack> datas) {
					if (isPraise) {
						if (mCourseInfoView != null) {
							mCourseInfoView.praiseCourseSuccess(false, id, "");
						}
					} else {
						if (datas != null && datas.size() > 0 && mCourseInfoView != null) {
							// The new like's thumbId comes from the first response item and is
							// what a later removal must pass as praiseId.
							mCourseInfoView.praiseCourseSuccess(true, id, datas.get(0).thumbId);
						}
					}
				}
			});
		}
	}

	/**
	 * Same toggle scheme as praiseCourse: isCollect true removes the favourite identified by
	 * collectId, false adds one for the user and course.
	 */
	public void collectCourse(final boolean isCollect, final String id, String collectId) {
		if (mCourseInfoView != null) {
			// A removal with an empty collectId would identify nothing, so a short toast is shown
			// and no request goes out.
			if (isCollect && TextUtils.isEmpty(collectId)) {
				AtyUtils.showShort(MyApplication.app, "取消收藏的Id为空", false);
			} else {
				final String msg = isCollect ? "取消收藏" : "收藏";
				Map<String, String> maps = API.getParams("userId", API.getUserId());
				maps.put("courseId", id);
				PostRequest request = ZmOkGo.request(isCollect ? API.deleteCourseUserShoucang
						: API.collectCourse, isCollect ? API.getParams("id", collectId) : maps);
				request.tag(mCourseInfoView.getRequestTag());
				request.execute(new OkGoDatasListener<RequestSuccessCallBack>(mCourseInfoView, msg, "正在" + msg + "...",
						3, msg + "失败，请稍后再试！", RequestSuccessCallBack.class) {

					@Override
					public void onDatasResponse(List<RequestSuccessCallBack> datas) {
						if (isCollect) {
							if (mCourseInfoView != null) {
								mCourseInfoView.collectCourseSuccess(false, id, "");
							}
						} else {
							if (datas != null && datas.size() > 0 && mCourseInfoView != null) {
								mCourseInfoView.collectCourseSuccess(true, id, datas.get(0).collectId);
							}
						}
					}
				});
			}
		}
	}

	public void shareCourse(final String id) {
		if (mCourseInfoView == null) {
			return;
		}
		Map<String, String> maps = API.getParams("userId", API.getUserId());
		maps.put("courseId", id);
		PostRequest request = ZmOkGo.request(API.shareCourse, maps);
		request.tag(mCourseInfoView.getRequestTag());
		request.execute(new OkGoSuccessListener(mCourseInfoView, "分享课程") {

			@Override
			public void onSuccessResponse(String t) {
				if (mCourseInfoView != null) {
					mCourseInfoView.shareCourseSuccess(id);
				}
			}
		});
	}

	/**
	 * isIntegral picks the payment kind sent as type: "0" for points, "1" otherwise.
	 */
	public void exchangeCourseNow(final String id, final boolean isIntegral) {
		if (mCourseInfoView != null) {
			Map<String, String> maps = API.getParams("userId", API.getUserId());
			maps.put("courseId", id);
			maps.put("type", isIntegral ? "0" : "1");
			PostRequest request = ZmOkGo.request(API.exchangeCourseNow, maps);
			request.tag(mCourseInfoView.getRequestTag());
			request.execute(new OkGoSuccessListener(mCourseInfoView, "立即购买/立即兑换") {

				@Override
				public void onSuccess(Response<String> response) {
					String data = response.body();
					// Only when API.filterJson accepts the body does the base listener handle it;
					// otherwise the view is called at once with both balances null and the course
					// id.
					if (API.filterJson(data)) {
						super.onSuccess(response);
					} else {
						if (mCourseInfoView != null) {
							mCourseInfoView.exchangeCourseNowSuccess(null, null, id);
						}
					}
				}

				@Override
				public void onSuccessResponse(String t) {
					if (mCourseInfoView != null) {
						// Only the balance matching isIntegral is read, and the defaults survive
						// only if parsing throws, for example on a body without a data array; with
						// isIntegral true and data[0].userPoint "120" the view gets ("120",
						// "0.00", id).
						String userPoint = "0";
						String userCoin = "0.00";
						try {
							if (isIntegral) {
								userPoint = JSON.parseObject(t).getJSONArray("data").getJSONObject(0)
										.getString("userPoint");
							} else {
								userCoin = JSON.parseObject(t).getJSONArray("data").getJSONObject(0).getString(
										"userCoin");
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						mCourseInfoView.exchangeCourseNowSuccess(userPoint, userCoin, id);
					}
				}
			});
		}
	}

	/**
	 * Sends the pay password and inviter id with a fixed terminal value of "1".
	 */
	public void buyCourse(final String id, String paypwd, String inviteUserId) {
		if (mCourseInfoView != null) {
			Map<String, String> maps = API.getParams("userId", API.getUserId());
			maps.put("courseId", id);
			maps.put("payPassword", paypwd);
			maps.put("inviteUserId", inviteUserId);
			maps.put("terminal", "1");
			PostRequest request = ZmOkGo.request(API.buyCourse, maps);
			request.tag(mCourseInfoView.getRequestTag());
			request.execute(new OkGoSuccessListener(mCourseInfoView, "购买课程", "正在购买课程...", 3, "购买课程失败，请稍后再试！") {

				@Override
				public void onSuccessResponse(String t) {
					if (mCourseInfoView != null) {
						mCourseInfoView.buyCourseSuccess(id);
					}
				}
			});
		}
	}

	/**
	 * Success is reported through buyCourseSuccess, the same callback buying uses, so the view
	 * cannot tell the two apart from the callback alone.
	 */
	public void exchangeCourse(final String id, String paypwd) {
		if (mCourseInfoView != null) {
			Map<String, String> maps = API.getParams("userId", API.getUserId());
			maps.put("courseId", id);
			maps.put("payPassword", paypwd);
			PostRequest request = ZmOkGo.request(API.exchangeCourse, maps);
			request.tag(mCourseInfoView.getRequestTag());
			request.execute(new OkGoSuccessListener(mCourseInfoView, "兑换课程", "正在兑换课程...", 3, "兑换课程失败，请稍后再试！") {

				@Override
				public void onSuccessResponse(String t) {
					if (mCourseInfoView != null) {
						mCourseInfoView.buyCourseSuccess(id);
					}
				}
			});
		}
	}

	/**
	 * Article overload: the article id goes under key "id", and success posts event code 0 without
	 * touching the view.
	 */
	public void addPlayHistory(String articleId, String playLength) {
		if (mCourseInfoView != null) {
			Map<String, String> maps = API.getParams("id", articleId);
			maps.put("userId", API.getUserId());
			maps.put("playLength", playLength);
			AtyUtils.i("添加文章音频播放历史", maps.toString());
			PostRequest request = ZmOkGo.request(API.addUserArticlePlayLog, maps);
			request.tag(mCourseInfoView.getRequestTag());
			request.execute(new OkGoSuccessListener(mCourseInfoView, "添加文章音频播放历史") {

				@Override
				public void onSuccessResponse(String t) {
					// 通知文章音频播放历史已更新
					BusProvider.getInstance().post(new PlayHistoryEvent(0));
				}
			});
		}
	}

	/**
	 * Course overload: sends both the course and special-course ids, and success posts event code
	 * 1 so listeners can tell it from an article entry.
	 */
	public void addPlayHistory(String courseId, String courseSpecialId, String playLength) {
		if (mCourseInfoView != null) {
			Map<String, String> maps = API.getParams("courseId", courseId);
			maps.put("courseSpecialId", courseSpecialId);
			maps.put("userId", API.getUserId());
			maps.put("playLength", playLength);
			AtyUtils.i("添加课程音频播放历史", maps.toString());
			PostRequest request = ZmOkGo.request(API.addUserCoursePlayLog, maps);
			request.tag(mCourseInfoView.getRequestTag());
			request.execute(new OkGoSuccessListener(mCourseInfoView, "添加课程音频播放历史") {

				@Override
				public void onSuccessResponse(String t) {
					// 通知课程音频播放历史已更新
					BusProvider.getInstance().post(new PlayHistoryEvent(1));
				}
			});
		}
	}

	/**
	 * Makes no request; it only passes null to the view's setPlayHistory.
	 */
	public void getPlayHistory() {
		if (mCourseInfoView != null) {
			mCourseInfoView.setPlayHistory(null);
		}
	}
}
