/*
 * Adds delivery of a CircleList list to the dynamic list callbacks.
 */
package cn.melvirio.tieniu.view;

import cn.melvirio.tieniu.bean.CircleList;

import java.util.List;

public interface CircleMineView extends CircleDynamicListView {

    /**
     * 获取圈子列表
     */
    void setMyCircleList(List<CircleList> circleLists);
}
