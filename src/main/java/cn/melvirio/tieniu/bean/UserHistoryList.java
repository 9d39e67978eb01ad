package cn.melvirio.tieniu.bean;

import java.io.Serializable;

/**
 * 用户点击历史记录列表
 */
public class UserHistoryList implements Serializable {

    public String traceRemarkId;// "fsss-ffs-f-f-sf-f-sf-srfwfew-f-w-we-f-w-", 点击文章id
    public String traceTagId;// "cbfd1585-22a3-4977-a2cb-d2ed119299d1", 点击标签id
    public String traceRemark;// "2018-01-01", 文章标题
    public String traceTag;// "日期", 标签名称
    public String traceRemarkType;/*"1", 点击文章类型
    1 日常
    2推广
    3广告
    4日历
    5人才推荐*/
    public String traceTagType;/*"1", 点击标签类型
    1文章标签
    2话题标签*/
    public String childCreateDate;// "2018-01-01 12:33:56", 点击时间
}
