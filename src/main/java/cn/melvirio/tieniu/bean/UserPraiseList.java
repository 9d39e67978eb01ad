package cn.melvirio.tieniu.bean;

import android.text.TextUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

/**
 * 用户点赞列表
 */
public class UserPraiseList implements Serializable, MultiItemEntity {

    public int type;//类型 1课程 2文章 3热门帖子 4普通帖子 5商品

    //文章
    public String articleId;//文章id
    public String articleTitle;//文章名称
    public String articleSubTitle;//文章名称
    public String articleInfo;//文章描述
    public String articleAudio;//文章语音
    public String articleImg;//文章图片
    public String articleAuthor;//文章发布人
    public String articleVideo;//文章视频
    public String articleVideoImg;//文章视频封面
    public String articleClassName;//文章分类
    public int articleMsgCount;//文章评论数量
    public int articleThumbCount;//文章点赞数量
    public int articleShoucangCount;//文章收藏数量
    public int articleShareCount;//文章分享数量

    //帖子
    public String postId;//帖子id
    public String postTitle;//帖子名称
    public String postUserName;//帖子发布人
    public String postInfo;//帖子内容
    public List<String> postImgList;//帖子图片列表
    public String postHideFlag;//1.公开 2.隐藏
    public String quanziTitle;//所属圈子


    @Override
    public int getItemType() {
        return type;
    }

    public String getArticleImage() {
        String image = articleImg;
        if (TextUtils.isEmpty(image)) {
            image = articleVideoImg;
        }
        return image;
    }

    public String getPostImage() {
        if (postImgList != null && postImgList.size() > 0) {
            return postImgList.get(0);
        }
        return "";
    }

}
