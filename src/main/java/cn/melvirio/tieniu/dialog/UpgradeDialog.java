/*
 * Shows a non-cancelable upgrade prompt filled from an AppVersion. showUpgradeDialog stores the
 * version and sets the title and content, and onClick later uses the stored download path and
 * force flag, so a show call must come before any click. Confirm opens the download path in the
 * browser. Exit either dismisses or, for a forced upgrade, finishes the host activity.
 */
package cn.melvirio.tieniu.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.melvirio.aframework.dialog.BaseDialog;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.bean.AppVersion;
import cn.melvirio.tieniu.utils.FastClickUtil;

/**
 * 升级提醒
 */
public class UpgradeDialog extends BaseDialog {

	private AppVersion appversion;

	private TextView tv_title, tv_content, tv_confirm, tv_exit;

	public UpgradeDialog(Context context) {
		super(context);
	}

	@Override
	public Dialog initDialog(Context context) {
		View view = View.inflate(context, R.layout.dialog_upgrade, null);
		tv_title = (TextView) view.findViewById(R.id.tv_title);
		tv_content = (TextView) view.findViewById(R.id.tv_content);
		tv_confirm = (TextView) view.findViewById(R.id.tv_confirm);
		tv_exit = (TextView) view.findViewById(R.id.tv_exit);
		tv_confirm.setOnClickListener(this);
		tv_exit.setOnClickListener(this);
		dialog = initCenterToastDialog(view, context);
		// The back key and outside taps cannot close the dialog, so its two buttons are the only
		// way out.
		dialog.setCancelable(false);
		return dialog;
	}

	@Override
	public void onClick(View v) {
		if (!FastClickUtil.isFastClick()) {
			switch (v.getId()) {
			case R.id.tv_confirm:
				AtyUtils.openBrowser((Activity) context, appversion.androidfilepath);
				dismissDialog();
				break;
			case R.id.tv_exit:
				// With androidisupdate "1", exit finishes the Activity behind the dialog instead
				// of dismissing it. Any other value, null included, just dismisses.
				if (TextUtils.equals(appversion.androidisupdate, "1")) {// 1强制升级，0可选升级
					((Activity) context).finish();
				} else {
					dismissDialog();
				}
				break;
			}
		}
	}

	public void showUpgradeDialog(AppVersion data) {
		this.appversion = data;
		// A null version leaves the dialog hidden and the stored field null.
		if (appversion != null) {
			tv_title.setText(appversion.androidtitle);
			tv_content.setText(appversion.androidcontents);
			showDialog();
		}
	}

}
