/*
 * Shows a centered playback settings dialog with radio buttons for five speeds and two
 * resolutions. Checking a speed applies it to the current player through the static setPlaySpeed,
 * tells the listener, and closes. Checking a resolution only tells the listener and closes,
 * leaving the change to the caller. The defaults are 1.0x and 720.
 */
package cn.melvirio.tieniu.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.melvirio.aframework.dialog.BaseDialog;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.widget.player.JZMediaPLDroidPlayer;
import cn.jzvd.JZMediaManager;

public class VideoSettingDialog extends BaseDialog {

	private RadioGroup rg_audio_speed, rg_audio_role;
	private RadioButton rb_audio_speed200, rb_audio_speed150, rb_audio_speed125, rb_audio_speed100, rb_audio_speed075;
	private RadioButton rb_audio_role480, rb_audio_role720;
	private OnVideoSettingListener mOnVideoSettingListener;

	public VideoSettingDialog(Context context) {
		super(context);
	}

	@Override
	public Dialog initDialog(Context context) {
		View view = View.inflate(context, R.layout.dialog_video_setting, null);
		rg_audio_speed = (RadioGroup) view.findViewById(R.id.rg_audio_speed);
		rb_audio_speed200 = (RadioButton) view.findViewById(R.id.rb_audio_speed200);
		rb_audio_speed150 = (RadioButton) view.findViewById(R.id.rb_audio_speed150);
		rb_audio_speed125 = (RadioButton) view.findViewById(R.id.rb_audio_speed125);
		rb_audio_speed100 = (RadioButton) view.findViewById(R.id.rb_audio_speed100);
		rb_audio_speed075 = (RadioButton) view.findViewById(R.id.rb_audio_speed075);
		rg_audio_role = (RadioGroup) view.findViewById(R.id.rg_audio_role);
		rb_audio_role480 = (RadioButton) view.findViewById(R.id.rb_audio_role480);
		rb_audio_role720 = (RadioButton) view.findViewById(R.id.rb_audio_role720);
		// The defaults are checked before any listener is attached, so building the dialog fires
		// no callbacks and does not dismiss it.
		rb_audio_speed100.setChecked(true);
		rb_audio_role720.setChecked(true);
		rb_audio_speed200.setOnCheckedChangeListener(new SpeedChangeListener());
		rb_audio_speed150.setOnCheckedChangeListener(new SpeedChangeListener());
		rb_audio_speed125.setOnCheckedChangeListener(new SpeedChangeListener());
		rb_audio_speed100.setOnCheckedChangeListener(new SpeedChangeListener());
		rb_audio_speed075.setOnCheckedChangeListener(new SpeedChangeListener());
		rb_audio_role480.setOnCheckedChangeListener(new RoleChangeListener());
		rb_audio_role720.setOnCheckedChangeListener(new RoleChangeListener());
		return initDialog(view, context, Gravity.CENTER, android.R.style.Animation_Dialog, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0);
	}

	class SpeedChangeListener implements CompoundButton.OnCheckedChangeListener {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// A button losing its check also reaches this listener. Only the button becoming
			// checked acts, so one selection gives one callback.
			if (isChecked) {
				// The speed stays 1.0 if the id matches none of the cases below.
				float speed = 1.0f;
				switch (buttonView.getId()) {
				case R.id.rb_audio_speed200:
					speed = 2.0f;
					break;
				case R.id.rb_audio_speed150:
					speed = 1.5f;
					break;
				case R.id.rb_audio_speed125:
					speed = 1.25f;
					break;
				case R.id.rb_audio_speed100:
					speed = 1.0f;
					break;
				case R.id.rb_audio_speed075:
					speed = 0.75f;
					break;
				}
				// The speed is applied before the listener hears of it, unless setPlaySpeed caught
				// an error.
				setPlaySpeed(speed);
				if (mOnVideoSettingListener != null) {
					mOnVideoSettingListener.onSpeedChanged(speed);
				}
				dismissDialog();
			}
		}
	}

	class RoleChangeListener implements CompoundButton.OnCheckedChangeListener {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if (isChecked) {
				// The value stays 720 when the id matches neither button. It is only passed on as
				// an int and is not applied here.
				int role = 720;
				switch (buttonView.getId()) {
				case R.id.rb_audio_role480:
					role = 480;
					break;
				case R.id.rb_audio_role720:
					role = 720;
					break;
				}
				if (mOnVideoSettingListener != null) {
					mOnVideoSettingListener.onRoleChanged(role);
				}
				dismissDialog();
			}
		}
	}

	public void setOnVideoSettingListener(OnVideoSettingListener mOnVideoSettingListener) {
		this.mOnVideoSettingListener = mOnVideoSettingListener;
	}

	/** 设置播放速度 */
	public static void setPlaySpeed(float speed) {
		// This assumes the active JZMediaManager media interface is a JZMediaPLDroidPlayer. If the
		// cast fails or anything throws, the error is printed and the speed stays as it was.
		// Because the method is static, callers can use it without a dialog instance.
		try {
			((JZMediaPLDroidPlayer) JZMediaManager.instance().jzMediaInterface).setPlaySpeed(speed);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public interface OnVideoSettingListener {
		/** 调整清晰度成功 */
		void onRoleChanged(int role);

		/** 调整速度成功 */
		void onSpeedChanged(float speed);
	}

}
