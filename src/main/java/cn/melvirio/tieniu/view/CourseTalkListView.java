/*
 * Pull-to-refresh callbacks for a course's comment thread, covering new comments, replies and
 * praise. The two addReplySuccess overloads differ only by an extra CourseReplyList argument, and
 * praise results pass the new boolean state.
 */
package cn.melvirio.tieniu.view;

import cn.melvirio.aframework.view.IPullToRefreshView;
import cn.melvirio.tieniu.bean.CourseReplyList;
import cn.melvirio.tieniu.bean.CourseTalkList;

public interface CourseTalkListView extends IPullToRefreshView {

    /**
     * 添加评论成功
     */
    void addTalkSuccess(String msg, String courseId, String talkId);

    /**
     * 添加回复成功
     */
    void addReplySuccess(String msg, CourseTalkList talk, String replyId);

    /**
     * 添加课程评论回复成功
     */
    void addReplySuccess(String msg, CourseTalkList talk, CourseReplyList reply, String replyId);

    /**
     * 添加课程评论回复点赞成功
     */
    void addPraiseSuccess(CourseTalkList talk, boolean isPraise);
}
