/*
 * Reports a phone number change; verification codes come through VerifyCodeView.
 */
package cn.melvirio.tieniu.view;

public interface UpdatePhoneView extends VerifyCodeView {
	public void updatePhoneSuccess(String msg);
}
