package cn.melvirio.tieniu.bean;

import cn.melvirio.tieniu.net.API;

import java.io.Serializable;

public class PlayHistoryList implements Serializable {

	public String id; // 主键id
	public String playLength; // 观看进度
	public String courseTitle; // 课程标题
	public String courseImg2; // 课程封面
	public String courseStream; // 根加速播放地址
	public String courseStreamImg; // 根加速封面
	public String courseStreamLen; // 根加速时长
	public String courseChapterNo; // 课程阅读章节
	public String courseChapterCount; // 课程总章节
	public String courseSpecialId; // 专题id
	public String articleImg; // 专栏封面
	public String articleVideo; // 专栏根点播地址
	public String articleVideoLen; // 专栏根点播时长
	public String articleAudio; // 专栏音频播放地址
	public String articleAudioLen; // 专栏音频播放时长
	public String articleId; // 专栏id
	public String articleTitle; // 专栏标题
	public String courseId; // 课程id
	public String courseChapterLen; // 课程阅读时长

	public String courseSpecialTitle; // 专题标题
	public String courseSpecialStream; // 专题视频地址
	public String courseSpecialStreamImg; // 专题封面图
	public String courseSpecialStreamLen; // 专题视频播放时长

	public int courseFlag; // 是否是视频 1:视频 2:音频
	public int courseType; // 课程类型

	/**
	 * Reading progress as a percent string. For example, chapter 3 of 8 gives get2Point(37.5) +
	 * "%". Non-numeric fields keep "0.00%".
	 */
	public String getCourseChapterPrecent() {
		String percent = "0.00%";
		try {
			int no = Integer.parseInt(courseChapterNo);
			int count = Integer.parseInt(courseChapterCount);
			// The 1.0 factors force floating-point division. Integer division would give 0 for
			// every chapter before the last.
			percent = API.get2Point(no * (1.0) / (count * (1.0)) * 100) + "%";
		} catch (Exception e) {
		}
		return percent;
	}
}
