/*
 * Serializable line item of a goods order; the price and freight text fields are parsed to doubles
 * on demand, and a status code maps to a display label.
 */
package cn.melvirio.tieniu.bean;

import java.io.Serializable;

/**
 * 用户商品订单列表--商品
 */
public class UserOrderGoodsList implements Serializable {

    public String id;// "订单商品id", 订单商品id
    public String goodsOrderId;// 1, 商品id
    public String youpinGoodsId;// "商品id", 商品id
    public String goodsName;// "商品名称", 商品名称
    public String goodsImg1;// 照片地址
    public int youpinGoodsCount;// 1,商品购买数量
    public String youpinGoodsSpecsId;// "商品规格id",商品规格id
    public String youpinGoodsSpecsName;// "规格","商品规格名称"
    public String goodsPrice;// "10", 商品积分
    public String totalPrice;// 10, 总积分 或 总金额
    public String shiftFee;// 12, 物流费用
    public String goodsItemStatus;// "0",  商品状态 0正常;1.待审核;2.已同意;3.拒绝;商品中只会有一个非0状态的数据

    public double getGoodsPrice() {
        double value = 0.0;
        try {
            // Null or non-numeric goodsPrice falls back to 0.0 through the caught exception, so
            // callers summing prices get 0.0 for that item instead of an exception.
            value = Double.parseDouble(goodsPrice);
        } catch (Exception e) {
        }
        return value;
    }

    public double getGoodsFreight() {
        double value = 0.0;
        try {
            value = Double.parseDouble(shiftFee);
        } catch (Exception e) {
        }
        return value;
    }

    public String getGoodsState() {
        // Only codes 1 and 2 get a label; 0, 3, null or anything else gives an empty string.
        if ("1".equals(goodsItemStatus)) {
            return "待审核";
        } else if ("2".equals(goodsItemStatus)) {
            return "已同意";
        } else {
            return "";
        }
    }

    public boolean isSelected;// 是否选中
}
