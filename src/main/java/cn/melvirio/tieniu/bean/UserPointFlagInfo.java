package cn.melvirio.tieniu.bean;

import java.io.Serializable;

/**
 * 用户积分规则
 */
public class UserPointFlagInfo implements Serializable {

    public String userFlag1;// "1", 浏览次数 1积分
    public String userFlag2;// "0", 浏览时长 分钟 0不加
    public String userFlag3;// "1", 每日签到 1积分
    public String userFlag4;// "5", 收藏文章 5积分
    public String userFlag5;// "1", 分享文章 1积分
    public String userFlag6;// "10", 每日热门文章推荐 10积分/天 0不加
    public String userInviteReg1;// "5", 注册赠送 5积分
    public String signFlag;// "2", 签到累加天数最多 2天
    public String userComment;// "5", 评论文章 5积分
    public String userQuanziPost;// "5", 圈子发帖 5积分
    public String userShoucang;// "5", 获得收藏 5积分
    public String userBindPhone;// "5", 绑定手机 5积分
    public String userShare;// "5", 成功分享（任一平台）
    public String userAddQuanzi;//"5", 加入圈子
}
