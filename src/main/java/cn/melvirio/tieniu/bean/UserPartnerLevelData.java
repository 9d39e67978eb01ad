package cn.melvirio.tieniu.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 用户合伙人等级
 */
public class UserPartnerLevelData implements Serializable {

    public String levelName;// "一级合伙人", 当前等级
    public String nextLevelName;// "二级合伙人",  下级等级名称
    public double nowMoney;// 3000,  当前折扣消费总额
    public double nextLevelMoney;// 1000,  下级所需消费额
    public double syLevelMoney;// 3000,  升级剩余所需消费额

    public String levelInviteMoney;// 0,  普通邀请收益
    public String levelGoodsRatio;// 0,  商品积分折扣

    public String name; // --- 合伙人信息 --- 用户名称
    public String photo; // --- 合伙人信息 --- 用户头像
    public String sex; // --- 合伙人信息 --- 用户性别
    public String vipFlag; // --- 合伙人信息 --- 1是VIP用户 否则 普通用户

    public List<UserPartnerLevel> levelList;

    public int getUserPartnerLevel() {
        if (TextUtils.equals(levelName, "金牌合伙人")) {
            return 3;
        } else if (TextUtils.equals(levelName, "银牌合伙人")) {
            return 2;
        }
        return 1;
    }
}
