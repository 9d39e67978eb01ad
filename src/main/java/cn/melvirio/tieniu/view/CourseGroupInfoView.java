/*
 * Adds course-group results to the user-info callbacks: basic info, the course list, collect
 * toggling with the new state and a message, and purchase success with a message.
 */
package cn.melvirio.tieniu.view;

import cn.melvirio.tieniu.bean.CourseGroupInfo;
import cn.melvirio.tieniu.bean.CourseList;

import java.util.List;

public interface CourseGroupInfoView extends UserInfoView {

    /**
     * 获取课程组基本信息
     */
    void setCourseGroupInfo(CourseGroupInfo groupInfo);

    /**
     * 获取课程列表
     */
    void setCourseList(List<CourseList> courseLists);

    /**
     * 收藏课程组成功
     */
    void collectCourseSuccess(boolean collect, String msg);

    /**
     * 购买课程成功
     */
    void buyCourseSuccess(String msg);
}
