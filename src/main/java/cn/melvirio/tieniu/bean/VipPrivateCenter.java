package cn.melvirio.tieniu.bean;

import java.io.Serializable;

/**
 * 360度VIP全程私人管家
 */
public class VipPrivateCenter implements Serializable {

    /**
     * Plain data holder; servicePrice stays a string and is never parsed here.
     */
    public String id;// 服务分类ID
    public String serviceTitle;// 服务标题
    public String serviceSubTitle;// 服务副标题
    public String servicePrice;// 服务价格
    public String serviceImg;// 服务分类首页展示图
    public String serviceInfo;//服务详情
}
