/*
 * Holds a circle's full detail: images, titles, join notice, price, membership and quit flags,
 * counts, master avatars, topic tags, preview posts, share link and whether the viewer has joined.
 * Flags are strings holding 1 or 0. The price arrives as text, and getCirclePrice turns it into a
 * number.
 */
package cn.melvirio.tieniu.bean;

import java.io.Serializable;
import java.util.List;

public class CircleDetails implements Serializable {

    /**
     * 圈子id
     */
    public String id;
    /**
     * 分类名称
     */
    public String className;
    /**
     * 圈子图片2
     */
    public String quanziImg2;
    /**
     * 圈子图片3
     */
    public String quanziImg3;
    /**
     * 圈子图片4
     */
    public String quanziImg4;
    /**
     * 圈子图片5
     */
    public String quanziImg5;
    /**
     * 圈子标题
     */
    public String quanziTitle;
    /**
     * 圈子副标题
     */
    public String quanziSubTitle;
    /**
     * 加入说明信息
     */
    public String quanziJoinInfo;
    /**
     * 会员专享，1：会员可见；0：会员不可见
     */
    public String quanzhuFlag;
    /**
     * 圈子金额（元）
     */
    public String quanziPrice;
    /**
     * 允许退圈，1：允许退圈；0：不允许退圈
     */
    public String quitFlag;
    /**
     * 成员数量
     */
    public int quanziUserCount;
    /**
     * 精彩数量
     */
    public int quanziTopicCount;
    /**
     * 圈子成员头像列表
     */
    public List<CircleAdminList> tienQuanziMasterList;
    /**
     * 圈子话题分类
     */
    public List<CircleTagList> tienQuanziTagList;
    /**
     * 话题预览
     */
    public List<CircleDynamicList> yuLanList;
    /**
     * 允许发精彩，0：圈主发言1：所有人发言
     */
    public String openMsgFlag;
    /**
     * 分享链接
     */
    public String shareUrl;
    /**
     * 加入标识，1：加入了；0：未加入
     */
    public String joinFlag;

    /**
     * Parses quanziPrice to a double; "19.9" gives 19.9. Null, empty or non-numeric text gives 0
     * after the stack trace is printed.
     */
    public double getCirclePrice() {
        double price = 0;
        try {
            price = Double.parseDouble(quanziPrice);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return price;
    }
}
