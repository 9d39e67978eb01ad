/*
 * Holds the user's push notification switches, each a string flag where "0" is off and "1" is on;
 * the class has no logic.
 */
package cn.melvirio.tieniu.bean;

import java.io.Serializable;

public class PushSettingData implements Serializable {

	public String is_system_msg; // 系统消息：0-关，1-开
	public String is_reply_talk; // 回复云说：0-关，1-开
	public String is_reply_post; // 回复圈子：0-关，1-开
	public String is_reply_reply; // 回复中的回复和评论：0-关，1-开
	public String is_hot_post; // 热度圈子：0-关，1-开
	public String is_system_notice; // 系统通知：0-关，1-开
	public String is_talk_praise; // 云说点赞权限：0-关，1-开
	public String is_sign_in; // 每日签到提醒：0-关，1-开

}
