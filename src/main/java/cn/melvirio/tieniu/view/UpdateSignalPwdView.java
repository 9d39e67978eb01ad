/*
 * Callbacks for each step of managing the signal password, each passing a type string;
 * resetSignalPwd alone carries no data.
 */
package cn.melvirio.tieniu.view;

import cn.melvirio.aframework.view.IBaseView;

public interface UpdateSignalPwdView extends IBaseView {
	public void openSignalPwdSuccess(String type);
	public void closeSignalPwdSuccess(String type);
	public void setSignalPwdSuccess(String type);
	public void updateSignalPwdSuccess(String type);
	public void findSignalPwdSuccess(String type);
	public void checkSignalPwdSuccess(String type);
	public void resetSignalPwd();
}
