/*
 * An exchange order whose items live in a list, with a helper that returns the first one.
 */
package cn.melvirio.tieniu.bean;

import java.io.Serializable;
import java.util.List;

public class ExchangeGoodsList implements Serializable {
    public String id;
    public String createDate;
    public List<ExchangeGoodsItem> youpinGoodsOrderItemsList;

    /**
     * Returns the first item, or null when the list is null or empty, so callers must check for
     * null.
     */
    public ExchangeGoodsItem getGoodsItem() {
        ExchangeGoodsItem goodsItem = null;
        if (youpinGoodsOrderItemsList != null && youpinGoodsOrderItemsList.size() > 0) {
            goodsItem = youpinGoodsOrderItemsList.get(0);
        }
        return goodsItem;
    }
}
