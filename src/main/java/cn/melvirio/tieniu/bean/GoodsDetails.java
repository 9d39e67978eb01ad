/*
 * Full product details, including spec and matching-goods lists, with one method that gives the
 * saving between the normal and the VIP price.
 */
package cn.melvirio.tieniu.bean;

import java.io.Serializable;
import java.util.List;

public class GoodsDetails implements Serializable {

    public String id;
    public String goodsName;
    public String goodsDesc;
    public String goodsImg1;
    public String goodsPrice;
    public String goodsMarketPrice;
    public String goodsPriceVip;
    public String goodsImg2;
    public String goodsInfo;
    public String shareUrl;
    public boolean collectFlag;
    public String collectId;
    public List<GoodsSpecList> specList;
    public List<GoodsList> matchGoodsList;

    /**
     * Parses goodsPrice and goodsPriceVip and subtracts them, so "99.00" and "79.50" give 19.5. If
     * either is null or unparsable, the subtraction never runs and 0 is returned.
     */
    public double getSavePrice() {
        double mark = 0.00;
        try {
            double goodsPriceD = Double.parseDouble(goodsPrice);
            double goodsPriceVipD = Double.parseDouble(goodsPriceVip);
            mark = goodsPriceD - goodsPriceVipD;
        } catch (Exception e) {
        }
        return mark;
    }
}
