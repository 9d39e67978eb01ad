package cn.melvirio.tieniu.bean;

import java.io.Serializable;

/**
 * One vote option. topicVotePercent arrives as text and is not computed here.
 */
public class TopicVoteList implements Serializable {
    public String id; //唯一标识
    public String topicVoteItem; //选项ID：0:A  1:B
    public int topicVoteNum; // 点中的人数
    public String topicVotePercent;//点中人数百分比
    public int topicVoteCount;
    public String voteFlag; // 该选项是否投票(0:未投票 1:投票)
    public boolean isSelected; // 默认状态：false 未选中
}
