/*
 * Carries app-wide configuration loaded from the server. It covers image URLs for the launch,
 * navigation and membership screens, point rewards and caps, rule texts and merchant or partner
 * switches. It also holds the order time windows that decide when cancelling, reviewing,
 * confirming receipt or requesting after-sales is allowed. It is a plain serializable holder with
 * public fields and no logic, so any checking or defaulting must happen in the code that reads it.
 */
package cn.melvirio.tieniu.bean;

import java.io.Serializable;

/**
 * Switch values use mixed types, so each must be compared in its own type. userBindPhone and
 * userComment are ints holding 1 or 0, while partnerJoinFlag and partnerIconFlag are strings. The
 * order windows use different units: minutes for goodsOrderCancel and days for the other three.
 * moneyToCoin is the only double.
 */
public class AppConfig implements Serializable {

    /**
     * 启动页图
     */
    public String appStartImg;
    /**
     * 导航栏图
     */
    public String appNavImg;
    /**
     * 背景
     */
    public String appBackImg;
    /**
     * vip背景
     */
    public String appVipImg;
    /**
     * 副标题图片
     */
    public String appVipImg2;
    /**
     * 顶部区域
     */
    public String appVipImg3;
    /**
     * 说明
     */
    public String appVipTxt;
    /**
     * 默认搜索关键字
     */
    public String appSearchWord;

    /**
     * 是否需要手机号码验证：1：需要，0：不需要
     */
    public int userBindPhone;
    /**
     * 是否需要输入验证码：1：需要，0：不需要
     */
    public int userComment;
    /**
     * 用户获得积分
     */
    public int userAddQuanzi;
    /**
     * 点赞次数
     */
    public int userThumb;
    /**
     * 收藏次数
     */
    public int userShoucang;
    /**
     * 提现规则
     */
    public String userTixianInfo;
    /**
     * 积分兑换比例
     */
    public double moneyToCoin;
    /**
     * 充值规则
     */
    public String userRechargeInfo;
    /**
     * 月累计积分获得规则
     */
    public String userVipInfo;
    /**
     * 月累计积分上限
     */
    public int userSignMonthPointMax;
    /**
     * vip月累计积分上限
     */
    public int userSignMonthPointMaxVip;
    /**
     * 分享赠送积分
     */
    public int userShare;
    /**
     * 分享赠送积分上限
     */
    public int userShareMax;
    /**
     * 发圈赠送积分
     */
    public int userQuanziPost;
    /**
     * 删除圈子赠送积分
     */
    public int userQuanziPostDel;

    /**
     * 优品推荐图2
     */
    public String youpinImg;
    /**
     * 地区及业务范围图片
     */
    public String regionbups;
    /**
     * 地区多选信息
     */
    public String regionbuby;

    /**
     * 商家入驻开关
     */
    public String partnerJoinFlag;
    /**
     * 商家入驻开启提示信息
     */
    public String partnerJoinOpen;
    /**
     * 商家入驻关闭提示信息
     */
    public String partnerJoinClose;
    /**
     * 合伙人icon开关
     */
    public String partnerIconFlag;
    /**
     * 合伙人icon
     */
    public String partnerIcon;
    /**
     * 合伙人结算日期
     */
    public String partnerJiesuanDate;
    /**
     * 成为合伙人规则说明
     */
    public String partnerJiesuanType;
    /**
     * vip合伙人结算日期
     */
    public String partnerJiesuanVip;

    /**
     * 订单可以取消的时间（单位：分钟）
     */
    public int goodsOrderCancel;
    /**
     * 订单可以评价的时间（单位：天）
     */
    public int goodsOrderEvaluate;
    /**
     * 订单可以确认收货的时间（单位：天）
     */
    public int goodsOrderReceive;
    /**
     * 订单可以申请售后的时间（单位：天）
     */
    public int goodsOrderRefund;

}
