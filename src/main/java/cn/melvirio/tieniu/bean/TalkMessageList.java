/*
 * Holds one notification about a topic, article, course or circle post, carrying the fields of all
 * four sources at once. msgToType selects which of them apply, and the getters map it to the
 * matching content, title and image, so a list can show any message the same way.
 */
package cn.melvirio.tieniu.bean;

import android.text.TextUtils;

import java.io.Serializable;

public class TalkMessageList implements Serializable {

	public String id;
	public String name;// 卖家名
	public String photo;// 卖家头像地址
	public String sex;// 性别 1男、2女
	public String vipFlag;// 是否是VIP
	public String msgType;// 消息类型（1系统消息，2点赞，3回复，4签到，5审核，6运营）
	public String msgInfo;// 消息内容
	public String msgToType;// 消息所属(1:话题 2:文章 3:课程 4:圈子)
	public String courseTitle;// 课程标题
	public String createDate;// 接收消息时间

	public String quanziId;// 帖子id
	public String topicId;// 话题id
	public String articleId;// 文章id
	public String courseId;// 课程id

	public String quanziPostId;// 帖子文章id
	public String quanziPostMsgId;// 回复消息id

	public String topicPostId;// 话题文章id
	public String topicPostMsgId;// 话题回复消息id

	public String articleUserMsgId;// 文章云说id
	public String courseUserMsgId;// 课程专区云说id

	public String postInfo;// 圈子和话题内容
	public String articleUserMsg;// 文章深度思考
	public String courseUserMsg;// 课程专栏深度思考

	public String quanziTitle;// 圈子帖子标题
	public String quanziImg1;// 圈子封面图

	public String topicTitle;// 话题标题
	public String topicImg;// 话题封面图

	public String articleTitle;// 文章标题
	public String articleImg;// 文章封面图1

	public String courseImg1;// 课程封面图1
	public String courseImg2;// 课程封面图2
	public String courseType;// 课程类型 0.课程 1.微课
	public String readFlag;// 已读未读 0.未读 1.已读 （默认：0）

	public String articleVideo; // 文章视频地址
	public String articleAudio; // 文章音频地址

	/**
	 * Types "1" and "4" both read postInfo, "2" reads articleUserMsg and "3" reads courseUserMsg;
	 * any other value, including null, returns an empty string.
	 */
	public String getContent() {
		String content = "";
		if (TextUtils.equals(msgToType, "1")) {
			content = postInfo;
		} else if (TextUtils.equals(msgToType, "2")) {
			content = articleUserMsg;
		} else if (TextUtils.equals(msgToType, "3")) {
			content = courseUserMsg;
		} else if (TextUtils.equals(msgToType, "4")) {
			content = postInfo;
		}
		return content;
	}

	/**
	 * Unlike getContent, types 1 and 4 differ here: "1" uses topicTitle and "4" uses quanziTitle,
	 * while "3" returns courseTitle.
	 */
	public String getTitle() {
		String title = "";
		if (TextUtils.equals(msgToType, "1")) {
			title = topicTitle;
		} else if (TextUtils.equals(msgToType, "2")) {
			title = articleTitle;
		} else if (TextUtils.equals(msgToType, "3")) {
			title = courseTitle;
		} else if (TextUtils.equals(msgToType, "4")) {
			title = quanziTitle;
		}
		return title;
	}

	/**
	 * Course messages use courseImg1, never courseImg2. An unknown type yields an empty string,
	 * but a known type returns null if its image field is unset.
	 */
	public String getImage() {
		String image = "";
		if (TextUtils.equals(msgToType, "1")) {
			image = topicImg;
		} else if (TextUtils.equals(msgToType, "2")) {
			image = articleImg;
		} else if (TextUtils.equals(msgToType, "3")) {
			image = courseImg1;
		} else if (TextUtils.equals(msgToType, "4")) {
			image = quanziImg1;
		}
		return image;
	}
}
