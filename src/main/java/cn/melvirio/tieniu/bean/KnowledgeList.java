/*
 * Article record shown as big or small list items. bigItem decides the item type, and the type
 * together with the media fields picks an icon.
 */
package cn.melvirio.tieniu.bean;

import android.text.TextUtils;

import cn.melvirio.tieniu.R;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

public class KnowledgeList implements Serializable, MultiItemEntity{
    /**
     * 大条目标题
     */
    public String articleTitle;
    /**
     * 副标题
     */
    public String articleSubTitle;
    /**
     * 收藏量
     */
    public int articleShoucangCount;
    /**
     * 留言数量
     */
    public int articleMsgCount;
    /**
     * 大条目,非0为大条目 0为 小条目
     */
    public int bigItem;
    /**
     * 主键
     */
    public String id;
    /**
     * 总数
     */
    public int totalCount;
    /**
     * 文章类别
     */
    public String articleClassName;
    /**
     * 点赞数量
     */
    public int articleThumbCount;
    /**
     * 作者
     */
    public String articleAuthor;
    /**
     * 音频
     */
    public String articleAudio;
    /**
     * 图片
     */
    public String articleImg;
    /**
     * 分享数量
     */
    public int articleShareCount;
    /**
     * 视频
     */
    public String articleVideo;
    /**
     * 视频缩略图
     */
    public String articleVideoImg;

    /**
     * Maps bigItem to 0 or 1: 0 stays 0 and any other value, such as 5, becomes 1.
     */
    @Override
    public int getItemType() {
        return this.bigItem == 0 ? 0 : 1;
    }

    /**
     * Type 1 items get the play icons and type 0 items the article icons. This test is the reverse
     * of Knowledge18List, which checks for 0. An article with no video or audio gives 0, and video
     * is checked before audio.
     */
    public int getArticleLogo() {
        int logo = 0;
        if (!TextUtils.isEmpty(this.articleVideo)) {
            // 视频
            logo = getItemType() == 1 ? R.drawable.ic_play_video : R.drawable.ic_article_video;
        } else if (!TextUtils.isEmpty(this.articleAudio)) {
            // 音频
            logo = getItemType() == 1 ? R.drawable.ic_play_music : R.drawable.ic_article_music;
        }
        return logo;
    }
}
