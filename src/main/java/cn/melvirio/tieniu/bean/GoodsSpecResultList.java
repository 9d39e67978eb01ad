/*
 * Result for one spec combination. The prices are already doubles, while stock and ids stay
 * strings.
 */
package cn.melvirio.tieniu.bean;

import java.io.Serializable;

public class GoodsSpecResultList implements Serializable {
    public String specImg;
    public String goodsKc;
    public String goodsProductId;
    public double goodsPriceVip;
    public double goodsPrice;
    public String specValues;
}
