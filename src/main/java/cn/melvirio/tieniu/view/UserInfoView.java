/*
 * Base for six views in this package that also need the user's info.
 */
package cn.melvirio.tieniu.view;

import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.tieniu.bean.UserInfo;

public interface UserInfoView extends IBaseView {
	public void setUserInfo(UserInfo user);
}
