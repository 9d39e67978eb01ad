/*
 * Bottom sheet that shares one piece of content through ShareSdkUtils, copies its link, or saves a
 * poster image of it. Each public share method fills the ShareData field, replaces the poster view
 * inside rl_pic with a freshly inflated layout, and then shows the dialog. onClick later reads
 * that ShareData, so a share method has to run before the share or copy buttons do anything
 * useful. The bitmap captured by downloadPic stays in a field until the dismiss listener recycles
 * it.
 */
package cn.melvirio.tieniu.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.melvirio.aframework.app.AfApplication;
import cn.melvirio.aframework.dialog.BaseDialog;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.SpannableStringUtils;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.bean.CircleDynamicList;
import cn.melvirio.tieniu.bean.TopicDetails;
import cn.melvirio.tieniu.net.API;
import cn.melvirio.tieniu.share.ShareData;
import cn.melvirio.tieniu.share.ShareSdkUtils;
import cn.melvirio.tieniu.utils.FastClickUtil;
import cn.melvirio.tieniu.widget.UserAvatarView;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.io.File;
import java.util.HashMap;

/**
 * Serves as the click listener for every button it wires up, and as the fallback
 * PlatformActionListener when no other listener was set.
 */
public class ShareDialog extends BaseDialog implements PlatformActionListener {

	public ShareDialog(Context context) {
		super(context);
	}

	private LinearLayout ll_share;
	private TextView tv_share_wx;
	private TextView tv_share_wzone;
	private TextView tv_share_qq;
	private TextView tv_share_qzone;
	private TextView tv_share_sina;
	private TextView tv_share_url;
	private TextView tv_share_pic;
	private TextView tv_share_cancel;
	/**
	 * Parent of the current poster view; each share method removes the previous poster before
	 * adding a new one, so it holds at most one. rl_pic must be assigned by initDialog before any
	 * share method runs.
	 */
	private RelativeLayout rl_pic;

	@Override
	public Dialog initDialog(Context context) {
		View view = View.inflate(context, R.layout.dialog_share, null);
		ll_share = (LinearLayout) view.findViewById(R.id.ll_share);
		tv_share_wx = (TextView) view.findViewById(R.id.tv_share_wx);
		tv_share_wzone = (TextView) view.findViewById(R.id.tv_share_wzone);
		tv_share_qq = (TextView) view.findViewById(R.id.tv_share_qq);
		tv_share_qzone = (TextView) view.findViewById(R.id.tv_share_qzone);
		tv_share_sina = (TextView) view.findViewById(R.id.tv_share_sina);
		tv_share_url = (TextView) view.findViewById(R.id.tv_share_url);
		tv_share_pic = (TextView) view.findViewById(R.id.tv_share_pic);
		tv_share_cancel = (TextView) view.findViewById(R.id.tv_share_cancel);
		rl_pic = (RelativeLayout) view.findViewById(R.id.rl_pic);

		tv_share_wx.setOnClickListener(this);
		tv_share_wzone.setOnClickListener(this);
		tv_share_qq.setOnClickListener(this);
		tv_share_qzone.setOnClickListener(this);
		tv_share_sina.setOnClickListener(this);
		tv_share_url.setOnClickListener(this);
		tv_share_pic.setOnClickListener(this);
		tv_share_cancel.setOnClickListener(this);

		// The dialog is anchored at the bottom with the input-method slide animation and fills
		// both dimensions; the 0.6f value goes straight to BaseDialog.
		dialog = initDialog(view, context, Gravity.BOTTOM,
				android.R.style.Animation_InputMethod, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, 0.6f);
		// Recycling on dismiss frees the pixel memory of the last poster capture, and nulling the
		// field stops a later dismiss from recycling the same bitmap twice.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				if (bitmap != null) {
					bitmap.recycle();
					bitmap = null;
				}
			}
		});
		return dialog;
	}

	@Override
	public void onClick(View v) {
		// Clicks that FastClickUtil flags as too soon after a previous one are ignored, so a
		// double tap does not fire the action twice.
		if (FastClickUtil.isFastClick()) {
			return;
		}
		if (v.getId() == R.id.tv_share_cancel) {
			dismissDialog();
		} else if (v.getId() == R.id.tv_share_pic) {
			// Toggles the poster preview without closing the dialog.
			if (rl_pic.getVisibility() == View.GONE) {
				rl_pic.setVisibility(View.VISIBLE);
			} else {
				rl_pic.setVisibility(View.GONE);
			}
		} else if (v.getId() == R.id.tv_share_url) {
			// Nothing is copied until a share method has set data, and the dialog stays open after
			// copying.
			if (data != null) {
				AtyUtils.copyText((Activity) context, data.url);
			}
		} else {
			// Each of the five platform buttons maps to its own positive code for ShareSdkUtils.
			// An id outside the switch keeps 0, so no share is attempted, but the dialog is still
			// dismissed.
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
			case R.id.tv_share_sina:
				shareType = 5;
				break;
			}
			if (shareType > 0) {
				// A listener set through setPlatformActionListener takes precedence; otherwise
				// this dialog's empty callbacks receive the result.
				ShareSdkUtils.shareUrl(shareType, data, mPlatformActionListener == null ? this : mPlatformActionListener);
			}
			dismissDialog();
		}
	}

	/**
	 * The setter returns this so it can be chained before a share call, e.g. new
	 * ShareDialog(ctx).setPlatformActionListener(l).shareArticleDetails(...).
	 */
	private PlatformActionListener mPlatformActionListener;

	public ShareDialog setPlatformActionListener(PlatformActionListener platformActionListener) {
		this.mPlatformActionListener = platformActionListener;
		return this;
	}

	/**
	 * All three callbacks are empty, so without an external listener the share result is ignored.
	 */
	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
		
	}

	@Override
	public void onCancel(Platform platform, int action) {

	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {

	}

	/**
	 * Last poster captured by downloadPic; each capture overwrites it, and the dismiss listener
	 * recycles it.
	 */
	private Bitmap bitmap;
	/**
	 * Poster view currently attached to rl_pic, or null before the first share method.
	 */
	private View shareView;
	/**
	 * Payload read by the share and copy-link buttons; every share method that gets past its null
	 * check replaces it.
	 */
	private ShareData data;

	/**
	 * A null bean returns at once, leaving the earlier data and poster in place and the dialog not
	 * shown.
	 */
	public void shareTopicDetails(TopicDetails dataBean) {
		if (dataBean == null) {
			return;
		}
		// Concatenating with "" turns a null image field into the text "null" instead of passing
		// null on.
		data = new ShareData(dataBean.topicTitle, dataBean.topicInfo, "", dataBean.topicImg + "", null, dataBean.shareUrl);
		// Removing the old poster first stops repeated calls on one dialog from stacking posters
		// in rl_pic.
		if (shareView != null) {
			rl_pic.removeView(shareView);
			shareView = null;
		}
		shareView = View.inflate(context, R.layout.dialog_share_topic_details, null);
		ImageView iv_topic_image = (ImageView) shareView.findViewById(R.id.iv_topic_image);
		ImageView iv_download_pic = (ImageView) shareView.findViewById(R.id.iv_download_pic);
		TextView tv_topic_title = (TextView) shareView.findViewById(R.id.tv_topic_title);
		TextView tv_topic_content = (TextView) shareView.findViewById(R.id.tv_topic_content);
		TextView tv_user_name = (TextView) shareView.findViewById(R.id.tv_user_name);
		ImageView iv_share_logo = (ImageView) shareView.findViewById(R.id.iv_share_logo);
		ImageView iv_share_qrcode = (ImageView) shareView.findViewById(R.id.iv_share_qrcode);

		// The QR code is built from shareUrl, so a saved poster carries the link.
		iv_share_qrcode.setImageBitmap(API.createQRImage(dataBean.shareUrl));
		// The poster loads topicShareImg, while the share payload above uses topicImg.
		AfApplication.imageLoader.loadImage(dataBean.topicShareImg + "", iv_topic_image);
		tv_topic_title.setText(dataBean.topicTitle);
		tv_topic_content.setText(dataBean.topicInfo);
		// The download button sits inside the poster itself, which is why downloadPic hides it
		// before capturing.
		iv_download_pic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				downloadPic(v);
			}
		});
		rl_pic.addView(shareView);
		// The dialog is shown only after the poster is attached.
		showDialog();
	}

	/**
	 * Same topic layout as shareTopicDetails, but the content line holds the given talk text, and
	 * an author line is added.
	 */
	public void shareTopicTalkList(TopicDetails dataBean, String talkContent, String userName, String time) {
		if (dataBean == null) {
			return;
		}
		data = new ShareData(dataBean.topicTitle, dataBean.topicInfo, "", dataBean.topicImg + "", null, dataBean.shareUrl);
		if (shareView != null) {
			rl_pic.removeView(shareView);
			shareView = null;
		}
		shareView = View.inflate(context, R.layout.dialog_share_topic_details, null);
		ImageView iv_topic_image = (ImageView) shareView.findViewById(R.id.iv_topic_image);
		ImageView iv_download_pic = (ImageView) shareView.findViewById(R.id.iv_download_pic);
		TextView tv_topic_title = (TextView) shareView.findViewById(R.id.tv_topic_title);
		TextView tv_topic_content = (TextView) shareView.findViewById(R.id.tv_topic_content);
		TextView tv_user_name = (TextView) shareView.findViewById(R.id.tv_user_name);
		ImageView iv_share_logo = (ImageView) shareView.findViewById(R.id.iv_share_logo);
		ImageView iv_share_qrcode = (ImageView) shareView.findViewById(R.id.iv_share_qrcode);
		iv_share_qrcode.setImageBitmap(API.createQRImage(dataBean.shareUrl));
		// 加载图片
		AfApplication.imageLoader.loadImage(dataBean.topicImg + "", iv_topic_image);
		tv_topic_title.setText(dataBean.topicTitle);
		tv_topic_content.setText(talkContent);
		// A dash is prefixed to the name, e.g. "Li" becomes "——Li", and the line is made visible;
		// shareTopicDetails leaves this view as the layout defines it.
		tv_user_name.setText("——" + userName);
		tv_user_name.setVisibility(View.VISIBLE);
		iv_download_pic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				downloadPic(v);
			}
		});
		rl_pic.addView(shareView);
		showDialog();
	}

	public void shareCircleDynamicDetails(CircleDynamicList dataBean) {
		if (dataBean == null) {
			return;
		}
		// Posts without a title use their body as the share title, e.g. postTitle "" with postInfo
		// "abc" gives the title "abc".
		data = new ShareData(TextUtils.isEmpty(dataBean.postTitle) ? dataBean.postInfo : dataBean.postTitle, dataBean.postInfo, "",
				dataBean.getImage() + "", null, dataBean.shareUrl);
		if (shareView != null) {
			rl_pic.removeView(shareView);
			shareView = null;
		}
		shareView = View.inflate(context, R.layout.dialog_share_circle_dynamic_details, null);
		ImageView iv_dynamic_image = (ImageView) shareView.findViewById(R.id.iv_dynamic_image);
		UserAvatarView iv_user_avatar = (UserAvatarView) shareView.findViewById(R.id.iv_user_avatar);
		TextView tv_user_name = (TextView) shareView.findViewById(R.id.tv_user_name);
		ImageView iv_download_pic = (ImageView) shareView.findViewById(R.id.iv_download_pic);
		ImageView iv_san_jiao = (ImageView) shareView.findViewById(R.id.iv_san_jiao);
		TextView tv_dynamic_title = (TextView) shareView.findViewById(R.id.tv_dynamic_title);
		TextView tv_dynamic_content = (TextView) shareView.findViewById(R.id.tv_dynamic_content);
		ImageView iv_share_logo = (ImageView) shareView.findViewById(R.id.iv_share_logo);
		ImageView iv_share_qrcode = (ImageView) shareView.findViewById(R.id.iv_share_qrcode);
		iv_share_qrcode.setImageBitmap(API.createQRImage(dataBean.shareUrl));
		// Only postHideFlag equal to "1" shows the anonymous avatar and a fixed anonymous label.
		// Any other value, null included, shows the poster's real avatar and name.
		if (TextUtils.equals(dataBean.postHideFlag, "1")) {
			iv_user_avatar.setUserAvatarAnonymous(dataBean.vipFlag);
			tv_user_name.setText("匿名用户");
		} else {
			iv_user_avatar.setUserAvatarPhoto(dataBean.postUserPhoto, dataBean.postUserSex,dataBean.vipFlag);
			tv_user_name.setText(dataBean.postUserName);
		}
		AfApplication.imageLoader.loadImage(dataBean.getImage() + "", iv_dynamic_image, R.drawable.share_post_bg);
		tv_dynamic_title.setText(dataBean.postTitle);
		// The title view is hidden when the title is empty, so the poster shows no blank line.
		tv_dynamic_title.setVisibility(TextUtils.isEmpty(dataBean.postTitle) ? View.GONE : View.VISIBLE);
		tv_dynamic_content.setText(dataBean.postInfo);
		iv_download_pic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				downloadPic(v);
			}
		});
		rl_pic.addView(shareView);
		showDialog();
	}

	/**
	 * There is no null check here. An empty shareContent is replaced by a fixed default line in
	 * the share text only, and the poster shows no description.
	 */
	public void shareGoodsDetails(String goodsName, String shareContent, String goodsImage, String shareUrl, String goodsPrice) {
		data = new ShareData(goodsName, TextUtils.isEmpty(shareContent) ? "推荐你个好东西，你懂得～" : shareContent, "", goodsImage + "",
				null, shareUrl);
		if (shareView != null) {
			rl_pic.removeView(shareView);
			shareView = null;
		}
		shareView = View.inflate(context, R.layout.dialog_share_goods_details, null);
		ImageView iv_goods_image = (ImageView) shareView.findViewById(R.id.iv_goods_image);
		ImageView iv_share_logo = (ImageView) shareView.findViewById(R.id.iv_share_logo);
		ImageView iv_download_pic = (ImageView) shareView.findViewById(R.id.iv_download_pic);
		TextView tv_goods_name = (TextView) shareView.findViewById(R.id.tv_goods_name);
		TextView tv_goods_price = (TextView) shareView.findViewById(R.id.tv_goods_price);
		ImageView iv_share_qrcode = (ImageView) shareView.findViewById(R.id.iv_share_qrcode);
		iv_share_qrcode.setImageBitmap(API.createQRImage(shareUrl));
		AfApplication.imageLoader.loadImage(goodsImage + "", iv_goods_image);
		tv_goods_name.setText(goodsName);
		// The price text starts with the currency sign at proportion 0.8, followed by goodsPrice
		// as formatted by API.get2Point.
		tv_goods_price.setText(SpannableStringUtils.getBuilder("¥ ").setProportion(0.8f).append(API.get2Point(goodsPrice)).create());
		iv_download_pic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				downloadPic(v);
			}
		});
		rl_pic.addView(shareView);
		showDialog();
	}

	public void shareCourseDetails(String courseName, String courseIntro, String courseImage, String shareUrl, String coursePrice) {
		data = new ShareData(courseName, courseIntro, "", courseImage + "", null, shareUrl);
		if (shareView != null) {
			rl_pic.removeView(shareView);
			shareView = null;
		}
		shareView = View.inflate(context, R.layout.dialog_share_course_details, null);
		ImageView iv_course_image = (ImageView) shareView.findViewById(R.id.iv_course_image);
		ImageView iv_share_logo = (ImageView) shareView.findViewById(R.id.iv_share_logo);
		ImageView iv_download_pic = (ImageView) shareView.findViewById(R.id.iv_download_pic);
		TextView tv_course_name = (TextView) shareView.findViewById(R.id.tv_course_name);
		TextView tv_course_intro = (TextView) shareView.findViewById(R.id.tv_course_intro);
		ImageView iv_share_qrcode = (ImageView) shareView.findViewById(R.id.iv_share_qrcode);
		iv_share_qrcode.setImageBitmap(API.createQRImage(shareUrl));
		AfApplication.imageLoader.loadImage(courseImage + "", iv_course_image);
		// The course name is wrapped in book-title brackets, e.g. Intro becomes 《Intro》.
		tv_course_name.setText("《" + courseName + "》");
		tv_course_intro.setText(courseIntro);
		iv_download_pic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				downloadPic(v);
			}
		});
		rl_pic.addView(shareView);
		showDialog();
	}

	public void shareArticleDetails(String articleTitle, String articleIntro, String articleImage, String shareUrl, String articleDate) {
		data = new ShareData(articleTitle, articleIntro, "", articleImage + "", null, shareUrl);
		if (shareView != null) {
			rl_pic.removeView(shareView);
			shareView = null;
		}
		shareView = View.inflate(context, R.layout.dialog_share_article_details, null);
		ImageView iv_article_image = (ImageView) shareView.findViewById(R.id.iv_article_image);
		ImageView iv_download_pic = (ImageView) shareView.findViewById(R.id.iv_download_pic);
		TextView tv_article_title = (TextView) shareView.findViewById(R.id.tv_article_title);
		TextView tv_article_content = (TextView) shareView.findViewById(R.id.tv_article_content);
		ImageView iv_share_logo = (ImageView) shareView.findViewById(R.id.iv_share_logo);
		ImageView iv_share_qrcode = (ImageView) shareView.findViewById(R.id.iv_share_qrcode);
		iv_share_qrcode.setImageBitmap(API.createQRImage(shareUrl));
		AfApplication.imageLoader.loadImage(articleImage + "", iv_article_image);
		tv_article_title.setText(articleTitle);
		tv_article_content.setText(articleIntro);
		iv_download_pic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				downloadPic(v);
			}
		});
		rl_pic.addView(shareView);
		showDialog();
	}

	/**
	 * 下载海报
	 * 
	 * @param v 下载按钮，截图时隐藏
	 */
	private void downloadPic(View v) {
		// This check is separate from onClick's, because the download button belongs to the
		// poster, not to the dialog's button row.
		if (FastClickUtil.isFastClick()) {
			return;
		}
		// INVISIBLE keeps the button's space, so the captured poster keeps its layout without the
		// button; GONE would reflow the views before capture.
		v.setVisibility(View.INVISIBLE);
		// Only shareView is captured, not the whole rl_pic, and the result replaces the bitmap
		// field.
		bitmap = API.getViewBitmap(shareView);
		if (bitmap != null) {
			File file = API.saveBitmapToFile(context, bitmap);
			// A toast with the saved path appears only when the file exists; a failed capture or
			// save gives no message.
			if (file != null && file.exists()) {
				AtyUtils.showLong(context, "生成海报成功\n已保存至" + file.getPath() + "文件夹", false);
			}
		}
		// There is no early return after hiding, so the button reappears even when the capture or
		// the save fails.
		v.setVisibility(View.VISIBLE);
	}
}
