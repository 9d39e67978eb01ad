package cn.melvirio.tieniu.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class UserDynamicList extends CircleDynamicList implements MultiItemEntity {

    /*----------------动态-------------------*/
    public String msgUserId; // --- 动态--用户发布动态的用户id
    public String name; // -----动态----用户发布动态的用户名称
    public String sex; // --- 动态--用户发布动态的用户性别 男 女
    public String photo; // ---  动态--用户发布动态的用户头像
    public String vipFlag; // ---  动态--用户发布动态的用户是否是vip 1 n否
    public String msgDate; // --- 动态---类型2（动态）独有  发布动态时间
    public String msgInfo; // --- 动态---类型2（动态）独有  发布动态内容

    public int getItemType() {
        return dataType;
    }
}
