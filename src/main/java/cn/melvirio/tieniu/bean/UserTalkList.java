package cn.melvirio.tieniu.bean;

import java.io.Serializable;

public class UserTalkList implements Serializable {

    public String commentId;//评论Id
    public String commentToType;//评论 对象
    public String commentToId;//评论 对象I
    public String name;//评论人名称
    public String sex;//评论人性别
    public String photo;//评论人照片
    public String vipFlag;//评论人会员标识
    public String commentInfo;//评论人内容
    public String commentDate;//评论时间
    public String commentTo;//评论被评论人名称
    public String commentClassId;//评论 类Id
    public String commentClassType;//评论 类形
    public String commentClass;//评论 分类名称

    public boolean isShowAll;// 是否显示全部文字
    public int lineCount;// 当前文字的行数
}
