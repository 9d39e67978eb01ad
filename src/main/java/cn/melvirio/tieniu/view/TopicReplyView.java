/*
 * Adds praise and reply overloads for TopicReply items to the inherited TopicTalkList ones; the
 * overloads that also take a TopicReplyList name a specific reply, and cancel tells whether a
 * praise was removed.
 */
package cn.melvirio.tieniu.view;

import cn.melvirio.tieniu.bean.TopicReply;
import cn.melvirio.tieniu.bean.TopicReplyList;

public interface TopicReplyView extends TopicTalkListView {
	// 话题说说添加点赞
	public void addPraiseSuccess(TopicReply topic, boolean cancel);
	// 话题说说添加点赞
	public void addPraiseSuccess(TopicReply topic, TopicReplyList reply, boolean cancel);
	// 话题说说添加评论
	public void addReplySuccess(String content, TopicReply topic, String msg);
	// 话题说说添加评论
	public void addReplySuccess(String content, TopicReply topic, TopicReplyList reply, String msg);
}
