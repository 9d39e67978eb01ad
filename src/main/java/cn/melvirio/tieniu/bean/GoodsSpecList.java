/*
 * One product spec whose prices and freight arrive as strings. Each getter parses one of them to a
 * double and returns 0 for null or unparsable text, so a missing value looks the same as a real
 * zero.
 */
package cn.melvirio.tieniu.bean;

import java.io.Serializable;

public class GoodsSpecList implements Serializable {
    public String specsImg;
    public String goodsMarketPrice;
    public String goodsPriceVip;
    public String goodsShiftFee;
    public String specsName;
    public String id;
    public String goodsPrice;
    public String goodsPoint;

    /**
     * Example: goodsMarketPrice "128.5" gives 128.5 and "abc" gives 0.
     */
    public double getOldPrice() {
        double priceOld = 0.00;
        try {
            priceOld = Double.parseDouble(goodsMarketPrice);
        } catch (Exception e) {
        }
        return priceOld;
    }

    public double getGoodsPrice(){
        double price = 0;
        try {
            price = Double.parseDouble(goodsPrice);
        } catch (Exception e) {
        }
        return price;
    }

    public double getVipPrice(){
        double price = 0;
        try {
            price = Double.parseDouble(goodsPriceVip);
        } catch (Exception e) {
        }
        return price;
    }

    /**
     * Reads goodsShiftFee as the freight amount, with the same 0 fallback.
     */
    public double getGoodsFreight(){
        double price = 0;
        try {
            price = Double.parseDouble(goodsShiftFee);
        } catch (Exception e) {
        }
        return price;
    }

    /**
     * Selection flag kept with the spec. No method in this class reads or writes it.
     */
    public boolean isSelected;
}
