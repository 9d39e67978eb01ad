/*
 * A single callback that delivers a course group's catalog as a list of CourseCatalog entries.
 */
package cn.melvirio.tieniu.view;

import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.tieniu.bean.CourseCatalog;

import java.util.List;

public interface CourseGroupCatalogView extends IBaseView {

    /**
     * 获取课程组目录
     */
    void setCourseCatalog(List<CourseCatalog> catalogLists);
}
