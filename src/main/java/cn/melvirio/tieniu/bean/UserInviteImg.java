/*
 * Serializable pair of invite image and QR code image addresses.
 */
package cn.melvirio.tieniu.bean;

import java.io.Serializable;

/**
 * 我的邀请图片
 */
public class UserInviteImg implements Serializable {


    public String inviteImg; //  邀请图片
    public String qrCode; //  二维码图片

}
