/*
 * Receives an overall message count with its detailed breakdown, and confirms messages were marked
 * read.
 */
package cn.melvirio.tieniu.view;

import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.tieniu.bean.UserMessageCount;

public interface UserMessageView extends IBaseView {
	public void setUserMessageCount(int allCount, UserMessageCount data);
	public void updateMsgReadSuccess();
}
