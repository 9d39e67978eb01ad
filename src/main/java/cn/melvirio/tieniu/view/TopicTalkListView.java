/*
 * Pull-to-refresh talk list that is told when a talk is praised or unpraised, or receives a reply
 * with its content.
 */
package cn.melvirio.tieniu.view;

import cn.melvirio.aframework.view.IPullToRefreshView;
import cn.melvirio.tieniu.bean.TopicTalkList;

public interface TopicTalkListView extends IPullToRefreshView {
	// 说说列表添加点赞
	public void addPraiseSuccess(TopicTalkList topic, boolean cancel);
	// 说说列表添加评论
	public void addReplySuccess(String content, TopicTalkList topic, String msg);
}
