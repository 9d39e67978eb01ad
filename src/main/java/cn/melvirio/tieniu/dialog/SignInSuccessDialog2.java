/*
 * Shows a centered sign-in result popup with no buttons of its own. initDialog finds the two text
 * views and showSignInSuccessDialog fills them before showing, so initDialog must have run first.
 */
package cn.melvirio.tieniu.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.melvirio.aframework.dialog.BaseDialog;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.net.API;

// 签到成功弹出dialog
public class SignInSuccessDialog2 extends BaseDialog {

	private TextView tv_signin_integral, tv_user_integral;

	public SignInSuccessDialog2(Context context) {
		super(context);
	}

	@Override
	public Dialog initDialog(Context context) {
		View view = View.inflate(context, R.layout.dialog_sign_in_success2, null);
		tv_signin_integral = (TextView) view.findViewById(R.id.tv_signin_integral);
		tv_user_integral = (TextView) view.findViewById(R.id.tv_user_integral);
		return initCenterToastDialog(view, context);
	}

	/**
	 * signScore 5 shows "+5". allScore is formatted by API.getFormatCount and then wrapped as "(当前
	 * … 积分)".
	 */
	public void showSignInSuccessDialog(int signScore, int allScore) {
		tv_signin_integral.setText("+" + signScore);
		tv_user_integral.setText("(当前 " + API.getFormatCount(allScore) + " 积分)");
		showDialog();
	}

}
