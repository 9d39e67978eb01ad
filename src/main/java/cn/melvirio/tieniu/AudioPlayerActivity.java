/*
 * Shows an audio player screen under a title bar and forwards playback events from the player to
 * its view. Player events arrive through a BasePlayReceiver field whose callbacks call the
 * matching AudioPlayerView method. The receiver is registered before super.onCreate and
 * unregistered after super.onDestroy with the same instance. Data loading waits one second on a
 * background thread and then runs setData on the main thread.
 */
package cn.melvirio.tieniu;

import android.os.Bundle;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AsyncRun;
import cn.melvirio.tieniu.base.BaseActivity;
import cn.melvirio.tieniu.widget.player.AudioBean;
import cn.melvirio.tieniu.widget.player.AudioPlayer;
import cn.melvirio.tieniu.widget.player.AudioPlayerView;
import cn.melvirio.tieniu.widget.player.BasePlayReceiver;

public class AudioPlayerActivity extends BaseActivity implements AudioPlayerView.OnClickAudioPlayerViewListener {

	/**
	 * Assigned in initView and null if the layout has no such id, so every later use checks it
	 * first.
	 */
	private AudioPlayerView mAudioPlayerView;

	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(mActivity)
				.setBackImage(R.drawable.back_black)
				.setTitle("音频播放").create();
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		setContent(R.layout.activity_audio_player);
	}

	@Override
	public void initView() {
		super.initView();
		mAudioPlayerView = (AudioPlayerView) findViewById(R.id.mAudioPlayerView);
		if (mAudioPlayerView != null) {
			mAudioPlayerView.setOnClickAudioPlayerViewListener(this);
		}
	}

	@Override
	public void onClickLast() {

	}

	@Override
	public void onClickNext() {

	}

	@Override
	public void onClickMenu() {

	}

	@Override
	public void onClickPraise() {

	}

	@Override
	public void onClickCollect() {

	}

	@Override
	public void onClickShare() {

	}

	@Override
	public void onClickPlay() {

	}

	@Override
	public void onClickPause() {

	}

	@Override
	public void onClickCompletion() {

	}

	@Override
	public void initData() {
		// The one-second sleep runs off the main thread; runInMain then brings setData back to the
		// main thread where views can be touched. An interrupt only prints the stack trace, and
		// setData still runs.
		AsyncRun.runInBack(new Runnable() {

			@Override
			public void run() {
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				AsyncRun.runInMain(new Runnable() {

					@Override
					public void run() {
						setData();
					}
				});
			}
		});
	}

	private void setData() {

	}

	/**
	 * Nothing happens if data or the view is null. If the shared AudioPlayer is already playing
	 * this same bean, onPrepared then onPlayStatus bring the view up to the playing state without
	 * waiting for the next broadcast.
	 */
	private void setAudioPath(AudioBean data) {
		if (data != null && mAudioPlayerView != null) {// 设置音频的资源
			mAudioPlayerView.setAudioPath(data);
			int queueIndex = -1;
			if (AudioPlayer.getInstance().isPlaying(data)) {
				// 正在播放的位置
				queueIndex = AudioPlayer.getInstance().getQueueIndex();
				mAudioPlayerView.onPrepared();
				mAudioPlayerView.onPlayStatus();
			}
		}
	}

	/**
	 * Each callback checks the view for null because events can arrive before initView has found
	 * it.
	 */
	BasePlayReceiver mPlayReceiver = new BasePlayReceiver() {
		@Override
		protected void onInitSource(AudioBean source) {

		}

		@Override
		protected void onPrepared() {
			if (mAudioPlayerView != null) {
				mAudioPlayerView.onPrepared();
			}
		}

		@Override
		protected void onBufferingUpdate(int percent) {
		}

		@Override
		protected void onSeekComplete() {
			if (mAudioPlayerView != null) {
				mAudioPlayerView.onSeekComplete();
			}
		}

		@Override
		protected void onCompletion() {
			if (mAudioPlayerView != null) {
				mAudioPlayerView.onCompletion();
			}
		}

		@Override
		protected void onPlayStatus() {
			if (mAudioPlayerView != null) {
				mAudioPlayerView.onPlayStatus();
			}
		}

		@Override
		protected void onError(int what, int extra) {
		}

		@Override
		protected void onInfo(int what, int extra) {
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Registering before super.onCreate means events sent while the base class creates the
		// screen are already received.
		BasePlayReceiver.registerReceiver(this, mPlayReceiver);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		BasePlayReceiver.unregisterReceiver(this, mPlayReceiver);
	}
}
