/*
 * One line of a goods exchange order: image, name, spec name, total price and the order and goods
 * ids, all as strings.
 */
package cn.melvirio.tieniu.bean;

import java.io.Serializable;

public class ExchangeGoodsItem implements Serializable {
    public String id;
    public String goodsImg1;
    public String goodsName;
    public String totalPrice;
    public String youpinGoodsSpecsName;
    public String goodsOrderId;
    public String youpinGoodsId;
}
