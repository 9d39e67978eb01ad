/*
 * Sign-in screen callbacks: sign-in data and day record, goods and course lists sharing one item
 * type, the VIP year card image, and the results of signing in and toggling the reminder.
 */
package cn.melvirio.tieniu.view;

import cn.melvirio.tieniu.bean.IntegralCourseGoodsList;
import cn.melvirio.tieniu.bean.SignInData;
import cn.melvirio.tieniu.bean.SigninDay;

import java.util.List;

public interface UserSignInView extends UserInfoView {
	public void setSignInData(SignInData data);
	public void setSigninDay(SigninDay signinDay);
	public void setGoodsList(List<IntegralCourseGoodsList> goodsList);
	public void setCourseList(List<IntegralCourseGoodsList> courseList);
	public void setVipYearCardImg(String vipYearCardImg);
	public void signInSuccess();
	public void signInPushSuccess(boolean isSingle);
}
