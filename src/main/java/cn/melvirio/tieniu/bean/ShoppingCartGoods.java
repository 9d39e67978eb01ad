/*
 * Represents one cart line whose price, count and freight are kept as strings. The getters convert
 * them to numbers, and the price getter chooses the VIP or the normal price from a stored user
 * flag.
 */
package cn.melvirio.tieniu.bean;

import android.text.TextUtils;

import cn.melvirio.aframework.app.AfApplication;
import cn.melvirio.aframework.utils.SpUtils;

import java.io.Serializable;

public class ShoppingCartGoods implements Serializable {

	public String id; // 主键
	public String youpinGoodsId; // 商品ID
	public String goodsName; // 商品名字
	public String goodsImg1; // 商品封面图
	public String youpinGoodsSpecsId; // 商品规格ID
	public String specsName; // 商品规格名字
	public String goodsPrice; // 商品价格
	public String goodsMarketPrice; // 商品市场价
	public String goodsPriceVip; // 商品成本价（VIP）
	public String goodsShiftFee; // 商品运费
	public String youpinGoodsCount; // 商品数量

	public boolean isSelected;// 是否选中

	public ShoppingCartGoods() {

	}

	/**
	 * Sets id to an empty string and maps the arguments to fields: goodsOldPrice goes to
	 * goodsMarketPrice, goodsViprice to goodsPriceVip and goodsFreight to goodsShiftFee.
	 */
	public ShoppingCartGoods(String goodsId, String goodsName, String goodsImg, //
			String goodsSpecId, String goodsSpecName, String goodsPrice, String goodsOldPrice, String goodsViprice, String goodsFreight, String goodsCount) {
		this.id = "";
		this.youpinGoodsId = goodsId;
		this.goodsName = goodsName;
		this.goodsImg1 = goodsImg;
		this.youpinGoodsSpecsId = goodsSpecId;
		this.specsName = goodsSpecName;
		this.goodsPrice = goodsPrice;
		this.goodsMarketPrice = goodsOldPrice;
		this.goodsPriceVip = goodsViprice;
		this.goodsShiftFee = goodsFreight;
		this.youpinGoodsCount = goodsCount;
	}

	public double getGoodsPrice() {
		double price = 0;
		try {
			// Reads user_is_vip through SpUtils on every call, defaulting to "0", so a change in
			// VIP status takes effect on the next call.
			String is_vip = (String) SpUtils.getData(AfApplication.appContext, "user_is_vip", "0");
			// Only "1" selects goodsPriceVip. With flag "1", goodsPriceVip "8.5" and goodsPrice
			// "10" the result is 8.5, and a failed parse returns 0.
			if (TextUtils.equals(is_vip, "1")) {// 是vip
				price = Double.parseDouble(goodsPriceVip);
			} else {
				price = Double.parseDouble(goodsPrice);
			}
		} catch (Exception e) {
		}
		return price;
	}

	/**
	 * Returns 0 for a null or non-numeric count; "2.0" also gives 0 because Integer.parseInt
	 * rejects decimals.
	 */
	public int getGoodsCount() {
		int count = 0;
		try {
			count = Integer.parseInt(youpinGoodsCount);
		} catch (Exception e) {
		}
		return count;
	}

	/**
	 * Null or unparsable freight becomes 0.
	 */
	public double getGoodsFreight() {
		double freight = 0;
		try {
			freight = Double.parseDouble(goodsShiftFee);
		} catch (Exception e) {
		}
		return freight;
	}

}
