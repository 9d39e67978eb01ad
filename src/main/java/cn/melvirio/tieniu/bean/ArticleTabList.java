/*
 * Describes an article category tab: its name, image, footer label, comment count and tag list,
 * plus a link whose meaning depends on linkType.
 */
package cn.melvirio.tieniu.bean;

import java.io.Serializable;
import java.util.List;

public class ArticleTabList implements Serializable {

    /**
     * 文章分类id
     */
    public String id;
    /**
     * 播放页标题
     */
    public String className;
    /**
     * 列表图片
     */
    public String classImg;
    /**
     * 底部标识
     */
    public String classInfo;
    /**
     * 文章评论数量
     */
    public String articleMsgCount;
    /**
     * 跳转连接类型（1：文章列表：linkTo传文章列表id；2：课程列表：linkTo传课程列表id；3：圈子首页：linkTo传圈子id；4：自定义链接：linkTo传链接全址(如果跳转自己app，需要加addlangKeyVer头信息)）
     */
    public int linkType;
    /**
     * 跳转链接地址
     */
    public String linkTo;
    /**
     * 跳转链接说明
     */
    public String linkName;
    /**
     * 文章分类标签
     */
    public List<GoodsTagList> tienArticleClassTagList;

    public ArticleTabList() {
    }

    /**
     * Builds a tab with only id and className set; the link fields and tags stay null, and
     * linkType stays 0.
     */
    public ArticleTabList(String ID, String className) {
        this.id = ID;
        this.className = className;
    }

}
