package cn.melvirio.tieniu.bean;

import android.text.TextUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

/**
 * 用户收藏列表
 */
public class UserCollectList implements Serializable, MultiItemEntity {

    /*1课程
    2文章
    3帖子
    4商品*/

    public int type;//类型 1课程 2文章 3帖子 4商品
    public String id;//收藏id

    //课程
    public String courseId;//课程id
    public String courseTitle;//课程名称
    public String courseSubTitle;//课程副标题
    public List<GoodsTagList> courseTagList;//课程标签
    public String courseImgTxt;//课程描述
    public String courseImg1;//课程照片1
    public String courseImg2;//课程照片2
    public String courseType;//课程类型 0课程 1课程
    public double coursePrice;//课程价格
    public int courseChapterCount;//课程节数
    public int courseScanCount;//课程学习人数
    public int studyCount;//已完成学习人数

    //文章
    public String articleId;//文章id
    public String articleTitle;//文章名称
    public String articleSubTitle;//文章副标题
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

    //商品
    public String goodsId;//商品id
    public String goodsName;//商品名称
    public String goodsImg1;//商品照片1
    public String specsName;//商品规格名称
    public String goodsPrice;//商品积分

    //话题
    public String topicId;// "64128d60-ed1b-41fb-ac83-3b487dca44fe",话题id
    public String topicTitle;// "魔术", 话题名称
    public String topicImg;// 话题图片
    public String topicInfo;// "最新扑克牌魔术网红 教程 专业魔术学校魔术表演", 话题简介
    public String topicTypeLabel;// "知识", 话题分类标签
    public int topicUserCount;// "149009", 用户数量
    public int topicPostCount;// "1125",话题数量

    //话题帖子详情
    public List<String> userImgList;//话题相关的200条随机帖子
    public int voteFlag; // ---  投票标识

    //通用
    public boolean isSelected;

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

    public double getCoursePrice() {
        return coursePrice;

    }

    public int getCount() {
        return getCoursePrice() == 0 ? courseScanCount : studyCount;
    }

    public String getCourseChapterCount() {
        return TextUtils.equals(courseType, "1") ? "微课" : courseChapterCount + "节课";
    }

    public String getPostImage() {
        if (postImgList != null && postImgList.size() > 0) {
            return postImgList.get(0);
        }
        return "";
    }

}
