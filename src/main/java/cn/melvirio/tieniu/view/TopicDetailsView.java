/*
 * Receives one topic's details and the results of collecting, sharing and voting on it; the
 * booleans carry the resulting state.
 */
package cn.melvirio.tieniu.view;

import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.tieniu.bean.TopicDetails;

public interface TopicDetailsView extends IBaseView {
	public void setTopicDetails(TopicDetails details);

	public void collectTopicSuccess(boolean isCollect, String message);

	public void shareTopicSuccess(boolean isShare, String message);

	public void addVoteSuccess(String msg);
}
