/*
 * Article record used as a multi-type list item. itemType is returned as the item type, and both
 * helpers choose the image and the icon by whether the article has video, audio or neither. Video
 * is checked first, so it wins when both are set.
 */
package cn.melvirio.tieniu.bean;

import android.text.TextUtils;

import cn.melvirio.tieniu.R;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

/**
 * 18岁知识宝典
 */
public class Knowledge18List implements Serializable, MultiItemEntity {
    /**
     * 主键
     */
    public String id;

    /**
     * Returned unchanged by getItemType. It also selects the icon set in getArticleLogo.
     */
    public int itemType;

    /**
     * 标题
     */
    public String articleTitle;
    /**
     * 作者
     */
    public String articleAuthor;
    /**
     * 内容
     */
    public String articleInfo;
    /**
     * 图片
     */
    public String articleImg;
    /**
     * 音频
     */
    public String articleAudio;
    /**
     * 副标题
     */
    public String articleSubTitle;
    /**
     * 视频
     */
    public String articleVideo;
    /**
     * 视频缩略图
     */
    public String articleVideoImg;
    /**
     * 分享数量
     */
    public int articleShareCount;
    /**
     * 收藏数量
     */
    public int articleShoucangCount;
    /**
     * 留言数量
     */
    public int articleMsgCount;
    /**
     * 点赞数量
     */
    public int articleThumbCount;
    /**
     * 文章类别
     */
    public String articleClassName;

    /**
     * 总数
     */
    public int totalCount;


    /**
     * Empty means null or zero length, as tested by TextUtils.isEmpty. For a video or audio
     * article, a non-empty articleVideoImg replaces articleImg, and the audio branch reads that
     * same field. Example: audio set, articleVideoImg "" and articleImg "a.jpg" give "a.jpg".
     */
    public String getArticleImg() {
        String url = this.articleImg;
        if (!TextUtils.isEmpty(this.articleVideo)) {
            // 视频 文章类型是视频
            if (TextUtils.isEmpty(articleVideoImg)) {
                // 视频图片为空
                url = this.articleImg;
            } else {
                url = articleVideoImg;
            }
        } else if (!TextUtils.isEmpty(this.articleAudio)) {
            // 音频,音频图片和封面图都有可能
            if (TextUtils.isEmpty(articleVideoImg)) {
                // 视频图片为空
                url = this.articleImg;
            } else {
                url = articleVideoImg;
            }
        } else {
            url = this.articleImg;
        }
        return url;
    }

    /**
     * Returns 0 for an article with neither video nor audio, so no drawable id is given. Item type
     * 0 picks the play icons and any other type the article icons; for example, video with
     * itemType 2 gives ic_article_video.
     */
    public int getArticleLogo() {
        int logo = 0;
        if (!TextUtils.isEmpty(this.articleVideo)) {
            // 视频
            logo = getItemType() == 0 ? R.drawable.ic_play_video : R.drawable.ic_article_video;
        } else if (!TextUtils.isEmpty(this.articleAudio)) {
            // 音频
            logo = getItemType() == 0 ? R.drawable.ic_play_music : R.drawable.ic_article_music;
        }
        return logo;
    }

    @Override
    public int getItemType() {
        return this.itemType;
    }

}
