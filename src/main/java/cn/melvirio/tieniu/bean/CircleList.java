/*
 * Describes a circle as a list card: titles, images, price, member and topic counts, and member
 * cards whose photos can be gathered into an avatar row.
 */
package cn.melvirio.tieniu.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CircleList implements Serializable {

    /**
     * 圈子id
     */
    public String id;
    /**
     * 圈子标题
     */
    public String quanziTitle;
    /**
     * 副标题
     */
    public String quanziSubTitle;
    /**
     * 圈子图片
     */
    public String quanziImg1;
    /**
     * 圈子图片
     */
    public String quanziImg3;
    /**
     * 圈子图片
     */
    public String quanziImg5;
    /**
     * 金额（元）
     */
    public String quanziPrice;
    /**
     * 成员数量
     */
    public int quanziUserCount;
    /**
     * 精彩数量
     */
    public int quanziTopicCount;
    /**
     * 圈子成员列表
     */
    public List<DroidCardList> tienQuanziMasterList;

    /**
     * A list of avatar URLs that getJoinUserPhotos does not read; that method builds its own list
     * from tienQuanziMasterList.
     */
    public List<String> userImgList;


    /**
     * Collects each member's photo in list order. tienQuanziMasterList must be non-null, because
     * iterating a null list throws NullPointerException.
     */
    public List<String> getJoinUserPhotos() {
        List<String> datas = new ArrayList<String>();
        for (DroidCardList data : tienQuanziMasterList) {
            datas.add(data.photo);
        }
        return datas;
    }

    /**
     * Parses quanziPrice and returns 0, without logging, when it is null or not numeric.
     */
    public double getCirclePrice() {
        double price = 0;
        try {
            price = Double.parseDouble(quanziPrice);
        } catch (Exception e) {
        }
        return price;
    }

}
