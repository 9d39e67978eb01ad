/*
 * Points-area goods entry with image, name, point, type, scope and date strings, and no methods.
 */
package cn.melvirio.tieniu.bean;

import java.io.Serializable;

/**
 * 积分页-积分专区搜索结果
 */

public class IntegralGoodsList implements Serializable {

    /**
     * 主键
     */
    public String id;
    public String goodsImg1;
    public String goodsName;
    public String goodsPoint;
    public String goodsType;
    /**
     * 标签专区
     */
    public String goodsScope;
    public String date;


}
