package cn.melvirio.tieniu.bean;

import java.io.Serializable;

/**
 * 用户系统消息数量
 */
public class UserMessageCount implements Serializable {

    public String id;// "消息id","消息id",消息id
    public String name;// "消息来源名称","消息来源名称"
    public String photo;// "图片地址","文章图片地址， 其它消息来源为空"
    public String msgTitle;// "消息标题","标题" ,标题
    public String msgInfo;// "备注信息","备注信息"
    public String msgType;// "消息类型","消息类型 1系统 2话题 3动态 4点赞 5收费 6退款 7作业审核结果 "
    public String bannerTo;// "文章type","文章type",文章type
    public String uid;// "用户id","用户id",用户id
    public String createDate;// "下单时间","下单时间",下单时间
    public String readFlag;// "是否阅读(0未读,1已读)",是否阅读(0未读,1已读)
    public int count;// "消息数量","消息数量"

}
