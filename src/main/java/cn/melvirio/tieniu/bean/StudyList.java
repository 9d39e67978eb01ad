/*
 * Describes a course in study lists, with helpers for its chapter label and for the counter it
 * shows.
 */
package cn.melvirio.tieniu.bean;

import java.io.Serializable;
import java.util.List;

public class StudyList implements Serializable {

	public String id; // 主键id
	public String courseTitle; // 课程标题
	public String courseImg2; // 课程类型配图
	public String courseImg1; // 封面图
	public int courseType; // 0:课程 1:微课
	public int courseFlag;
	public double coursePrice; // 课程金额
	public int courseScanCount;// 浏览人数
	public int studyCount; // 学习人数
	public int courseChapterCount;// 课程章节总数，视频章节数
	public List<GoodsTagList> courseTagList;
	public String courseSubTitle; // 课程子标题
	public String courseVipFree; // 是否年度会员免费观看 0.否 1.是
	public String courseChapterLen; // 课程视频总时长

	public String courseStreamLen; // 根加速音频播放长度
	public int totalCount; // 学习总人数
	public List<GoodsTagList> tienCourseTagList;

	/**
	 * courseType 1 gives "微课" and any other value gives "8节课" for 8 chapters, whereas
	 * PromoteProductList tests for "0".
	 */
	public String getCourseChapterCount() {
		return courseType == 1 ? "微课" : (courseChapterCount + "节课");
	}

	public double getCoursePrice() {
		return coursePrice;
	}

	/**
	 * A price of exactly 0 shows courseScanCount; any other price shows studyCount.
	 */
	public int getCount() {
		return getCoursePrice() == 0 ? courseScanCount : studyCount;
	}

}
