/*
 * Represents one post in a circle feed, with its author, flags, counts, location and images, and
 * serves as the base of CircleDynamicDetails. Server flags are strings holding 1 or 0. The helper
 * methods reshape postImgList and postTag for display. They give the first image as a cover, each
 * image as an ImageInfo, and the comma-separated tags as a list that can be cut into groups
 * through AtyUtils.splitList.
 */
package cn.melvirio.tieniu.bean;

import android.text.TextUtils;

import cn.melvirio.aframework.utils.AtyUtils;

import com.lzy.ninegrid.ImageInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CircleDynamicList implements Serializable {

    /**
     * 话题id
     */
    public String id;
    /**
     * 会员标识，1：是会员；0：不是会员
     */
    public String vipFlag;
    /**
     * 用户id
     */
    public String postUserId;
    /**
     * 用户姓名
     */
    public String postUserName;
    /**
     * 用户头像
     */
    public String postUserPhoto;
    /**
     * 用户性别
     */
    public String postUserSex;
    /**
     * 发表时间
     */
    public String postDate;
    /**
     * 话题标题
     */
    public String postTitle;
    /**
     * 话题内容
     */
    public String postInfo;
    /**
     * 是否文章加精，1：加精，0：不加精
     */
    public String postBestFlag;
    /**
     * 话题标识
     */
    public String postFlagLabel;
    /**
     * 是否置顶，1：置顶了；0：不是置顶
     */
    public String postTopFlag;
    /**
     * 话题标签
     */
    public String postTag;
    /**
     * 是否隐藏，1：是；0：不是
     */
    public String postHideFlag;
    /**
     * 是否编辑，1：是；0：不是
     */
    public String editFlag;
    /**
     * 是否关注，1：关注了；0：没有关注
     */
    public String focusFlag;
    /**
     * 是否点赞，1：点赞了；0：没有点赞
     */
    public String thumbFlag;
    /**
     * 是否收藏，1：收藏了；0：没有收藏
     */
    public String shoucangFlag;
    /**
     * 是否圈主，1：是圈主；0：不是圈主
     */
    public String quanzhuFlag;
    /**
     * 话题图片
     */
    public List<String> postImgList;
    /**
     * 点赞数量
     */
    public int postThumbCount;
    /**
     * 分享数量
     */
    public int postShareCount;
    /**
     * 评论数量
     */
    public int postReplyCount;
    /**
     * 收藏数量
     */
    public int postShoucangCount;
    /**
     * 话题经纬度
     */
    public String postLong;
    /**
     * 话题经纬度
     */
    public String postLat;
    /**
     * 话题位置
     */
    public String postLocation;
    /**
     * 分享链接
     */
    public String shareUrl;
    /**
     * These fields name the circle a post belongs to and a post id; no method of this class reads
     * them.
     */
    public String quanziId;
    public String quanziTitle;
    public String quanziImg1;
    public String quanziPostId;

    // 解析数据
    public boolean isShowAll;
    /**
     * These sit with isShowAll under the parsing-data heading, and no method of this class reads
     * any of them.
     */
    public int lineCount;
    public int totalCount;
    public int dataType;

    /**
     * Returns the first image URL, or an empty string when postImgList is null or empty, so
     * callers never get null.
     */
    public String getImage() {
        if (postImgList != null && postImgList.size() > 0) {
            return postImgList.get(0);
        }
        return "";
    }

    /**
     * Builds a new ImageInfo for each URL, using the same URL for both the thumbnail and the
     * full-size image. A null or empty list gives an empty list, never null.
     */
    public List<ImageInfo> getImageInfo() {
        List<ImageInfo> data = new ArrayList<ImageInfo>();
        if (postImgList != null && postImgList.size() > 0) {
            for (int i = 0; i < postImgList.size(); i++) {
                String img = postImgList.get(i);
                ImageInfo info = new ImageInfo();
                info.setThumbnailUrl(img);
                info.setBigImageUrl(img);
                data.add(info);
            }
        }
        return data;
    }

    /**
     * Splits postTag on commas and drops empty pieces, so "life,,travel" yields [life, travel]. A
     * null or empty postTag yields an empty list.
     */
    public List<String> getTags() {
        List<String> list = new ArrayList<String>();
        if (!TextUtils.isEmpty(postTag)) {
            String[] tags = postTag.split(",");
            for (int i = 0; i < tags.length; i++) {
                if (!TextUtils.isEmpty(tags[i])) {
                    list.add(tags[i]);
                }
            }
        }
        return list;
    }

    /**
     * Passes the cleaned tags from getTags() and pageSize to AtyUtils.splitList and returns its
     * nested list unchanged.
     */
    public List<List<String>> getTags(int pageSize) {
        List<String> list = getTags();
        List<List<String>> _data = AtyUtils.splitList(list, pageSize);
        return _data;
    }
}
