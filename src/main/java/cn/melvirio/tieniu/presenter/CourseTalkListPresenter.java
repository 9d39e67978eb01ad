/*
 * Handles the course comment list: posting a comment, replying to one, and toggling a like on one,
 * each as a POST tagged with the view's request tag whose result goes to the attached
 * CourseTalkListView. Methods send nothing until onAttach stores a view implementing
 * CourseTalkListView, and callbacks recheck that field because onDetach may clear it while a
 * request is pending. Liking works on the caller's CourseTalkList object directly, so its
 * thumbFlag and thumbId stay in step with the server after each successful toggle.
 */
package cn.melvirio.tieniu.presenter;

import android.text.TextUtils;

import cn.melvirio.aframework.okgo.OkGoDatasListener;
import cn.melvirio.aframework.okgo.OkGoSuccessListener;
import cn.melvirio.aframework.okgo.ZmOkGo;
import cn.melvirio.aframework.presenter.PullToRefreshOkGoPresenter;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.tieniu.app.MyApplication;
import cn.melvirio.tieniu.bean.CourseReplyList;
import cn.melvirio.tieniu.bean.CourseTalkList;
import cn.melvirio.tieniu.bean.RequestSuccessCallBack;
import cn.melvirio.tieniu.net.API;
import cn.melvirio.tieniu.view.CourseTalkListView;

import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.util.List;
import java.util.Map;

/**
 * 课程评论列表
 */
public class CourseTalkListPresenter extends PullToRefreshOkGoPresenter {

	protected CourseTalkListView mCourseTalkListView;

	@Override
	public void onAttach(IBaseView view) {
		super.onAttach(view);
		if (view instanceof CourseTalkListView) {
			mCourseTalkListView = (CourseTalkListView) view;
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		if (mCourseTalkListView != null) {
			mCourseTalkListView = null;
		}
	}

	/**
	 * The server's leaveMsgId from the first response item is handed back with the original text;
	 * a null or empty response calls nothing.
	 */
	public void addTalk(final String courseId, final String talk) {
		if (mCourseTalkListView != null) {
			Map<String, String> maps = API.getParams("userId", API.getUserId());
			maps.put("courseId", courseId);
			maps.put("userMsg", talk);
			PostRequest request = ZmOkGo.request(API.leaveMsgToCourse, maps);
			request.tag(mCourseTalkListView.getRequestTag());
			request.execute(new OkGoDatasListener<RequestSuccessCallBack>(mCourseTalkListView, "评论课程",
					"正在评论...", 3, "评论失败，请稍后再试！", RequestSuccessCallBack.class) {

				@Override
				public void onDatasResponse(List<RequestSuccessCallBack> datas) {
					if (datas != null && datas.size() > 0) {
						RequestSuccessCallBack data = datas.get(0);
						if (mCourseTalkListView != null) {
							mCourseTalkListView.addTalkSuccess(courseId, data.leaveMsgId, talk);
						}
					}
				}
			});
		}
	}

	/**
	 * Replies to a top-level comment by its id; addReplySuccess receives an empty string first,
	 * then the comment and the reply text.
	 */
	public void addReply(final CourseTalkList talk, final String reply) {
		if (mCourseTalkListView != null) {
			Map<String, String> maps = API.getParams("userId", API.getUserId());
			maps.put("courseUserMsgId", talk.id);
			maps.put("userMsg", reply);
			PostRequest request = ZmOkGo.request(API.replyLeaveMsg, maps);
			request.tag(mCourseTalkListView.getRequestTag());
			request.execute(new OkGoSuccessListener(mCourseTalkListView, "回复课程评论", "正在回复...", 3, "回复失败，请稍后再试！") {

				@Override
				public void onSuccessResponse(String t) {
					if (mCourseTalkListView != null) {
						mCourseTalkListView.addReplySuccess("", talk, reply);
					}
				}
			});
		}
	}

	public void addReply(final CourseTalkList talk, final CourseReplyList talkReply, final String reply) {
		if (mCourseTalkListView != null) {
			Map<String, String> maps = API.getParams();
			PostRequest request = ZmOkGo.request(null, maps);
			request.tag(mCourseTalkListView.getRequestTag());
			request.execute(new OkGoSuccessListener(mCourseTalkListView, "回复课程评论的回复", "正在回复...", 3, "回复失败，请稍后再试！") {

				@Override
				public void onSuccessResponse(String t) {
					if (mCourseTalkListView != null) {
						mCourseTalkListView.addReplySuccess("", talk, talkReply, reply);
					}
				}

				@Override
				public void onError(Response<String> response) {
					super.onError(response);
				}
			});
		}
	}

	/**
	 * Chooses add or remove from talk.thumbFlag and, on success, writes the new thumbId and flag
	 * back into the same talk object before notifying the view.
	 */
	public void addPraise(final CourseTalkList talk) {
		if (mCourseTalkListView != null) {
			// Removing a like needs its thumbId; without one a toast is shown and nothing is sent.
			if (talk.thumbFlag && TextUtils.isEmpty(talk.thumbId)) {
				AtyUtils.showShort(MyApplication.app, "取消点赞的thumbId是空", true);
			} else {
				// Example: thumbFlag false gives isPraise true, so thumbCourseMsg is called with
				// userId and courseUserMsgId; thumbFlag true sends deleteThumbCourseMsg with only
				// id set to thumbId.
				final boolean isPraise = !talk.thumbFlag;
				final String msg = isPraise ? "点赞" : "取消点赞";
				Map<String, String> maps = API.getParams("userId", API.getUserId());
				maps.put("courseUserMsgId", talk.id);
				PostRequest request = ZmOkGo.request(isPraise ? API.thumbCourseMsg
						: API.deleteThumbCourseMsg, !isPraise ? API.getParams("id", talk.thumbId) : maps);
				request.tag(mCourseTalkListView.getRequestTag());
				request.execute(new OkGoDatasListener<RequestSuccessCallBack>(mCourseTalkListView, "点赞课程评论", "正在" + msg
						+ "...", 3, msg + "失败，请稍后再试！", RequestSuccessCallBack.class) {

					@Override
					public void onDatasResponse(List<RequestSuccessCallBack> datas) {
						if (isPraise) {
							if (datas != null && datas.size() > 0) {
								// Kept on the talk so a later toggle has the id the removal
								// request needs.
								talk.thumbId = datas.get(0).thumbId;
								talk.thumbFlag = true;
								if (mCourseTalkListView != null) {
									mCourseTalkListView.addPraiseSuccess(talk, true);
								}
							}
						} else {
							// The removal branch does not read the response, so it clears the like
							// even when the list is empty.
							talk.thumbId = "";
							talk.thumbFlag = false;
							if (mCourseTalkListView != null) {
								mCourseTalkListView.addPraiseSuccess(talk, false);
							}
						}
					}
				});
			}
		}
	}
}
