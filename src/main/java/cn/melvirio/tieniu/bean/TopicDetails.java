/*
 * Holds a topic's full detail: its polls, share data, participant avatars, and the user's favorite
 * and vote flags.
 */
package cn.melvirio.tieniu.bean;

import java.io.Serializable;
import java.util.List;

public class TopicDetails implements Serializable {
	public String id;
	public String topicTitle;
	public String topicTypeLabel;
	public String topicShareImg;
	public String topicImg;
	public String topicInfo;
	public String shoucangFlag; // 是否收藏 0:未收藏 1:收藏
	public String shoucangId; // 收藏表主键id
	public int topicShareCount;
	public int topicVoteCount;
	public List<TopicVote> topicVoteList;
	public String shareUrl;
	public String shareDate;
	public int topicUserCount;
	public int topicShoucangCount;
	public List<String> userImgList;
	public String voteEndFlag; // 投票时间是否结束 0:未结束 1:结束
	public int voteFlag; // 该用户是否已经投票 0:未投 1:已投

	/**
	 * Returns topicVoteCount unchanged.
	 */
	public int getMaxCount() {
		return topicVoteCount;
	}

}
