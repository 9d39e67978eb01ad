/*
 * Holds contact strings and splits the comma-separated ones into a first and a second value for
 * display.
 */
package cn.melvirio.tieniu.bean;

import java.io.Serializable;

/**
 * 客服数据
 */

public class CustomerService implements Serializable {
    /**
     * 微信
     */
    public String kefWx;
    /**
     * QQ
     */
    public String kefTel;
    /**
     * 公司服务电话
     */
    public String kefPhone;

    /**
     * Takes the text before the first comma, so "a,b" gives "a". A null kefWx throws inside the
     * try and yields "".
     */
    public String getComanyWx1(){
        String wx = "";
        try {
            wx = kefWx.split(",")[0];
        } catch (Exception e) {

        }
        return wx;
    }

    /**
     * Takes the second comma-separated part. With no comma the index is out of range and "" is
     * returned.
     */
    public String getComanyWx2(){
        String wx = "";
        try {
            wx = kefWx.split(",")[1];
        } catch (Exception e) {

        }
        return wx;
    }

    /**
     * Same rule as the WeChat getters, applied to kefTel: the first comma-separated part, or "" on
     * null.
     */
    public String getComanyQQ1(){
        String qq = "";
        try {
            qq = kefTel.split(",")[0];
        } catch (Exception e) {

        }
        return qq;
    }

    /**
     * Second part of kefTel, or "" when there is no comma.
     */
    public String getComanyQQ2(){
        String qq = "";
        try {
            qq = kefTel.split(",")[1];
        } catch (Exception e) {

        }
        return qq;
    }

    /**
     * Returned as stored, which may be null.
     */
    public String getCompanyPhone() {
        return kefPhone;
    }
}
