/*
 * Describes one goods line of an order; the five-argument constructor also lets PromoteOrderList
 * show a course through this same type.
 */
package cn.melvirio.tieniu.bean;

import java.io.Serializable;

public class PromoteOrderGoodsList implements Serializable {

	public String id; // 主键id
	public String goodsOrderId; // 订单id
	public String youpinGoodsId; // 商品id
	public String youpinGoodsSpecsId; // 商品规格id
	public int youpinGoodsCount; // 商品数量
	public String totalPrice; // 商品价格
	public String goodsImg1; // 商品封面图
	public String goodsName; // 商品名称
	public String youpinGoodsSpecsName; // 商品规格名称
	public String goodsPrice; // 商品单价
	public String shiftFee; // 订单运费

	/**
	 * Leaves every field null or 0.
	 */
	public PromoteOrderGoodsList() {

	}

	/**
	 * Fills only the display fields; id, goodsOrderId, the goods and specs ids, totalPrice and
	 * shiftFee stay null.
	 */
	public PromoteOrderGoodsList(String goodsImg1, String goodsName, String youpinGoodsSpecsName, String goodsPrice, int youpinGoodsCount) {
		this.goodsImg1 = goodsImg1;
		this.goodsName = goodsName;
		this.youpinGoodsSpecsName = youpinGoodsSpecsName;
		this.goodsPrice = goodsPrice;
		this.youpinGoodsCount = youpinGoodsCount;
	}

}
