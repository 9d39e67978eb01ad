/*
 * Receives the invite images and the invite rules text for the invitation screen.
 */
package cn.melvirio.tieniu.view;

import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.tieniu.bean.UserInviteImg;

import java.util.List;

public interface UserInviteView extends IBaseView {
	public void setUserInviteImg(List<UserInviteImg> userInviteImg);
	public void setInviteRules(String rules);
}
