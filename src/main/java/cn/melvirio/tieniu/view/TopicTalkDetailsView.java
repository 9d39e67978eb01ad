/*
 * Receives the details of a single topic talk as one object.
 */
package cn.melvirio.tieniu.view;

import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.tieniu.bean.TopicTalkDetails;

public interface TopicTalkDetailsView extends IBaseView {
	public void setTopicTalkDetails(TopicTalkDetails details);
}
