/*
 * Bottom sheet that shows a ready-made poster (a sign-in card or an invite image) inside rl_pic
 * and lets the user save it or share it as a picture. Each share method swaps in a new poster view
 * and shows the dialog. onClick captures rl_pic as a bitmap and either saves it, or writes it once
 * to shareFile and wraps that path in a ShareData that later share taps reuse. Share buttons leave
 * the dialog open; the PlatformActionListener callbacks close it, and the dismiss listener then
 * deletes shareFile and clears data.
 */
package cn.melvirio.tieniu.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.melvirio.aframework.app.AfApplication;
import cn.melvirio.aframework.dialog.BaseDialog;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.SpUtils;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.bean.UserInviteImg;
import cn.melvirio.tieniu.net.API;
import cn.melvirio.tieniu.share.ShareData;
import cn.melvirio.tieniu.share.ShareSdkUtils;
import cn.melvirio.tieniu.utils.FastClickUtil;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.io.File;
import java.util.HashMap;

public class SharePicDialog extends BaseDialog implements PlatformActionListener {

	public SharePicDialog(Context context) {
		super(context);
	}

	private RelativeLayout rl_pic;
	private LinearLayout ll_share;
	private TextView tv_share_pic;
	private TextView tv_share_wx;
	private TextView tv_share_wzone;
	private TextView tv_share_qq;
	private TextView tv_share_qzone;
	private TextView tv_share_cancel;

	@Override
	public Dialog initDialog(Context context) {
		View view = View.inflate(context, R.layout.dialog_share_pic, null);
		rl_pic = (RelativeLayout) view.findViewById(R.id.rl_pic);
		ll_share = (LinearLayout) view.findViewById(R.id.ll_share);
		tv_share_pic = (TextView) view.findViewById(R.id.tv_share_pic);
		tv_share_wx = (TextView) view.findViewById(R.id.tv_share_wx);
		tv_share_wzone = (TextView) view.findViewById(R.id.tv_share_wzone);
		tv_share_qq = (TextView) view.findViewById(R.id.tv_share_qq);
		tv_share_qzone = (TextView) view.findViewById(R.id.tv_share_qzone);
		tv_share_cancel = (TextView) view.findViewById(R.id.tv_share_cancel);

		tv_share_wx.setOnClickListener(this);
		tv_share_wzone.setOnClickListener(this);
		tv_share_qq.setOnClickListener(this);
		tv_share_qzone.setOnClickListener(this);
		tv_share_pic.setOnClickListener(this);
		tv_share_cancel.setOnClickListener(this);

		dialog = initBottomInputMethodDialog(view, context);
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				// Only the temporary share file is deleted; an image written by the save button is
				// not kept in shareFile, so it remains.
				if (shareFile != null && shareFile.exists()) {
					shareFile.delete();
					shareFile = null;
				}
				// 图片文件已删除，下次分享重新生成
				data = null;
			}
		});
		return dialog;
	}

	private View shareView;
	private File shareFile;

	/**
	 * The user line reads the nickname stored under user_nick_name, with "" passed as the default.
	 * day fills the study-count line, e.g. day 12 ends it with 已学习12天.
	 */
	public void shareSignIn(String image, String qrcode, int day, String dayStr, String monthYearStr, String msgStr) {
		if (shareView != null) {
			rl_pic.removeView(shareView);
			shareView = null;
		}
		shareView = View.inflate(context, R.layout.dialog_share_sign_in, null);
		ImageView iv_signin_bg = (ImageView) shareView.findViewById(R.id.iv_signin_bg);//背景图
		TextView tv_day = (TextView) shareView.findViewById(R.id.tv_day);//天
		 TextView tv_month_year = (TextView) shareView.findViewById(R.id.tv_month_year);//月年
		 TextView tv_message = (TextView) shareView.findViewById(R.id.tv_message);//寄语
		TextView tv_user_name = (TextView) shareView.findViewById(R.id.tv_user_name);
		TextView tv_study_day = (TextView) shareView.findViewById(R.id.tv_study_day);
		ImageView iv_share_qrcode = (ImageView) shareView.findViewById(R.id.iv_share_qrcode);
		// 加载图片
		AfApplication.imageLoader.loadImage(image + "", iv_signin_bg, R.drawable.signin_bg_default);
		AfApplication.imageLoader.loadImage(qrcode + "", iv_share_qrcode);
		tv_day.setText(dayStr);
		tv_month_year.setText(monthYearStr);
		tv_message.setText(msgStr);

		tv_user_name.setText("我是 " + (String) SpUtils.getData(context, "user_nick_name", ""));
		tv_study_day.setText("我在「铁牛爱经」已学习" + day + "天");
		rl_pic.addView(shareView);
		showDialog();
	}

	/**
	 * A null invite bean does nothing: the old poster stays and the dialog is not shown.
	 */
	public void shareUserInviteImg(UserInviteImg data) {
		if (data != null) {
			if (shareView != null) {
				rl_pic.removeView(shareView);
				shareView = null;
			}
			shareView = View.inflate(context, R.layout.dialog_share_user_invite_data, null);
			ImageView iv_share_image = (ImageView) shareView.findViewById(R.id.iv_share_image);
			ImageView iv_share_logo = (ImageView) shareView.findViewById(R.id.iv_share_logo);
			ImageView iv_share_qrcode = (ImageView) shareView.findViewById(R.id.iv_share_qrcode);
			AfApplication.imageLoader.loadImage(data.inviteImg + "", iv_share_image);
			AfApplication.imageLoader.loadImage(data.qrCode + "", iv_share_qrcode);
			rl_pic.addView(shareView);
			showDialog();
		}
	}

	@Override
	public void onClick(View v) {
		if (FastClickUtil.isFastClick()) {
			return;
		}
		if (v.getId() == R.id.tv_share_cancel) {
			dismissDialog();
		} else if (v.getId() == R.id.tv_share_pic) {
			// Captures the whole rl_pic container, then dismisses whether or not the save
			// succeeded.
			Bitmap bitmap = API.getViewBitmap(rl_pic);
			File file = API.saveBitmapToFile(context, bitmap);
			if (file != null && file.exists()) {
				AtyUtils.showLong(context, "图片已保存至" + file.getPath() + "文件夹", false);
			}
			dismissDialog();
		} else {
			// The poster is written to a file only on the first share tap, and later taps reuse
			// data until dismiss clears it. If saving fails, nothing is shared and the dialog
			// stays open.
			if (data == null) {
				Bitmap bitmap = API.getViewBitmap(rl_pic);
				shareFile = API.saveBitmapToFile(context, bitmap);
				if (shareFile == null) {
					return;
				}
				data = new ShareData();
				data.imagePath = shareFile.getAbsolutePath();
			}
			// Four buttons map to the same codes ShareDialog uses; results always report back to
			// this dialog.
			int shareType = 0;
			switch (v.getId()) {
			case R.id.tv_share_wx:
				shareType = 3;
				break;
			case R.id.tv_share_wzone:
				shareType = 4;
				break;
			case R.id.tv_share_qq:
				shareType = 1;
				break;
			case R.id.tv_share_qzone:
				shareType = 2;
				break;
			}
			if (shareType > 0) {
				ShareSdkUtils.sharePic(shareType, data, this);
			}
		}
	}

	private ShareData data;

	/**
	 * Cancel, error and completion all dismiss the dialog, which in turn deletes the temporary
	 * share file.
	 */
	@Override
	public void onCancel(Platform platform, int action) {
		dismissDialog();
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		dismissDialog();
	}

	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
		dismissDialog();
	}
}
