/*
 * Adds results for toggling notifications, with the new state, and for leaving the circle to the
 * circle details callbacks.
 */
package cn.melvirio.tieniu.view;

public interface CircleDetailsInfoView extends CircleDetailsView {

    /**
     * 设置消息提醒成功
     */
    void setCirclePushSuccess(String msg, boolean isPush);

    /**
     * 退出圈成功
     */
    void exitCircleSuccess(String msg);
}
