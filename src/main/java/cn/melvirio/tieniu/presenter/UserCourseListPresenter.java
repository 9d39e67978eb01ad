/*
 * Adds two actions for entries in the user's course list, pinning and sharing, on top of the
 * follow-user presenter. Both read the current user's id from API, tag the request with the view's
 * tag, and on success hand the original item back to the view. The typed view reference is set
 * after the parent attaches and cleared after it detaches.
 */
package cn.melvirio.tieniu.presenter;

import cn.melvirio.aframework.okgo.OkGoSuccessListener;
import cn.melvirio.aframework.okgo.ZmOkGo;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.tieniu.bean.UserCourseList;
import cn.melvirio.tieniu.net.API;
import cn.melvirio.tieniu.view.UserCourseListView;

import com.lzy.okgo.request.PostRequest;

import java.util.Map;

public class UserCourseListPresenter extends FollowUserPresenter {

    protected UserCourseListView mUserCourseListView;

    @Override
    public void onAttach(IBaseView view) {
        super.onAttach(view);
        if (view instanceof UserCourseListView) {
            this.mUserCourseListView = (UserCourseListView) view;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (this.mUserCourseListView != null) {
            this.mUserCourseListView = null;
        }
    }

    /**
     * type is sent as courseStudyStatus in decimal text, so 1 becomes "1". item and position are
     * kept for the success callback so the view knows which row was pinned.
     */
    public void setTop(final UserCourseList item, int type, final int position) {
        if (mUserCourseListView != null) {
            Map<String, String> params = API.getParams("id", item.id);
            params.put("userId", API.getUserId());
            params.put("courseStudyStatus", type + "");
            PostRequest<String> postRequest = ZmOkGo.request(API.setTopStudyCourse, params);
            postRequest.tag(mUserCourseListView.getRequestTag());
            postRequest.execute(new OkGoSuccessListener(mUserCourseListView, "置顶", "正在置顶...", 3, "置顶失败，请稍后再试！") {
                @Override
                public void onSuccessResponse(String data) {
                    if (mUserCourseListView != null) {
                        mUserCourseListView.setTopSuccess(item, position);
                    }
                }
            });
        }
    }

    /**
     * Reports a share to the server using the given course id instead of item.id. Both are handed
     * back to the view on success.
     */
    public void shareCourse(final UserCourseList item, final String id) {
        if (mUserCourseListView == null) {
            return;
        }
        Map<String, String> params = API.getParams("userId", API.getUserId());
        params.put("courseId", id);
        PostRequest<String> postRequest = ZmOkGo.request(API.shareCourse, params);
        postRequest.tag(mUserCourseListView.getRequestTag());
        // This uses the listener form that takes only a label, with no progress or failure text as
        // in setTop.
        postRequest.execute(new OkGoSuccessListener(mUserCourseListView, "分享课程") {
            @Override
            public void onSuccessResponse(String data) {
                if (mUserCourseListView != null) {
                    mUserCourseListView.shareCourseSuccess(item, id);
                }
            }
        });
    }
}
