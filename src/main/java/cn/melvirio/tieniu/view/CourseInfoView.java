/*
 * Adds course-page results to the user-info callbacks: course info, play history, buying,
 * exchanging and sharing. Praise and collect results pass the new boolean state with an id, and
 * exchange success also returns an order id.
 */
package cn.melvirio.tieniu.view;

import cn.melvirio.tieniu.bean.CourseInfo;
import cn.melvirio.tieniu.bean.PlayHistoryList;

import java.util.List;

public interface CourseInfoView extends UserInfoView {

    /**
     * 获取课程基本信息
     */
    void setCourseInfo(CourseInfo courseInfo);

    /**
     * 购买课程成功
     */
    void buyCourseSuccess(String msg);

    /**
     * 获取最近播放列表
     */
    void setPlayHistory(List<PlayHistoryList> history);

    /**
     * 点赞成功
     */
    void praiseCourseSuccess(boolean praise, String id, String msg);

    /**
     * 收藏成功
     */
    void collectCourseSuccess(boolean collect, String id, String msg);

    /**
     * 立即兑换成功
     */
    void exchangeCourseNowSuccess(String courseId, String msg, String orderId);

    /**
     * 分享课程成功
     */
    void shareCourseSuccess(String courseId);
}
