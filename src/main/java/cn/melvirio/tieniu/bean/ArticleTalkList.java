/*
 * Holds one top-level comment on an article: the author's profile, the text and tag label, the
 * like and reply counts, and its nested replies as ArticleReplyList entries. thumbFlag is a string
 * here, unlike the int flag in ArticleInfo, so comparisons must use string equality.
 */
package cn.melvirio.tieniu.bean;

import java.io.Serializable;
import java.util.List;

public class ArticleTalkList implements Serializable {

    /**
     * 用户会员标识，1：是会员，0：不是会员
     */
    public String vipFlag;
    /**
     * 评论id
     */
    public String id;
    /**
     * 文章id
     */
    public String articleId;
    /**
     * 用户id
     */
    public String userId;
    /**
     * 用户姓名
     */
    public String name;
    /**
     * 头像
     */
    public String photo;
    /**
     * 性别
     */
    public String sex;
    /**
     * 评论时间
     */
    public String msgDate;
    /**
     * 评论内容
     */
    public String userMsg;
    /**
     * 评论标签
     */
    public String userMsgTagLabel;
    /**
     * 评论点赞数量
     */
    public int userMsgThumbCount;
    /**
     * 回复数量
     */
    public int userMsgReplyCount;
    /**
     * 是否点赞，1：已点赞；0：未点赞
     */
    public String thumbFlag;
    /**
     * 子评论列表
     */
    public List<ArticleReplyList> msgReplyList;

}
