/*
 * Shows a bottom action menu for a user's course list and reports the chosen row as an integer
 * through the OnCallbackListener passed to the constructor. The top row sends 1 and share sends 2,
 * while cancel sends nothing.
 */
package cn.melvirio.tieniu.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.melvirio.aframework.dialog.BaseDialog;
import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.utils.FastClickUtil;

/** 用户课程列表的更多dialog */
public class UserCourseListDialog extends BaseDialog {

	private TextView tv_top, tv_share, tv_cancel;

	public UserCourseListDialog(Context context, OnCallbackListener onCallbackListener) {
		super(context, onCallbackListener);
	}

	@Override
	public Dialog initDialog(Context context) {
		View view = View.inflate(context, R.layout.dialog_user_course_list, null);
		tv_top = (TextView) view.findViewById(R.id.tv_top);
		tv_share = (TextView) view.findViewById(R.id.tv_share);
		tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
		tv_top.setOnClickListener(this);
		tv_share.setOnClickListener(this);
		tv_cancel.setOnClickListener(this);
		return initBottomInputMethodDialog(view, context);
	}

	@Override
	public void onClick(View v) {
		// Fast clicks are ignored and leave the menu open.
		if (!FastClickUtil.isFastClick()) {
			if (onCallbackListener != null) {
				switch (v.getId()) {
				case R.id.tv_top:
					onCallbackListener.onCallback(1);
					break;
				case R.id.tv_share:
					onCallbackListener.onCallback(2);
					break;
				}
			}
			// The menu closes after any non-fast click, even when no listener was given.
			dismissDialog();
		}
	}

}
