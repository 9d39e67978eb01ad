/*
 * Adds delivery of a circle's basic details and a join-request message to the user-info callbacks.
 */
package cn.melvirio.tieniu.view;

import cn.melvirio.tieniu.bean.CircleDetails;

public interface CircleDetailsView extends UserInfoView {

    /**
     * 获取圈子基本信息
     */
    void setCircleDetails(CircleDetails details);

    /**
     * 申请加入圈子成功
     */
    void joinCircleSuccess(String msg);
}
