/*
 * Shows a bottom dialog with two sets of radio buttons, one for the class format and one for the
 * content type. Each check event records its choice in groupType or courseType. Choosing the group
 * class hides the content-type group, and choosing the small class shows it.
 */
package cn.melvirio.tieniu.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.melvirio.aframework.dialog.BaseDialog;
import cn.melvirio.tieniu.R;

public class GoCourseDialog extends BaseDialog implements CompoundButton.OnCheckedChangeListener {

	private RadioButton btn_group_course, btn_small_course, btn_audio, btn_article, btn_video;
	private TextView tv_confirm;
	private RadioGroup group_course;
	private int groupType; //1小组课堂 2小班授课
	private int courseType; //1文稿 2音频 3视频


	public GoCourseDialog(Context context) {
		super(context);
	}

	@Override
	public Dialog initDialog(Context context) {
		View view = View.inflate(context, R.layout.dialog_go_course, null);
		btn_group_course = (RadioButton) view.findViewById(R.id.btn_group_course);
		btn_small_course = (RadioButton) view.findViewById(R.id.btn_small_course);
		group_course = (RadioGroup) view.findViewById(R.id.group_course);
		btn_article = (RadioButton) view.findViewById(R.id.btn_article);
		btn_audio = (RadioButton) view.findViewById(R.id.btn_audio);
		btn_video = (RadioButton) view.findViewById(R.id.btn_video);
		tv_confirm = (TextView) view.findViewById(R.id.tv_confirm);
		btn_group_course.setOnCheckedChangeListener(this);
		btn_small_course.setOnCheckedChangeListener(this);
		btn_article.setOnCheckedChangeListener(this);
		btn_audio.setOnCheckedChangeListener(this);
		btn_video.setOnCheckedChangeListener(this);
		// These calls run after the listeners are attached, so onCheckedChanged fires and sets
		// groupType 1, courseType 1 and hides group_course. If they ran first, both fields would
		// stay 0 and the visibility would be unchanged.
		btn_group_course.setChecked(true);
		btn_article.setChecked(true);
		tv_confirm.setOnClickListener(this);
		return initBottomInputMethodDialog(view, context);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Uncheck events are ignored, so each field keeps the value of the last button that became
		// checked.
		if (isChecked) {
			switch (buttonView.getId()) {
				case R.id.btn_group_course:
					groupType = 1;
					// INVISIBLE keeps the group's layout space, so switching between the two
					// formats does not resize the dialog.
					group_course.setVisibility(View.INVISIBLE);
					break;
				case R.id.btn_small_course:
					groupType = 2;
					// Only the small-class choice makes the content-type buttons visible.
					group_course.setVisibility(View.VISIBLE);
					break;
				case R.id.btn_article:
					courseType = 1;
					break;
				case R.id.btn_audio:
					courseType = 2;
					break;
				case R.id.btn_video:
					courseType = 3;
					break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_confirm:
				if(groupType == 1){

				}
				break;
		}
	}
}
