/*
 * Models a course, with the lower block of fields holding course-group data. The helpers derive
 * what playback and display need: the resume position as text and as milliseconds, which id to use
 * for a course type, numeric prices, tag names and learner avatars. getPlayLength and
 * getSeekToInAdvance share one rule: a saved playLength equal to courseStreamLen counts as no
 * progress.
 */
package cn.melvirio.tieniu.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CourseInfo implements Serializable {

    /**
     * 是否购买,true表示已购买，false表示未购买
     */
    public String buyFlag;
    /**
     * 课程图片
     */
    public String courseImg2;
    /**
     * 课程副标签
     */
    public String courseSubTitle;
    /**
     * 学习数量
     */
    public int studyCount;
    /**
     * 课程id
     */
    public String courseId;
    /**
     * 课程标题
     */
    public String courseTitle;
    /**
     * 课程片长信息
     */
    public String courseStreamLen;
    /**
     * 课程是否是直播
     */
    public String courseFlag;
    /**
     * 课程单价
     */
    public String coursePrice;
    /**
     * 课程原价
     */
    public String courseOriginalPrice;
    /**
     * 课程类型：1：男学课程；2：女学课程
     */
    public String courseType;
    /**
     * 是否VIP专享
     */
    public String courseVipFree;
    /**
     * 课程状态：2待发布、3定时发布、4已发布、0删除课程
     */
    public String viewFlag;
    /*============ 以下字段为课程组字段 =================*/
    /**
     * 课程id
     */
    public String id;
    /**
     * 是否顾问收藏1:收藏
     */
    public boolean collectFlag;
    /**
     * 课程标题
     */
    public String courseName;
    /**
     * 是否收藏的课程id
     */
    public String collectId;
    /**
     * 课程介绍（2.0没用）
     */
    public String courseInfo;
    /**
     * 作者
     */
    public String courseAuthor;
    /**
     * 课程简介
     */
    public String courseDesc;
    /**
     * 拼课课程id
     */
    public String quanziId;
    /**
     * 分享链接
     */
    public String shareUrl;
    /**
     * 课程分类实体类
     */
    public List<DroidCardList> studyUserList;
    /**
     * 分享标识
     */
    public boolean shareFlag;
    /**
     * 点赞标识
     */
    public boolean thumbFlag;
    /**
     * 课程id
     */
    public String thumbId;
    /**
     * 视频时长
     */
    public String playLength;
    /**
     * 视频连接
     */
    public String courseStream;
    /**
     * 视频封面
     */
    public String courseStreamImg;
    /**
     * 详情介绍
     */
    public String courseImg1;
    /**
     * 详情第二张图片
     */
    public String courseImg3;
    /**
     * 课程标签
     */
    public List<GoodsTagList> courseTagList;
    /**
     * 美豆积分
     */
    public String coursePoint;
    /**
     * 可播放时长课程总时长
     */
    public int courseChapterNow;
    /**
     * 课程总时长
     */
    public String courseChapterLen;
    /**
     * 课程共几章
     */
    public int courseChapterCount;
    /**
     * 第几章
     */
    public int courseChapterNo;
    /**
     * 点的数量
     */
    public int courseThumbCount;
    /**
     * 分享的数量
     */
    public int courseShareCount;
    /**
     * 收藏的数量
     */
    public int courseShoucangCount;
    /**
     * 观看数量
     */
    public int courseScanCount;

    /**
     * Returns playLength when it is non-empty and differs from courseStreamLen, otherwise
     * "00:00:00".
     */
    public String getPlayLength() {
        String playLength = "00:00:00";
        if (!TextUtils.isEmpty(this.playLength) && !TextUtils.equals(this.playLength, courseStreamLen)) {
            return this.playLength;
        }
        return playLength;
    }

    /**
     * The parameter shadows the string field courseFlag; a value of 1 picks courseId, and any
     * other value picks id.
     */
    public String getCourseId(int courseFlag) {
        if (courseFlag == 1) {// 拼课类型[1 拼课 2视频课程 3音频课程]
            return courseId;
        }
        return id;
    }

    /**
     * Both price getters return 0 for null or non-numeric text; "12.5" gives 12.5.
     */
    public double getCourseOriginalPrice() {
        double price = 0;
        try {
            price = Double.parseDouble(courseOriginalPrice);
        } catch (Exception e) {
        }
        return price;
    }

    public double getCoursePrice() {
        double price = 0;
        try {
            price = Double.parseDouble(coursePrice);
        } catch (Exception e) {
        }
        return price;
    }

    /**
     * Maps each tag to its tagName. courseTagList must be non-null, or the loop throws
     * NullPointerException.
     */
    public List<String> getTagList() {
        List<String> tags = new ArrayList<String>();
        for (GoodsTagList tag : courseTagList) {
            tags.add(tag.tagName);
        }
        return tags;
    }

    /**
     * Collects each learner's photo in order; studyUserList must be non-null.
     */
    public List<String> getStudyUserListList() {
        List<String> studyUserList = new ArrayList<String>();
        for (DroidCardList userList : this.studyUserList) {
            studyUserList.add(userList.photo);
        }
        return studyUserList;
    }

    /**
     * Converts playLength in "HH:MM:SS" form to milliseconds; for example, "01:02:03" gives 3723
     * seconds, returned as 3723000. The result stays 0 when playLength equals courseStreamLen, or
     * when any part fails to parse, including a null playLength. This holds because current is
     * assigned only after every part parses.
     */
    public long getSeekToInAdvance() {
        // 播放进度（秒），解析失败时从头开始
        int current = 0;
        if (!TextUtils.equals(playLength, courseStreamLen)) {
            int hour = 0;
            int min = 0;
            int sec = 0;
            try {
                String[] times = playLength.split(":");
                if (times.length > 0) {
                    hour = Integer.parseInt(times[0]);
                }
                if (times.length > 1) {
                    min = Integer.parseInt(times[1]);
                }
                if (times.length > 2) {
                    sec = Integer.parseInt(times[2]);
                }
                current = hour * 3600 + min * 60 + sec;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Multiplying by 1000L makes the product a long, so large second counts do not overflow
        // int.
        return current * 1000L;
    }
}
