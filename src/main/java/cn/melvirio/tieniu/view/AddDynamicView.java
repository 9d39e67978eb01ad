/*
 * Adds delivery of a dynamic's details and a publish-success message to the inherited circle tag
 * callbacks.
 */
package cn.melvirio.tieniu.view;

import cn.melvirio.tieniu.bean.CircleDynamicDetails;

public interface AddDynamicView extends CircleTagListView {

    /**
     * 获取圈子动态详情
     */
    void setCircleDynamicDetails(CircleDynamicDetails details);

    /**
     * 发布动态成功
     */
    void addDynamicSuccess(String msg);
}
