/*
 * Receives the app version record alongside inherited user info.
 */
package cn.melvirio.tieniu.view;

import cn.melvirio.tieniu.bean.AppVersion;

public interface UpdateVersionView extends UserInfoView {
	public void setVersion(AppVersion version);
}
