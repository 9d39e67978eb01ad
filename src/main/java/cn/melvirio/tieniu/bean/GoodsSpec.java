/*
 * Product id and image together with its list of GoodsSpecList specs.
 */
package cn.melvirio.tieniu.bean;

import java.io.Serializable;
import java.util.List;

public class GoodsSpec implements Serializable {
    public String id;
    public String goodsImg1;
    public List<GoodsSpecList> goodsSpecsList;
}
