/*
 * Invited user with an id, name, sex, photo, date and VIP flag, all as strings.
 */
package cn.melvirio.tieniu.bean;

import java.io.Serializable;

public class InviteUserList implements Serializable {
    public String userId;
    public String name;
    public String sex;
    public String photo;
    public String createDate;
    public String vipFlag;
}
