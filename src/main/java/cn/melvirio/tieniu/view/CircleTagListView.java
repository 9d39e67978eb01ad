/*
 * Delivers circle tags as a CircleTagList list, and AddDynamicView extends it.
 */
package cn.melvirio.tieniu.view;

import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.tieniu.bean.CircleTagList;

import java.util.List;

public interface CircleTagListView extends IBaseView {

    /**
     * 获取圈子标签列表
     */
    void setCircleTagList(List<CircleTagList> tagLists);
}
