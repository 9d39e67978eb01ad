/*
 * Shows a centered sign-in success popup whose confirm button only dismisses it. initDialog finds
 * the views and wires the button, and showSignInSuccessDialog writes into the view found there, so
 * initDialog must have run first.
 */
package cn.melvirio.tieniu.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import cn.melvirio.aframework.dialog.BaseDialog;
import cn.melvirio.aframework.utils.SpannableStringUtils;
import cn.melvirio.tieniu.R;

// 签到成功弹出dialog
public class SignInSuccessDialog extends BaseDialog {

	private TextView tv_signin_rules, tv_dialog_confirm;

	public SignInSuccessDialog(Context context) {
		super(context);
	}

	@Override
	public Dialog initDialog(Context context) {
		View view = View.inflate(context, R.layout.dialog_sign_in_success, null);
		tv_signin_rules = (TextView) view.findViewById(R.id.tv_signin_rules);
		tv_dialog_confirm = (TextView) view.findViewById(R.id.tv_dialog_confirm);
		tv_dialog_confirm.setOnClickListener(this);
		return initCenterToastDialog(view, context);
	}

	@Override
	public void onClick(View v) {
		dismissDialog();
	}

	/**
	 * The day count is fixed at 7 and drawn in the theme color, and only the score varies. For
	 * example, signScore 10 gives "连续签到 7 天可得10积分".
	 */
	public void showSignInSuccessDialog(int signScore) {
		tv_signin_rules.setText(SpannableStringUtils
				.getBuilder("连续签到 ")
				.append("7").setForegroundColor(ContextCompat.getColor(context, R.color.colorTheme))
				.append(" 天可得" + signScore + "积分").create());
		showDialog();
	}

}
