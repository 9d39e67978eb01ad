/*
 * One product in a listing, with sale counts and its tag list held as public fields.
 */
package cn.melvirio.tieniu.bean;

import java.io.Serializable;
import java.util.List;

public class GoodsList implements Serializable {
    public String id;
    public String goodsImg1;
    public String goodsName;
    public String goodsDesc;
    public String goodsPrice;
    public int totalCount;
    public int goodsSaleCount;
    public List<GoodsTagList> goodsTagList;
}
