/*
 * Holds one comment on a circle post: the author's profile, the post id, the time and text, top
 * and like flags as strings, like and reply counts, and its replies as CircleDynamicReplyList
 * items. It matches ArticleTalkList in shape, but stores the text in msgInfo and adds msgTopFlag.
 */
package cn.melvirio.tieniu.bean;

import java.io.Serializable;
import java.util.List;

public class CircleDynamicTalkList implements Serializable {

    /**
     * 用户id
     */
    public String userId;
    /**
     * 评论id
     */
    public String id;
    /**
     * 会员标识，1：是会员；0：不是会员
     */
    public String vipFlag;
    /**
     * 用户姓名
     */
    public String name;
    /**
     * 用户头像
     */
    public String photo;
    /**
     * 用户性别
     */
    public String sex;
    /**
     * 话题id
     */
    public String quanziPostId;
    /**
     * 评论时间
     */
    public String msgDate;
    /**
     * 评论内容
     */
    public String msgInfo;
    /**
     * 是否置顶
     */
    public String msgTopFlag;
    /**
     * 是否点赞，1：点赞了；0：没有点赞
     */
    public String thumbFlag;
    /**
     * 点赞数量
     */
    public int msgThumbCount;
    /**
     * 回复数量
     */
    public int msgReplyCount;
    /**
     * 回复评论列表
     */
    public List<CircleDynamicReplyList> msgReplyList;

}
