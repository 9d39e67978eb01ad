/*
 * Adds message-read success and the unread count to the update-version callbacks.
 */
package cn.melvirio.tieniu.view;

public interface MainView extends UpdateVersionView {
    void updateMsgReadSuccess();
    void setUnreadCount(int count);//获取未读取消息数量
}
