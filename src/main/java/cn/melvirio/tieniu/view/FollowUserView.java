/*
 * A pull-to-refresh view that also reports follow toggles with a message and the new state.
 */
package cn.melvirio.tieniu.view;

import cn.melvirio.aframework.view.IPullToRefreshView;

public interface FollowUserView extends IPullToRefreshView {

    /**
     * 关注或取消关注成功
     */
    void followUserSuccess(String msg, boolean isFollow);
}
