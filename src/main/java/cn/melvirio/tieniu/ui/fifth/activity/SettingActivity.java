/*
 * Settings screen that sends most rows to other screens, toggles two download switches through the
 * presenter, clears the app cache and logs the user out. initData shows the cache size and asks
 * SettingPresenter for the saved settings, which come back through setSettingData. The two
 * download flags change only when the presenter calls setDownloadVoiceSuccess or
 * setDownloadVideoSuccess, and those calls also redraw the switch icons. Logout clears local data
 * and the push alias, waits a fixed delay, posts a LoginEvent on the bus and finishes with
 * RESULT_OK.
 */
package cn.melvirio.tieniu.ui.fifth.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.melvirio.aframework.dialog.DefaultHintDialog;
import cn.melvirio.aframework.listener.ConfirmHintDialogListener;
import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.SpUtils;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.base.BaseActivity;
import cn.melvirio.tieniu.bean.SettingData;
import cn.melvirio.tieniu.event.LoginEvent;
import cn.melvirio.tieniu.jpush.JPushUtils;
import cn.melvirio.tieniu.presenter.SettingPresenter;
import cn.melvirio.tieniu.utils.FastClickUtil;
import cn.melvirio.tieniu.view.SettingView;

import zm.bus.event.BusProvider;

/**
 * 设置
 * 
 */
public class SettingActivity extends BaseActivity<SettingPresenter> implements
		View.OnClickListener, SettingView {

	private TextView tv_safe, tv_pay_pwd, tv_signal_pwd, tv_push_setting,
			tv_open_used_voice, tv_open_used_video,
			tv_cache_size, tv_update_app, tv_about, tv_quit;
	private RelativeLayout rl_clear_cache;

	/**
	 * These flags hold the last value the presenter reported, not the last tap; onClick sends the
	 * opposite of this value.
	 */
	private boolean isDownloadVoice; // 是否下载动态语音
	private boolean isDownloadVideo; // 是否下载动态视频

	/**
	 * 返回自定义标题栏
	 */
	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(mActivity)
				.setBackImage(R.drawable.back_black).setTitle("设置").create();
	}

	/**
	 * 指定当前Activity视图文件
	 */
	@Override
	public void initContent(Bundle savedInstanceState) {
		setContent(R.layout.activity_setting);
	}

	/**
	 * 初始化控件
	 */
	@Override
	public void initView() {
		super.initView();
		tv_safe = (TextView) findViewById(R.id.tv_safe);
		tv_pay_pwd = (TextView) findViewById(R.id.tv_pay_pwd);
		tv_signal_pwd = (TextView) findViewById(R.id.tv_signal_pwd);
		tv_push_setting = (TextView) findViewById(R.id.tv_push_setting);
		tv_open_used_voice = (TextView) findViewById(R.id.tv_open_used_voice);
		tv_open_used_video = (TextView) findViewById(R.id.tv_open_used_video);
		rl_clear_cache = (RelativeLayout) findViewById(R.id.rl_clear_cache);
		tv_cache_size = (TextView) findViewById(R.id.tv_cache_size);
		tv_update_app = (TextView) findViewById(R.id.tv_update_app);
		tv_about = (TextView) findViewById(R.id.tv_about);
		tv_quit = (TextView) findViewById(R.id.tv_quit);
		tv_safe.setOnClickListener(this);
		tv_pay_pwd.setOnClickListener(this);
		tv_signal_pwd.setOnClickListener(this);
		tv_push_setting.setOnClickListener(this);
		tv_open_used_voice.setOnClickListener(this);
		tv_open_used_video.setOnClickListener(this);
		rl_clear_cache.setOnClickListener(this);
		tv_update_app.setOnClickListener(this);
		tv_about.setOnClickListener(this);
		tv_quit.setOnClickListener(this);
	}

	/**
	 * 创建P层对象
	 */
	@Override
	public SettingPresenter initPresenter() {
		return new SettingPresenter();
	}

	/**
	 * 绑定UI接口
	 */
	@Override
	public void onAttachView() {
		mPresenter.onAttach(this);
	}

	/**
	 * 点击事件处理
	 */
	@Override
	public void onClick(View v) {
		// 防快速点击
		if (FastClickUtil.isFastClick()) {
			// Taps that come too close together are dropped, so a double tap cannot open a screen
			// twice or send two toggle requests.
			return;
		}
		switch (v.getId()) {
		case R.id.tv_safe:
			// 账号安全
			startActivity(new Intent(mActivity, AccountSafeActivity.class));
			break;
		// Both password rows open the same screen; the "type" extra (0 here, 1 for the next row)
		// is the only thing that tells it which password to handle.
		case R.id.tv_pay_pwd:
			// 支付密码
			startActivity(new Intent(mActivity, PayAndSignalPwdActivity.class).putExtra("type", 0));
			break;
		case R.id.tv_signal_pwd:
			// 密信密码
			startActivity(new Intent(mActivity, PayAndSignalPwdActivity.class).putExtra("type", 1));
			break;
		case R.id.tv_push_setting:
			// 推送设置
			startActivity(new Intent(mActivity, PushSettingActivity.class));
			break;
		// The switch does not flip locally. A stored false sends true, and the icon changes only
		// if the presenter then calls setDownloadVoiceSuccess.
		case R.id.tv_open_used_voice:
			// 切换是否下载语音
			mPresenter.setDownloadVoice(mActivity, isDownloadVoice ? false : true);
			break;
		case R.id.tv_open_used_video:
			// 切换是否下载视频
			mPresenter.setDownloadVideo(mActivity, isDownloadVideo ? false : true);
			break;
		case R.id.rl_clear_cache:
			// 清除缓存
			clearAppCache();
			break;
		case R.id.tv_update_app:
			// 版本更新
			startActivity(new Intent(mActivity, UpdateVersionActivity.class));
			break;
		case R.id.tv_about:
			// 关于我们
			startActivity(new Intent(mActivity, AboutUsActivity.class));
			break;
		case R.id.tv_quit:
			// 退出登录
			logoutApp();
			break;

		default:
			break;
		}
	}
	
	/**
	 * 获取数据
	 */
	@Override
	public void initData() {
		// 获取缓存大小
		try {
			// If measuring fails, the stack trace is printed and the label keeps its layout text;
			// the settings request below still runs.
			tv_cache_size.setText(AtyUtils.getTotalCacheSize(mActivity));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// 获取设置数据
		mPresenter.getSettingData(mActivity);
	}

	@Override
	public void setSettingData(SettingData data) {
		// A null result leaves both flags at their default false and the icons as laid out.
		if (data != null) {
			setDownloadVoiceSuccess(data.isDownloadVoice);
			setDownloadVideoSuccess(data.isDownloadVideo);
		}
	}

	@Override
	public void setDownloadVoiceSuccess(boolean isDownloadVoice) {
		this.isDownloadVoice = isDownloadVoice;
		// Only the right-hand drawable is set; passing 0 for the other positions leaves no
		// drawable there.
		tv_open_used_voice.setCompoundDrawablesWithIntrinsicBounds(0, 0, isDownloadVoice ? R.drawable.icon_open_select : R.drawable.icon_open_nomal, 0);
	}

	@Override
	public void setDownloadVideoSuccess(boolean isDownloadVideo) {
		this.isDownloadVideo = isDownloadVideo;
		tv_open_used_video.setCompoundDrawablesWithIntrinsicBounds(0, 0, isDownloadVideo ? R.drawable.icon_open_select : R.drawable.icon_open_nomal, 0);
	}

	// 清除缓存
	protected void clearAppCache() {
		// An empty cache is detected by comparing the formatted size with the exact text
		// "0.0Byte". If it already reads that, only the toast is shown and nothing is cleared.
		try {
			// 判断缓存大小
			if (TextUtils.equals(AtyUtils.getTotalCacheSize(mActivity), "0.0" + "Byte")) {
				AtyUtils.showShort(mActivity, "已清除全部缓存!", true);
			} else {
				// 清除缓存
				AtyUtils.clearAllCache(mActivity);
				// 判断缓存大小
				if (TextUtils.equals(AtyUtils.getTotalCacheSize(mActivity), "0.0" + "Byte")) {
					// The size is measured again after clearing. The label and the toast are
					// updated only if it now reads zero; otherwise nothing is shown.
					tv_cache_size.setText(AtyUtils.getTotalCacheSize(mActivity));
					Toast toast = Toast.makeText(mActivity, "清除成功啦！", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					// Toast.setView replaces the toast's default text view, so this image is what
					// the user sees.
					ImageView imageCodeProject = new ImageView(mActivity);
					imageCodeProject.setImageResource(R.drawable.delete_cache);
					toast.setView(imageCodeProject);
					toast.show();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 退出登录
	private void logoutApp() {
		// Nothing is cleared until the confirm button is pressed.
		new DefaultHintDialog(mActivity).showHintDialog2("退出登录", "确定退出铁牛？",
				new ConfirmHintDialogListener() {
					@Override
					public void clickConfirmButton() {
						// 清除本地数据
						SpUtils.clearData(mActivity);
						// 清除极光别名
						JPushUtils.getInstance().setAlias("");
						// Local data and the alias are cleared at once. The spinner then stays for
						// a fixed 3000 ms delay, posted on tv_quit, before the rest of logout
						// runs.
						showLoading("正在退出...");
						tv_quit.postDelayed(new Runnable() {
							@Override
							public void run() {
								// Posting LoginEvent(2) lets bus subscribers react to the logout.
								// RESULT_OK with an empty intent reports the finished logout to a
								// caller that started this screen for a result.
								dismissLoading();
								AtyUtils.showShort(mActivity, "退出成功", false);
								// 通知登录状态变化
								BusProvider.getInstance().post(
										new LoginEvent(2));
								// 完成退出
								setResult(RESULT_OK, new Intent());
								finish();
							}
						}, 3000);
					}
				});
	}

}
