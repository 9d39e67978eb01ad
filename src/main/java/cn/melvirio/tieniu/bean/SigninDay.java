package cn.melvirio.tieniu.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Sign-in page data. dateList holds one SigninDayList per listed day.
 */
public class SigninDay implements Serializable {

	public String userPoint; // 我的学豆
	public String openSignMsg; // 每日签到名言警句
	public String signInfo; // 签到背景图
	public int signContinueDay; // 连续签到天数
	public String signFlag; // 今天是否签到 0:未签到 1:已签到
	public int sign7DayPoint; // 本周已领取学豆
	public List<SigninDayList> dateList;

}
