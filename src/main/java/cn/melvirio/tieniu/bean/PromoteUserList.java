package cn.melvirio.tieniu.bean;

import java.io.Serializable;

/**
 * A registered user row. sex and vipFlag stay raw strings.
 */
public class PromoteUserList implements Serializable {

	public String userId; // 注册用户id
	public String photo; // 用户头像
	public String name; // 用户昵称
	public String sex; // 性别
	public String vipFlag; // 是否是VIP
	public String createDate; // 注册时间

}
