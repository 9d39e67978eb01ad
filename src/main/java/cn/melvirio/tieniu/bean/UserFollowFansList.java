package cn.melvirio.tieniu.bean;

import java.io.Serializable;

/**
 * 用户关注粉丝列表
 */
public class UserFollowFansList implements Serializable {

    public String friendId;// "Id",  编辑后的列表
    public String friendPhoto;// "2018", 用户头像
    public String friendSex;// "男", 用户性别
    public String friendName;// "2018", 用户名称
    public String friendUserSign;// "2018", 用户昵称
    public String vipFlag;// "0",是否会员 0否 1是
    public String focusFlag;// "0", 关注标识 ，0q2q未关注 1关注
}
