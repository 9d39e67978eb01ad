/*
 * Serializable holder for a single verification code string.
 */
package cn.melvirio.tieniu.bean;

import java.io.Serializable;

/**
 * 验证码
 */
public class VerifyCode implements Serializable {

    public String code;// 0888, 验证码

}
