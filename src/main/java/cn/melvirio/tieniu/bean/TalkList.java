/*
 * One talk entry with its author, counts and replies, plus a liked flag.
 */
package cn.melvirio.tieniu.bean;

import java.io.Serializable;
import java.util.List;

public class TalkList implements Serializable {
	public String id;
	public String userMsg;
	public String name;
	public String photo;
	public String msgDate;
	public int userMsgThumbCount;
	public int userMsgReplyCount;
	public String Date;
	public String userMsgTagLabel;
	public String sex;
	public String vipFlag;
	public List<ReplayList> msgReplyList;
	public String articleId; // 文章id
	public int thumbFlag; // 是否点赞(0:未点赞 1:点赞)
	public boolean isLike;

	/**
	 * Derives the liked state from thumbFlag, where 1 means liked; the isLike field is never read
	 * here.
	 */
	public boolean getIsLike() {
		return thumbFlag == 1;
	}
}
