/*
 * Callbacks reporting the result of each push-notification toggle; every method takes the on/off
 * flag that was applied, and user info arrives through the inherited setUserInfo.
 */
package cn.melvirio.tieniu.view;

public interface PushSettingView extends UserInfoView {
	// 设置湖区消息提醒
	public void setSystemMsgSuccess(boolean isSingle);
	// 设置消息免打扰
	public void setSystemNoticeSuccess(boolean isSingle);

	// 设置话题消息提醒
	public void setReplyPostSuccess(boolean isSingle);
	// 设置帖子消息提醒
	public void setReplyReplySuccess(boolean isSingle);
	// 设置说说消息提醒
	public void setReplyTalkSuccess(boolean isSingle);
	// 设置说说点赞提醒
	public void setTalkPraiseSuccess(boolean isSingle);
	// 设置热门分享提醒
	public void setHotPostSuccess(boolean isSingle);
	
	// 签到提醒
	public void setSignInSuccess(boolean isSingle);
}
