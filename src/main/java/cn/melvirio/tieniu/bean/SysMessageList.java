package cn.melvirio.tieniu.bean;

import java.io.Serializable;

public class SysMessageList implements Serializable {

	public String id;
	public String uid; // 用户id
	public String name;
	public String photo;
	public String sex;
	public String vipFlag; // 是否是VIP 0:非VIP 1:是VIP
	public String msgType; // 消息类型 0.通知(系统消息) 1.签到 2:课程首页 3:课程详情 4:专题首页 5:专题详
                           // 6:图文列表 7:图文详情 8:云店列表 9:商品详情 10:商户详情 11:赠送课程 12:问答详情
	public String msgTitle; // 消息标题
	public String msgInfo; // 消息内容
	public String msgImg; // 消息图片
	public String readFlag; // 已读未读 0.未读 1.已读 （默认：0）
	public String createDate;
	public String bannerTo; // banner跳转 1:课程 2:专题 3:图文 4.赠送课程 5:商品 6:商户 7：商圈圈子
                            // 8：网页 9：问答列表 首页banner用
	public String bannerMark; // banner标记 第banner+对应的id：d=bannerTo对应的数据
                              // id 比如：banner-455
                              // bannerTo=3，banner=455：就是跳转到id=455的文章详情
                              // 首页banner用

	public int getMsgType() {
		// Starts at -1 because 0 is a real type, the notification. Null or non-numeric text keeps
		// -1.
		int type = -1;
		try {
			type = Integer.parseInt(msgType);
		} catch (Exception e) {
		}
		return type;
	}
}
