/*
 * Pull-to-refresh callbacks for a dynamic's comment thread, covering reply and praise results that
 * each pass back the affected CircleDynamicTalkList.
 */
package cn.melvirio.tieniu.view;

import cn.melvirio.aframework.view.IPullToRefreshView;
import cn.melvirio.tieniu.bean.CircleDynamicReplyList;
import cn.melvirio.tieniu.bean.CircleDynamicTalkList;

/**
 * The two addReplySuccess overloads differ only by an extra CircleDynamicReplyList argument.
 */
public interface CircleDynamicTalkListView extends IPullToRefreshView {

    /**
     * 添加回复成功
     */
    void addReplySuccess(String msg, CircleDynamicTalkList talk, String replyId);

    /**
     * 添加动态评论成功
     */
    void addReplySuccess(String msg, CircleDynamicTalkList talk, CircleDynamicReplyList reply, String replyId);

    /**
     * 添加动态评论点赞成功
     */
    void addPraiseSuccess(CircleDynamicTalkList talk, boolean isPraise);
}
