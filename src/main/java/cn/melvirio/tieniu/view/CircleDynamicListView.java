/*
 * Callbacks for the results of actions on a single dynamic within a list. CircleMineView and
 * CircleRecommendView both inherit them.
 */
package cn.melvirio.tieniu.view;

import cn.melvirio.tieniu.bean.CircleDynamicList;

/**
 * Each callback hands back the affected CircleDynamicList so the implementer can update that
 * entry, and toggle callbacks also pass its new boolean state.
 */
public interface CircleDynamicListView extends FollowUserView {

    /**
     * 设置推荐置顶状态成功
     */
    void setDynamicTopSuccess(CircleDynamicList dynamic, boolean isTop);

    /**
     * 设置精华状态成功
     */
    void setDynamicExcellentSuccess(CircleDynamicList dynamic, boolean isExcellent);

    /**
     * 删除动态成功
     */
    void deleteDynamicSuccess(CircleDynamicList dynamic);

    /**
     * 添加动态评论成功
     */
    void addTalkSuccess(String msg, CircleDynamicList dynamic, String talkId);

    /**
     * 删除动态评论成功
     */
    void deleteDynamicTalkSuccess(CircleDynamicList dynamic);

    /**
     * 增加动态点赞成功
     */
    void addPraiseSuccess(CircleDynamicList dynamic, boolean isPraise);

    /**
     * 收藏动态成功
     */
    void collectDynamicSuccess(CircleDynamicList dynamic, boolean isCollect);

    /**
     * 分享动态成功
     */
    void shareDynamicSuccess(CircleDynamicList dynamic, boolean isShare);

}
