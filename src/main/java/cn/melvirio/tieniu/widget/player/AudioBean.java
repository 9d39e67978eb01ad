/*
 * Serializable record of one playable audio item, either an article (type 0) or a course special
 * (type 1), set by whichever constructor is used. Duration and progress are kept as
 * colon-separated strings. getPlayTime and getPlayProgress parse those strings into milliseconds,
 * and getId picks the identifier that matches the type.
 */
package cn.melvirio.tieniu.widget.player;

import android.text.TextUtils;

import java.io.Serializable;

public class AudioBean implements Serializable {

	private int type;// 0-工作室文章，1-课程专题，默认0
	private String articleId;// 文章Id
	private String courseId;// 课程Id
	private String courseSpecialId;// 课程专题Id
	private String url;// 音频播放url
	private String name;// 音频名称
	private String image;// 音频图片
	private String time;// 音频时长
	private String progress;// 音频进度----最小单位：秒

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getArticleId() {
		return articleId;
	}

	public void setArticleId(String articleId) {
		this.articleId = articleId;
	}

	public String getCourseId() {
		return courseId;
	}

	public void setCourseId(String courseId) {
		this.courseId = courseId;
	}

	public String getCourseSpecialId() {
		return courseSpecialId;
	}

	public void setCourseSpecialId(String courseSpecialId) {
		this.courseSpecialId = courseSpecialId;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getProgress() {
		return progress;
	}

	public void setProgress(String progress) {
		this.progress = progress;
	}

	/**
	 * Returns 0 when progress equals time, so an item whose saved progress reached its full length
	 * starts from the beginning. Parts are read left to right as hours, minutes and seconds, so
	 * "00:01:30" gives 90 s, which becomes 90000 ms, while "05:30" is read as 5 h 30 min.
	 */
	public long getPlayProgress() {
		int playProgress = 0;
		if (!TextUtils.equals(progress, time)) {
			int hour = 0, min = 0, sec = 0;
			try {
				String[] time = progress.split(":");
				if (time.length > 0) {
					hour = Integer.parseInt(time[0]);
				}
				if (time.length > 1) {
					min = Integer.parseInt(time[1]);
				}
				if (time.length > 2) {
					sec = Integer.parseInt(time[2]);
				}
				playProgress = hour * 3600 + min * 60 + sec;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// The int seconds value is multiplied by a long literal, so the millisecond result is
		// computed as a long.
		return playProgress * 1000L;
	}

	/**
	 * Parses time the same way as getPlayProgress, without the equality check. A null or malformed
	 * time yields 0.
	 */
	public long getPlayTime() {
		int playTime = 0;
		int hour = 0, min = 0, sec = 0;
		try {
			String[] time = this.time.split(":");
			if (time.length > 0) {
				hour = Integer.parseInt(time[0]);
			}
			if (time.length > 1) {
				min = Integer.parseInt(time[1]);
			}
			if (time.length > 2) {
				sec = Integer.parseInt(time[2]);
			}
			playTime = hour * 3600 + min * 60 + sec;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return playTime * 1000L;
	}

	public AudioBean() {
		super();
	}

	/**
	 * Article item: type is fixed at 0, and courseId and courseSpecialId stay null.
	 */
	public AudioBean(String articleId, String url, String name, String image, String time, String progress) {
		this.type = 0;
		this.articleId = articleId;
		this.url = url;
		this.name = name;
		this.image = image;
		this.time = time;
		this.progress = progress;
	}

	/**
	 * Course item: type is fixed at 1, and articleId stays null.
	 */
	public AudioBean(String courseId, String courseSpecialId, String url, String name, String image, String time, String progress) {
		this.type = 1;
		this.courseId = courseId;
		this.courseSpecialId = courseSpecialId;
		this.url = url;
		this.name = name;
		this.image = image;
		this.time = time;
		this.progress = progress;
	}

	/**
	 * 获取播放器id
	 */
	public String getId() {
		// Any type other than 0 is treated as a course and returns courseSpecialId.
		return type == 0 ? articleId : courseSpecialId;
	}

}
