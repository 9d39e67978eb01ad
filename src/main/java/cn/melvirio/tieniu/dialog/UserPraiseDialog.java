/*
 * Shows a centered popup with how many likes a user has collected. initDialog finds the name and
 * count views and makes the confirm button dismiss. showUserPraiseDialog fills both views and
 * shows the dialog, so initDialog must have run first.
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
import cn.melvirio.tieniu.net.API;

public class UserPraiseDialog extends BaseDialog {

	private TextView tv_user_name, tv_praise_count, tv_dialog_confirm;

	public UserPraiseDialog(Context context) {
		super(context);
	}

	@Override
	public Dialog initDialog(Context context) {
		View view = View.inflate(context, R.layout.dialog_user_praise, null);
		tv_user_name = (TextView) view.findViewById(R.id.tv_user_name);
		tv_praise_count = (TextView) view.findViewById(R.id.tv_praise_count);
		tv_dialog_confirm = (TextView) view.findViewById(R.id.tv_dialog_confirm);
		tv_dialog_confirm.setOnClickListener(this);
		return initCenterToastDialog(view, context);
	}

	@Override
	public void onClick(View v) {
		dismissDialog();
	}

	/**
	 * The name is set as given. The count is formatted by API.getFormatCount, enlarged to 1.2
	 * times and colored with colorRedTopic, and it sits between "共获得 " and " 个赞".
	 */
	public void showUserPraiseDialog(String name, int count) {
		tv_user_name.setText(name);
		tv_praise_count.setText(SpannableStringUtils
				.getBuilder("共获得 ")
				.append(API.getFormatCount(count)).setProportion(1.2f)
				.setForegroundColor(ContextCompat.getColor(context, R.color.colorRedTopic))
				.append(" 个赞").create());
		showDialog();
	}

}
