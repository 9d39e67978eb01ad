/*
 * Shows a centered agreement popup before a balance withdrawal. initDialog loads agreement HTML
 * from the cached app config into a WebView. showWithdrawalAgreementDialog stores the balance and
 * shows the dialog, and confirming starts AddWithdrawalActivity with that balance.
 */
package cn.melvirio.tieniu.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import cn.melvirio.aframework.dialog.BaseDialog;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.SpUtils;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.bean.AppConfig;
import cn.melvirio.tieniu.ui.fifth.activity.AddWithdrawalActivity;
import cn.melvirio.tieniu.utils.FastClickUtil;

import com.alibaba.fastjson.JSON;

public class WithdrawalAgreementDialog extends BaseDialog {

	private WebView mWebView;
	private TextView tv_cancel, tv_confirm;

	private double balance;

	public WithdrawalAgreementDialog(Context context) {
		super(context);
	}

	@Override
	public Dialog initDialog(Context context) {
		View view = View.inflate(context, R.layout.dialog_withdrawal_agreement, null);
		mWebView = (WebView) view.findViewById(R.id.mWebView);
		AtyUtils.cancelLongClick(mWebView);
		// This reads the app config JSON string saved under "app_config" and parses it with
		// fastjson into AppConfig.
		String app_config = (String) SpUtils.getData(context, "app_config", "");
		AppConfig data = JSON.parseObject(app_config, AppConfig.class);
		// A style rule keeps images within the WebView width. When parsing gives null, the body is
		// left empty. The text is read here in initDialog, not on each show.
		mWebView.loadDataWithBaseURL("http://admin.example", "<style> img { max-width:100% ; height:auto;} </style><div style=\"margin:0 8px;\">" + (data == null ? "" : data.userTixianInfo), "text/html", "UTF-8", null);
		tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
		tv_cancel.setOnClickListener(this);
		tv_confirm = (TextView) view.findViewById(R.id.tv_confirm);
		tv_confirm.setOnClickListener(this);
		return initCenterToastDialog(view, context);
	}

	@Override
	public void onClick(View v) {
		if (!FastClickUtil.isFastClick()) {
			switch (v.getId()) {
				// Cancel only falls through to the dismiss below.
				case R.id.tv_cancel:
					break;
				case R.id.tv_confirm:
					// balance is the value from the last show call, or 0.0 if there was none.
					context.startActivity(new Intent(context, AddWithdrawalActivity.class)
							.putExtra("balance", balance));
					break;
				// Any other id returns early and leaves the dialog open.
				default:
					return;
			}
			dismissDialog();
		}
	}

	public void showWithdrawalAgreementDialog(double balance) {
		this.balance = balance;
		showDialog();
	}
}
