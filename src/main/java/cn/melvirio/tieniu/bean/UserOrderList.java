/*
 * Serializable goods order whose totals are computed from its line items: counts are summed,
 * prices are unit price times count, freight is summed per item, and getOrderPrice picks a money
 * total or a points value by order type. A null item list gives zero counts and prices, and an
 * empty image or points string.
 */
package cn.melvirio.tieniu.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 用户商品订单列表
 */
public class UserOrderList implements Serializable {

    public String id;// "订单id", 订单id
    public String orderNo;// "商品01", 订单号

    public String totalPrice;// 订单产品总金额
    public String realPrice;// 实际付款
    public String shiftFee;// 物流费用
    public String orderType;// "1", 订单类型 1商品 2积分

    public List<UserOrderGoodsList> youpinGoodsOrderItemsList;// 订单商品列表
    public String logisticsNo;// "物流单号", 物流单号
    public String logisticsCode;// "快递编号", 快递编号
    public String logisticsName;// "快递公司", 快递公司

    public String createDate;//  --订单创建时间，
    public String goodsOrderStatus; //  --订单状态 1待发货 已支付 2待发货 3已发货 4待评论 5待退款 6已退款 7已取消 8已完成 9已关闭 10申请修改中 11已同意 12拒绝
    public String goodsOrderStatusLabel; //  --订单状态 1待发货 已支付 2待发货 3已发货 4待评论 5待退款 6已退款 7已取消 8已完成 9已关闭 10申请修改中 11已同意 12拒绝

    public int itemsCount; //  --商品数量 itemsCount--数量
    public String refundOrderType;

    /**
     * Status codes 5, 6 and 7 count as refund orders; any other value, including null, does not.
     */
    public boolean isRefundOrder() {
        return "5".equals(goodsOrderStatus) || "6".equals(goodsOrderStatus) || "7".equals(goodsOrderStatus);
    }

    public String getGoodsImage() {
        if (youpinGoodsOrderItemsList != null && youpinGoodsOrderItemsList.size() > 0) {
            return youpinGoodsOrderItemsList.get(0).goodsImg1;
        }
        return "";
    }

    public String getOrderState() {
        return goodsOrderStatusLabel;
    }

    public int getGoodsCount() {
        int count = 0;
        if (youpinGoodsOrderItemsList != null) {
            for (int i = 0; i < youpinGoodsOrderItemsList.size(); i++) {
                UserOrderGoodsList goods = youpinGoodsOrderItemsList.get(i);
                // Adds youpinGoodsCount of every item, e.g. items of 2 and 3 give 5.
                count += goods.youpinGoodsCount;
            }
        }
        return count;
    }

    public double getGoodsPrice() {
        double price = 0.0;
        if (youpinGoodsOrderItemsList != null) {
            for (int i = 0; i < youpinGoodsOrderItemsList.size(); i++) {
                UserOrderGoodsList goods = youpinGoodsOrderItemsList.get(i);
                // Each item contributes parsed unit price times quantity, e.g. 10.5 × 2 plus 4 × 1
                // gives 25.0.
                price += goods.getGoodsPrice() * goods.youpinGoodsCount;
            }
        }
        return price;
    }

    /**
     * Returns the first item's raw goodsPrice text, which getOrderPrice uses as the points value
     * for orders whose type is not 1.
     */
    public String getGoodsPoint() {
        if (youpinGoodsOrderItemsList != null && youpinGoodsOrderItemsList.size() > 0) {
            return youpinGoodsOrderItemsList.get(0).goodsPrice;
        }
        return "";
    }

    public double getGoodsFreight() {
        double price = 0.0;
        if (youpinGoodsOrderItemsList != null) {
            for (int i = 0; i < youpinGoodsOrderItemsList.size(); i++) {
                UserOrderGoodsList goods = youpinGoodsOrderItemsList.get(i);
                // Freight is summed per item rather than taken once per order, e.g. two items with
                // shiftFee 12 give 24.0.
                price += goods.getGoodsFreight();
            }
        }
        return price;
    }

    public double getOrderPrice() {
        // orderType "1" gives goods price plus freight; any other type parses the first item's
        // goodsPrice, or returns 0.0 when there is no item or that text is empty.
        return TextUtils.equals(orderType, "1") ? getGoodsPrice() + getGoodsFreight() : (TextUtils.isEmpty(getGoodsPoint()) ? 0.0 : Double.parseDouble(getGoodsPoint()));
    }

}
