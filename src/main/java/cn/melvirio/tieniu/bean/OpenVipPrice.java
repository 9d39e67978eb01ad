/*
 * Holds one VIP plan offer as strings plus a selection flag, and turns the price, per-month and
 * day fields into doubles on demand.
 */
package cn.melvirio.tieniu.bean;

import java.io.Serializable;

public class OpenVipPrice implements Serializable {

	public String id; // 主键id
	public String vipPrice; // vip价格
	public String vipPriceTitle; // 套餐标题
	public String vipPriceDay; // 天数
	public String vipPriceDayCount; // 天数备注
	public String vipPriceMonth; // 折合每月
	public String recommendFlag; // 推荐标志 0.不推荐 1.推荐

	public boolean isSelected; // 是否选中

	/**
	 * Each getter parses its string field and falls back to 0 when the field is null or not a
	 * number, so "abc" gives 0.0.
	 */
	public double getPrice() {
		double price = 0;
		try {
			price = Double.parseDouble(vipPrice);
		} catch (Exception e) {
		}
		return price;
	}

	public double getPriceMonth() {
		double price = 0;
		try {
			price = Double.parseDouble(vipPriceMonth);
		} catch (Exception e) {
		}
		return price;
	}

	public double getPriceDay() {
		double price = 0;
		try {
			price = Double.parseDouble(vipPriceDay);
		} catch (Exception e) {
		}
		return price;
	}
}
