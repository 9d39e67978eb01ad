/*
 * Represents one row of a balance, withdrawal or points record, in which only the fields for that
 * record kind are filled. The getters pick whichever field is present so one row layout can show
 * any kind, and they return empty strings instead of null.
 */
package cn.melvirio.tieniu.bean;

import android.text.TextUtils;

import java.io.Serializable;

public class BalanceRecordList implements Serializable {

    /**
     * 积分
     */
    public String point;
    /**
     * 收入
     */
    public String income;
    /**
     * 金额
     */
    public String tixMoney;
    /**
     * 金额
     */
    public String coin;
    /**
     * 创建日期
     */
    public String createDate;
    /**
     * 提现类型
     */
    public String payType;
    /**
     * 备注信息
     */
    public String incomeRemark;
    /**
     * 备注信息
     */
    public String tixRemark;
    /**
     * 备注信息
     */
    public String coinRemark;
    /**
     * 备注信息
     */
    public String pointRemark;
    /**
     * 提现状态
     */
    public String tixStatus;

    /**
     * Checks income, then tixMoney, then coin, then point, and returns the first non-empty one.
     * Only a withdrawal gets a minus sign: with empty income, tixMoney "50" shows "-50". If every
     * field is empty the result is "".
     */
    public String getMoney() {
        if (!TextUtils.isEmpty(income)) {
            return income;
        } else if (!TextUtils.isEmpty(tixMoney)) {
            return "-" + tixMoney;
        } else if (!TextUtils.isEmpty(coin)) {
            return coin;
        } else if (!TextUtils.isEmpty(point)) {
            return point;
        }
        return "";
    }

    /**
     * Checks remarks in a different order from getMoney: coinRemark, then tixRemark, then
     * incomeRemark, then pointRemark. Returns "" when all are empty.
     */
    public String getRemark() {
        if (!TextUtils.isEmpty(coinRemark)) {
            return coinRemark;
        } else if (!TextUtils.isEmpty(tixRemark)) {
            return tixRemark;
        } else if (!TextUtils.isEmpty(incomeRemark)) {
            return incomeRemark;
        } else if (!TextUtils.isEmpty(pointRemark)) {
            return pointRemark;
        }
        return "";
    }

    public String getPayType() {
        if (!TextUtils.isEmpty(payType)) {
            return payType;
        }
        return "";
    }

    public String getAddTime() {
        if (!TextUtils.isEmpty(createDate)) {
            return createDate;
        }
        return "";
    }

}
