package cn.melvirio.tieniu.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 用户我的课程
 */
public class UserCourseList implements Serializable {

    public String id;//课程id
    public String courseId;//课程id
    public String courseTitle;//课程名称
    public String courseSubTitle;//课程副标题
    public List<GoodsTagList> courseTagList;//课程标签
    public String courseImg1;//课程照片1
    public String courseImg2;//课程照片2
    public String courseType;//课程类型 0课程 1课程
    public int courseChapterCount;//课程节数
    public int courseStudyStatus;//学习状态 2已完成 1未完成
    public String coursePrice;//课程价格
    public String courseStudyLen;//课程学习时长
    public String courseVipFree;//1vip课程（会员专属免费） 0非vip课程
    public String courseFlag;//课程标记 1标记 0未标记
    public String shareUrl;

    public List<String> getTagList() {
        List<String> tags = new ArrayList<>();
        for (GoodsTagList tag : courseTagList) {
            tags.add(tag.tagName);
        }
        return tags;
    }

    public String getCourseChapterCount() {
        return TextUtils.equals(courseType, "0") ? "共" + courseChapterCount + "节课" : "微课";
    }
}
