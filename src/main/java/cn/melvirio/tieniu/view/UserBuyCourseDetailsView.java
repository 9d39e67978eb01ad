/*
 * Receives the details of a course the user bought, as one object.
 */
package cn.melvirio.tieniu.view;

import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.tieniu.bean.UserBuyCourseDetails;

public interface UserBuyCourseDetailsView extends IBaseView {
	public void setUserBuyCourseDetails(UserBuyCourseDetails details);
}
