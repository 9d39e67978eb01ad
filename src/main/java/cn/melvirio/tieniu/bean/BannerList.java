/*
 * Holds one advertising banner: its image, jump type and target, and a placement code from the
 * list on bannerPos.
 */
package cn.melvirio.tieniu.bean;

import java.io.Serializable;

public class BannerList implements Serializable {

    /**
     * 广告id
     */
    public String id;
    /**
     * 广告图片
     */
    public String img;
    /**
     * 广告图片
     */
    public String bannerImg;
    /**
     * 跳转类型
     */
    public String bannerType;
    /**
     * 跳转连接
     */
    public String bannerTo;
    /**
     * 跳转信息
     */
    public String bannerInfo;
    /**
     * 广告位置：
     * 101app启动之前广告
     * 102app内首页弹出广告
     * 103点击智媒平台之前首页弹出广告
     * 104首页顶部滚动广告
     * 105首页动态轮播广告
     * 201知识库列表顶部轮播广告
     * 501商城列表顶部集团服务广告
     * 502商城列表文章上推荐广告
     * 503生活服务列表顶部轮播广告
     * 504选购列表集团优品广告
     * 506商城列表视频上推荐广告
     */
    public String bannerPos;

    /**
     * Parses bannerType as an integer and returns -1 when it is null or not numeric, so -1 stands
     * for an unreadable type.
     */
    public int getBannerType() {
        int type = -1;
        try {
            type = Integer.parseInt(bannerType);
        } catch (Exception e) {
        }
        return type;
    }

    public BannerList() {
    }

    /**
     * Creates an image-only banner; bannerImg is set while img and every other field stay null.
     */
    public BannerList(String bannerImg) {
        this.bannerImg = bannerImg;
    }

}
