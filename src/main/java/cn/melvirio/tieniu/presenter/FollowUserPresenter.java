/*
 * Follows or unfollows another user on behalf of a FollowUserView, on top of the pull-to-refresh
 * presenter it extends. followUser decides the direction from the current follow flag, sends one
 * request to a single endpoint for both directions, and reports the id and the new direction back
 * to the view on success.
 */
package cn.melvirio.tieniu.presenter;

import android.text.TextUtils;

import cn.melvirio.aframework.okgo.OkGoSuccessListener;
import cn.melvirio.aframework.okgo.ZmOkGo;
import cn.melvirio.aframework.presenter.PullToRefreshOkGoPresenter;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.tieniu.net.API;
import cn.melvirio.tieniu.view.FollowUserView;

import java.util.Map;

public class FollowUserPresenter extends PullToRefreshOkGoPresenter {

    protected FollowUserView mFollowUserView;

    @Override
    public void onAttach(IBaseView view) {
        super.onAttach(view);
        if (view instanceof FollowUserView) {
            mFollowUserView = (FollowUserView) view;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (mFollowUserView != null) {
            mFollowUserView = null;
        }
    }

    /**
     * 关注 取消关注
     */
    public void followUser(final String id, String followFlag) {
        if (mFollowUserView != null) {
            // A flag of "1" means the user is already followed, so this call unfollows. Any other
            // value, null included, follows. For example, "1" gives isFollow false, and "0" gives
            // true.
            boolean isFollow = !TextUtils.equals(followFlag, "1");
            // The label only changes the progress and failure texts; the request parameters are
            // the same in both directions.
            String s = isFollow ? "关注" : "取消关注";
            Map<String, String> map = API.getParams("userId", API.getUserId());
            map.put("friendId", id);
            ZmOkGo.request(API.focusUser, map).tag(mFollowUserView.getRequestTag()).
                    execute(new OkGoSuccessListener(mFollowUserView, "关注发动态用户", "正在" + s + "...", 3, s + "失败，请稍后再试！") {
                        @Override
                        public void onSuccessResponse(String response) {
                            if (mFollowUserView != null) {
                                // The captured isFollow tells the view which direction succeeded,
                                // so it can update that user's entry without refetching.
                                mFollowUserView.followUserSuccess(id, isFollow);
                            }
                        }
                    });
        }
    }
}
