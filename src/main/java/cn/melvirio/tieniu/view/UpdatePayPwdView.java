/*
 * Reports setting, changing and recovering the payment password, each with a message.
 */
package cn.melvirio.tieniu.view;

public interface UpdatePayPwdView extends VerifyCodeView {
	public void setPayPwdSuccess(String msg);
	public void updatePayPwdSuccess(String msg);
	public void findPayPwdSuccess(String msg);
}
