package cn.melvirio.tieniu.bean;

import android.content.Context;
import android.text.TextUtils;

import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.SpUtils;
import cn.melvirio.tieniu.jpush.JPushUtils;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 用户基本信息
 */
public class UserInfo implements Serializable {

    public String id;//---      用户id
    public String loginName;//---登录帐号
    public String payPassword;//--用户支付密码
    public String photo;//---      头像  已拼接
    public String name;//---      用户昵称
    public String trueName;//---姓名
    public String idCard;//---  身份证
    public String sex;//---      用户性别
    public String birthday;//--   用户生日
    public String userEducation;// ----   用户学历id
    public String userProfession;//--  用户职位id
    public String userIndustry;// 用户行业id
    public String userEducationLabel;// 用户学历名称
    public String userProfessionLabel;// 用户职位名称
    public String userIndustryLabel;// 用户行业名称
    public String userSign;// 用户签名
    public String token;// 用户token

    public String userCity;//---  用户所在城市
    public String loginType;// 用户登录类型 1微信 2支付宝 3qq 4手机号
    public String userType;//用户类别（身份）
    public String userTypeLabel;//用户类别（身份）

    public String vipFlag;//-----    是否会员   0-否 1-是
    public String vipBeginDate;//--  会员开始时间 刚进入app请求 如果这个时间和结束时间相同，提示充值会员
    public String vipEndDate;//--    会员结束时间
    public int vipDayCount;// 10,  自动续费天数  用户基本信息接口返回

    public String inviteCode;//-----    邀请码
    public String inviteUserId;// 邀请用户id
    public String qrCode;// 二维码

    public String partnerLevelId;//   合伙人等级id
    public String totalIncomeGoodsMoney;// "2.18",   商品提成总收入
    public String totalIncomeInviteMoney;
    public String totalIncomeMoney;
    public String tixMoney;
    public String totalInviteUserCount;//  总邀请人数
    public String totalInviteUserOrderCount;//---      下级消费人数

    public String userCoin;//用户币
    public int userPoint;//用户积分
    public int signContinueDay;//用户连续签到天数
    public String signDate;//用户签到时间 daycount  stringday


    public String bankName;//---   用户银行卡 银行名称
    public String bankNo;//---    用户银行卡 银行卡号
    public String bankPhone;//-----   用户银行卡 预留手机号

    public String zfbAcount; //---   用户支付宝 账户名
    public String zfbBindId;//----    用户支付宝 第三方id
    public String wxAcount;//---   用户微信 账户名
    public String wxBindId;//---   用户微信 第三方id
    public String qqBindId;//---   用户qq的第三方id
    public int userQuanzi;//---   圈子 是用户加入的圈子数量
    public int userPost;//-----    帖子 用户发的帖子数
    public int userFocus;// ----- 关注 用户关注数量
    public int userFans;//------  粉丝 用户粉丝数量
    public int userThumb;//----   获赞 用户获赞个数
    public int userComment;//----   评论 用户评论个数


/*
* 开关
* openReplyPostMsg  是否 开启评论/回复接受消息 1开启 0关闭
openSysMsg  是否 开启系统通知/新用户接受消息 1开启 0关闭
openThumbMsg  是否 开启点赞通知 1开启 0关闭
openHotPostMsg  是否 开启热门推荐 1开启 0关闭
openSignMsg  是否 开启自已签到通知 1开启 0关闭
openPostMsg  是否 开启关注用户发帖通知 1开启 0关闭
openPinglunMsg  是否 开启关注用户评论通知 1开启 0关闭
openUserGestures  是否 开启应用手势 1开启 0关闭*/
    public String openReplyPostMsg;
    public String openSysMsg;
    public String openThumbMsg;
    public String openHotPostMsg;
    public String openSignMsg;
    public String openPostMsg;
    public String openPinglunMsg;
    public String openUserGestures;

    public String userGestures;//用户手势密码

    public double getUserBalance() {
        double value = 0.00;
        try {
            value = Double.parseDouble(userCoin);
        } catch (Exception e) {
        }
        return value;
    }

    public double getWithdrawalBalance() {
        double value = 0.00;
        try {
            value = Double.parseDouble(tixMoney);
        } catch (Exception e) {
        }
        return value;
    }

    public void saveUserInfo(Context context) {
        if (!TextUtils.isEmpty(token)) {
            SpUtils.putData(context, "user_token", token);
        }
        SpUtils.putData(context, "user_id", TextUtils.isEmpty(id) ? "" : id);
        SpUtils.putData(context, "user_phone", TextUtils.isEmpty(loginName) ? "" : loginName);
        SpUtils.putData(context, "user_avatar", TextUtils.isEmpty(photo) ? "" : photo);
        SpUtils.putData(context, "user_nick_name", TextUtils.isEmpty(name) ? "" : name);
        SpUtils.putData(context, "user_true_name", TextUtils.isEmpty(trueName) ? "" : trueName);
        SpUtils.putData(context, "user_id_card", TextUtils.isEmpty(idCard) ? "" : idCard);
        SpUtils.putData(context, "user_sex", TextUtils.isEmpty(sex) ? "" : sex);
        SpUtils.putData(context, "user_is_vip", TextUtils.isEmpty(vipFlag) ? "0" : vipFlag);
        SpUtils.putData(context, "user_vip_end", TextUtils.isEmpty(vipEndDate) ? "" : vipEndDate);
        SpUtils.putData(context, "user_is_partner", TextUtils.isEmpty(partnerLevelId) ? "" : partnerLevelId);
        SpUtils.putData(context, "user_is_partner_money", TextUtils.isEmpty(totalIncomeMoney) ? "" : totalIncomeMoney);
        SpUtils.putData(context, "user_pay_pwd", TextUtils.isEmpty(payPassword) ? "" : payPassword);
        SpUtils.putData(context, "user_hand_pwd", TextUtils.isEmpty(userGestures) ? "" : userGestures);
        SpUtils.putData(context, "user_hand_pwd_open", TextUtils.isEmpty(openUserGestures) ? "0" : openUserGestures);
        JPushUtils.getInstance().setAlias(TextUtils.isEmpty(id) ? "" : "app_" + id);
    }

    public int getVipEndDay() {
        int remain = 0;
        try {
            Date startDate = new Date();
            Date endData = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(vipEndDate);
            remain = (int) ((endData.getTime() - startDate.getTime()) / (24 * 3600 * 1000));
            AtyUtils.i("会员还有几天到期", remain + "");
        } catch (Exception e) {
            remain = 0;
        }
        return remain;
    }
}
