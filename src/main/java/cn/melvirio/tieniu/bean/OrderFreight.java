/*
 * Carries one freight amount string, where 0 marks free shipping for the region.
 */
package cn.melvirio.tieniu.bean;

import java.io.Serializable;

public class OrderFreight implements Serializable {

	public String shiftFee; // 运费 0：地区免邮

}
