/*
 * One poll within a topic, with its items, display flags and a single- or multiple-choice label.
 */
package cn.melvirio.tieniu.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

public class TopicVote implements Serializable {

    public String topicVoteTitle;
    public String topicVoteType; //投票类型(0:单选 1:多选)
    public int topicVoteCount;
    public List<TopicVoteList> tienTopicVoteItemsList;
    public List<TopicVoteList> tienTopicVoteItemsList4;
    public boolean isShowAll; // 是否展示全部
    public boolean isShow; // 是否展示

    /**
     * Only "1" gives the multiple-choice label; "0", null or any other value gives the
     * single-choice one.
     */
    public String getVoteType() {
        return TextUtils.equals(topicVoteType, "1") ? "（多选）" : "（单选）";
    }
}
