/*
 * Serializable invite payload: the invite text plus a list of invite images.
 */
package cn.melvirio.tieniu.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 我的邀请数据
 */
public class UserInviteData implements Serializable {


    public String userInviteInfo;// "邀请话语","邀请话语"
    public List<UserInviteImg> imgList;

}
