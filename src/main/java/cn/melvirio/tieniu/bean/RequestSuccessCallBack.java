/*
 * Holds the ids a request can return on success: the like, collect, reply or message id.
 */
package cn.melvirio.tieniu.bean;

import java.io.Serializable;

public class RequestSuccessCallBack implements Serializable {

	public String thumbId; // 点赞ID
	public String collectId; // 云说点收藏ID
	public String userMsgReplyId; // 留言回复ID
	public String leaveMsgId; // 九宫格留言ID

}
