/*
 * A topic as shown in a list: title, type label, image, participant avatars, vote state flags and
 * counts.
 */
package cn.melvirio.tieniu.bean;

import java.io.Serializable;
import java.util.List;

public class TopicList implements Serializable {
	public String id;
	public String topicTitle;
	public String topicTypeLabel;
	public String topicImg;
	public List<String> userImgList;
	public String voteEndFlag; // 投票时间是否结束 0:未结束 1:结束
	public int voteFlag; // 该用户是否已经投票 0:未投 1:已投
	public int topicUserCount;
	public int totalCount;
}
