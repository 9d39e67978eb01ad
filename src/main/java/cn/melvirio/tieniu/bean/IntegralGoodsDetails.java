/*
 * Points product details with string point and market price fields and a list of GoodsSpecList
 * specs.
 */
package cn.melvirio.tieniu.bean;

import java.io.Serializable;
import java.util.List;

public class IntegralGoodsDetails implements Serializable {

    public String id;
    public String goodsName;
    public String goodsDesc;
    public String goodsImg1;
    public String goodsPoint;
    public String goodsMarketPrice;
    public String goodsImg2;
    public String goodsInfo;
    public String shareUrl;
    public List<GoodsSpecList> specList;

}
