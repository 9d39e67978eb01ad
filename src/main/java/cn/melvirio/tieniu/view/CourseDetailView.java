/*
 * A single callback that delivers a course's detail data as a CourseDetailBean.
 */
package cn.melvirio.tieniu.view;

import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.tieniu.bean.CourseDetailBean;

/**
 * 课程详情页
 */
public interface CourseDetailView extends IBaseView{

    void setCourseDetailInfo(CourseDetailBean courseDetailBean);
}
