/*
 * One reply to a topic, with its nested sub-replies in msgList; thumbFlag is a string in which "1"
 * means liked.
 */
package cn.melvirio.tieniu.bean;

import java.io.Serializable;
import java.util.List;

public class TopicReply implements Serializable {
	public String id;
	public String photo;
	public String name;
	public String postDate;
	public String msgInfo;
	public int thumbCount;
	public String thumbFlag; // 是否点赞 0:未点赞 1:点赞
	public int msgCount;
	public List<TopicReplyList> msgList;
	public String sex;
	public String userId;
	public String vipFlag;

	public TopicReply() {
	}

	/**
	 * Sets only id, leaving the counts at 0 and the other fields null.
	 */
	public TopicReply(String id) {
		this.id = id;
	}

	/**
	 * Fills the display fields but leaves sex, userId and vipFlag null.
	 */
	public TopicReply(String id, String photo, String name, String postDate, String msgInfo, int thumbCount, String thumbFlag, int msgCount, List<TopicReplyList> msgList) {
		this.id = id;
		this.photo = photo;
		this.name = name;
		this.postDate = postDate;
		this.msgInfo = msgInfo;
		this.thumbCount = thumbCount;
		this.thumbFlag = thumbFlag;
		this.msgCount = msgCount;
		this.msgList = msgList;
	}
}
