/*
 * Holds one article's content and engagement data: media URLs, counts, the viewer's like and
 * favorite flags, its comment list and its share link. The helpers derive display values from
 * these fields, namely a playback position string and booleans taken from the integer flags.
 */
package cn.melvirio.tieniu.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

public class ArticleInfo implements Serializable {

    /**
     * 文章id
     */
    public String id;
    /**
     * 分类id
     */
    public String articleClassId;
    /**
     * 文章标题
     */
    public String articleTitle;
    /**
     * 副标题
     */
    public String articleSubTitle;
    /**
     * 文章标签
     */
    public String articleInfo;
    /**
     * 文章作者
     */
    public String articleAuthor;
    /**
     * 封面图
     */
    public String articleImg;
    /**
     * 分类名称
     */
    public String articleClassName;
    /**
     * 分类图标
     */
    public String articleClassLogo;
    /**
     * 播放时长
     */
    public String playLength;

    /**
     * 声音文件
     */
    public String articleAudio;
    /**
     * 声音时长
     */
    public String articleAudioLen;
    /**
     * 视频文件
     */
    public String articleVideo;
    /**
     * 视频封面
     */
    public String articleVideoImg;
    /**
     * 视频时长
     */
    public String articleVideoLen;

    /**
     * 评论数量
     */
    public int articleMsgCount;
    /**
     * 点赞数量
     */
    public int articleThumbCount;
    /**
     * 收藏数量
     */
    public int articleShoucangCount;
    /**
     * 分享数量
     */
    public int articleShareCount;

    /**
     * 是否点赞，1：已点赞；0：未点赞
     */
    public int thumbFlag;
    /**
     * 是否收藏，1：已收藏；0：未收藏
     */
    public int shoucangFlag;
    /**
     * 是否分享，1：已分享；0：未分享
     */
    public int shareFlag;

    // 解析数据
    public List<ArticleTalkList> msgList;// 评论列表
    /**
     * Comment count sent alongside msgList; nothing in this class ties it to the size of msgList.
     */
    public int totalCount;// 评论数量

    public String shareUrl;// 分享链接
    /**
     * 是否点赞
     */
    public boolean isLike;
    /**
     * 是否收藏
     */
    public boolean isCollection;

    /**
     * Returns the saved playLength only when it is non-empty and differs from articleAudioLen,
     * otherwise "00:00:00". With playLength "00:03:10" and audio length "00:05:00" the result is
     * "00:03:10". When both are "00:05:00" the result is "00:00:00".
     */
    public String getPlayLength() {
        String playLength = "00:00:00";
        if (!TextUtils.isEmpty(this.playLength) && !TextUtils.equals(this.playLength, articleAudioLen)) {
            return this.playLength;
        }
        return playLength;
    }

    /**
     * Derived from thumbFlag rather than the isLike field, which this method never reads; any
     * value other than 1 counts as not liked.
     */
    public boolean getIsLike() {
        return thumbFlag == 1;
    }

    /**
     * Likewise reads shoucangFlag and ignores isCollection.
     */
    public boolean getIsCollection() {
        return shoucangFlag == 1;
    }
}
