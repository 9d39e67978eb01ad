/*
 * Course list callbacks for sharing and pinning, each handed the affected course; cancel_top is an
 * int flag.
 */
package cn.melvirio.tieniu.view;

import cn.melvirio.aframework.view.IPullToRefreshView;
import cn.melvirio.tieniu.bean.UserCourseList;

public interface UserCourseListView extends IPullToRefreshView {
	public void shareCourseSuccess(UserCourseList course, String msg);
	public void setTopSuccess(UserCourseList course, int cancel_top);
}
