/*
 * Receives a requested verification code; extended by the pay password and phone views.
 */
package cn.melvirio.tieniu.view;

import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.tieniu.bean.VerifyCode;

public interface VerifyCodeView extends IBaseView {
	public void setVerifyCode(VerifyCode verifyCode);
}
