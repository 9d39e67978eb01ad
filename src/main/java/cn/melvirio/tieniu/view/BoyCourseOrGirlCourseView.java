/*
 * Delivers a StudyList list together with an int code through one callback.
 */
package cn.melvirio.tieniu.view;

import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.tieniu.bean.StudyList;

import java.util.List;

public interface BoyCourseOrGirlCourseView extends IBaseView {
    void setSpecialColumnCourseList(List<StudyList> studyLists, int code);
}
