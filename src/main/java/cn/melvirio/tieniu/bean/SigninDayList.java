/*
 * One sign-in day with its point count; getTodayPoint parses the point string and returns 0 when
 * it is missing or not an integer.
 */
package cn.melvirio.tieniu.bean;

import java.io.Serializable;

public class SigninDayList implements Serializable {

	public String date; // 当前六个月份，签到天
	public String point; // 学豆数

	public int getTodayPoint() {
		int today = 0;
		try {
			today = Integer.parseInt(point);
		} catch (Exception e) {
		}
		return today;
	}
}
