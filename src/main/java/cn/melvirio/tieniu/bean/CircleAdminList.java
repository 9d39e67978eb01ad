/*
 * Holds a circle member's display data: membership flag, name, avatar and sex, all as strings.
 */
package cn.melvirio.tieniu.bean;

import java.io.Serializable;

public class CircleAdminList implements Serializable {

    /**
     * 用户会员标识，1：是会员；0：不是会员
     */
    public String vipFlag;
    /**
     * 用户姓名
     */
    public String name;
    /**
     * 用户头像
     */
    public String photo;
    /**
     * 用户性别
     */
    public String sex;

}
