package cn.melvirio.tieniu.bean;

import java.io.Serializable;

/**
 * Each address part is a separate string. edit_type is the only int field.
 */
public class UserAddressList implements Serializable {

	public String id; // 主键id
	public String shouhr; // 收货人
	public String country; // 国
	public String province; // 省
	public String city; // 市
	public String shdz; // 地址详情
	public String shdh; // 联系电话
	public String defaultFlag; // 收货地址默认 1:默认
	public int edit_type; // 编辑类型类型 1:编辑

}
