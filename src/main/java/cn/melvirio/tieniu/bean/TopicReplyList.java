/*
 * One nested reply under a topic reply, naming the user and text it answers through msgToUserName
 * and msgToInfo.
 */
package cn.melvirio.tieniu.bean;

import java.io.Serializable;

public class TopicReplyList implements Serializable {
	public String id;
	public String photo;
	public String name;
	public String msgInfo;
	public String msgToUserName;
	public String msgToInfo;
	public String postDate;
	public int msgCount;
	public int thumbCount;
	public String thumbFlag; // 是否点赞 0:未点赞 1:点赞
	public String sex;
	public String vipFlag;

	public TopicReplyList() {
	}

	/**
	 * Sets only id; every other field stays null or 0.
	 */
	public TopicReplyList(String id) {
		this.id = id;
	}

	/**
	 * Sets every field except sex and vipFlag, which stay null.
	 */
	public TopicReplyList(String id, String photo, String name, String msgInfo, String msgToUserName, String msgToInfo, String postDate, int msgCount, int thumbCount, String thumbFlag) {
		this.id = id;
		this.photo = photo;
		this.name = name;
		this.msgInfo = msgInfo;
		this.msgToUserName = msgToUserName;
		this.msgToInfo = msgToInfo;
		this.postDate = postDate;
		this.msgCount = msgCount;
		this.thumbCount = thumbCount;
		this.thumbFlag = thumbFlag;
	}
}
