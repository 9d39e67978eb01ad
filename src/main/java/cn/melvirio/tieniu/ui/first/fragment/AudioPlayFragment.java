/*
 * Plays an article's audio and sends play progress, like, collect and share actions to the server.
 * initData fills the player view from the ArticleInfo passed in the arguments. For users whose
 * stored user_is_vip flag is "1", it then works with the shared AudioPlayer singleton: it resumes
 * if this article is already loaded, and otherwise saves the current item's position and builds a
 * new queue. Play, pause and completion callbacks save progress for whichever queue item is
 * current. Successful history writes post a PlayHistoryEvent, and successful like, collect or
 * share calls post RefreshListEvent(1).
 */
package cn.melvirio.tieniu.ui.first.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.melvirio.aframework.app.AfApplication;
import cn.melvirio.aframework.okgo.OkGoSuccessListener;
import cn.melvirio.aframework.okgo.ZmOkGo;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.SpUtils;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.base.BaseFragment;
import cn.melvirio.tieniu.bean.ArticleInfo;
import cn.melvirio.tieniu.bean.PlayHistoryList;
import cn.melvirio.tieniu.dialog.ShareDialog;
import cn.melvirio.tieniu.event.PlayHistoryEvent;
import cn.melvirio.tieniu.event.RefreshListEvent;
import cn.melvirio.tieniu.net.API;
import cn.melvirio.tieniu.widget.player.AudioBean;
import cn.melvirio.tieniu.widget.player.AudioPlayer;
import cn.melvirio.tieniu.widget.player.AudioPlayerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import zm.bus.event.BusProvider;

public class AudioPlayFragment extends BaseFragment implements AudioPlayerView.OnClickAudioPlayerViewListener {
	private ImageView iv_cover;
	private AudioPlayerView mAudioPlayerView;

	private String articleId;
	private ArticleInfo dataInfo;

	/**
	 * The ArticleInfo travels as a Serializable argument, so it is restored on recreation along
	 * with the id.
	 */
	public static AudioPlayFragment getInstance(String articleId, ArticleInfo dataInfo) {
		AudioPlayFragment fragment = new AudioPlayFragment();
		Bundle bundle = new Bundle();
		bundle.putString("articleId", articleId);
		bundle.putSerializable("dataInfo", dataInfo);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void initArguments(Bundle bundle) {
		articleId = bundle.getString("articleId");
		dataInfo = (ArticleInfo) bundle.getSerializable("dataInfo");
	}

	/**
	 * Refreshes the displayed cover and counts for new data; the playback queue is left alone.
	 */
	public void updateInfo(String articleId, ArticleInfo dataInfo) {
		this.articleId = articleId;
		this.dataInfo = dataInfo;
		setArticleInfo();
	}

	@Override
	public View initFragment(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_audio_play, container, false);
	}

	@Override
	public void initView(View view) {
		iv_cover = (ImageView) view.findViewById(R.id.iv_cover);
		mAudioPlayerView = (AudioPlayerView) view.findViewById(R.id.mAudioPlayerView);
		// The receiver registered here is unregistered in onDestroy, which checks for a null view
		// first.
		mAudioPlayerView.registerReceiver();
		mAudioPlayerView.setPraiseShow(false);
		mAudioPlayerView.setOnClickAudioPlayerViewListener(this);
	}

	@Override
	public void onDestroy() {
		if (mAudioPlayerView != null) {
			mAudioPlayerView.unregisterReceiver();
		}
		super.onDestroy();
	}

	@Override
	public void onResume() {
		if (mAudioPlayerView != null) {
			// Non-VIP users see the audio shadow. The check runs on every resume, so a change to
			// the stored VIP flag shows on return.
			String is_vip = (String) SpUtils.getData(mActivity, "user_is_vip", "0");
			mAudioPlayerView.getAudioShadow().setVisibility(TextUtils.equals(is_vip, "1") ? View.GONE : View.VISIBLE);
		}
		super.onResume();
	}

	@Override
	public void initData() {
		setArticleInfo();
		playAudio();
	}

	private void setArticleInfo() {
		if (dataInfo != null) {
			AfApplication.imageLoader.loadImage("" + dataInfo.articleImg, iv_cover);
			mAudioPlayerView.setAudioLength(dataInfo.articleAudioLen);
			mAudioPlayerView.setCollectCount(dataInfo.articleShoucangCount, dataInfo.shoucangFlag == 1);
			mAudioPlayerView.setPraiseCount(dataInfo.articleThumbCount, dataInfo.thumbFlag == 1);
			mAudioPlayerView.setShareCount(dataInfo.articleShareCount);
		}
	}

	private void playAudio() {
		if (dataInfo != null) {
			String is_vip = (String) SpUtils.getData(mActivity, "user_is_vip", "0");
			// Non-VIP users get no playback; the player is never touched.
			if (TextUtils.equals(is_vip, "1")) {
				AudioBean audioBean = AudioPlayer.getInstance().getNowPlaying();
				if (audioBean != null) {
					// A type 1 item is a course, so its position is saved to course history before
					// the queue is rebuilt. A type 0 item with this article's id and URL is
					// already loaded, so the view attaches to it without restarting. Any other
					// item has its position saved under its own article id first.
					if (audioBean.getType() == 1) {
						String playLength = AudioPlayerView.generateTime(AudioPlayer.getInstance().getCurrentPosition());
						addPlayHistory(audioBean.getCourseId(), audioBean.getCourseSpecialId(), playLength);
						getPlayHistory();
					} else if (audioBean.getType() == 0 && TextUtils.equals(audioBean.getId(), articleId) && TextUtils.equals(audioBean.getUrl(), dataInfo.articleAudio)) {
						mAudioPlayerView.setAudioPath(audioBean);
						mAudioPlayerView.onPlayStatus();
					} else {
						String playLength = AudioPlayerView.generateTime(AudioPlayer.getInstance().getCurrentPosition());
						addPlayHistory(audioBean.getArticleId(), playLength);
						getPlayHistory();
					}
				} else {
					getPlayHistory();
				}
			}
		}
	}

	/**
	 * Nothing is fetched here; it passes null, so the new queue holds only this article.
	 */
	private void getPlayHistory() {
		setPlayHistory(null);
	}

	private void setPlayHistory(List<PlayHistoryList> datas) {
		if (datas == null) {
			datas = new ArrayList<PlayHistoryList>();
		}
		// index marks this article's place in the history. If the article is absent, it is
		// appended and gets a history entry; for an empty history, index becomes 0 in a one-item
		// queue.
		int index = -1;
		List<AudioBean> playList = new ArrayList<AudioBean>();
		for (int i = 0; i < datas.size(); i++) {
			PlayHistoryList data = datas.get(i);
			if (TextUtils.equals(data.articleId, articleId)) {
				index = i;
			}
			playList.add(new AudioBean(data.articleId, data.articleAudio, data.articleTitle, data.articleImg, data.articleAudioLen, data.playLength));
		}
		if (index == -1) {
			index = playList.size();
			playList.add(new AudioBean(articleId, dataInfo.articleAudio, dataInfo.articleTitle, dataInfo.articleImg, dataInfo.articleAudioLen, dataInfo.getPlayLength()));
			addPlayHistory(articleId, dataInfo.getPlayLength());
		}
		// The old queue is cleared before the new one is set. The view is then pointed at the
		// queue entry at index, and playback starts.
		AudioPlayer.getInstance().clearPlayList();
		AudioPlayer.getInstance().setQueueAndIndex(playList, index);
		mAudioPlayerView.setAudioPath(AudioPlayer.getInstance().getQueue().get(index));
		AudioPlayer.getInstance().play();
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
		// thumbFlag 1 means the article is already liked, so a tap goes the other way; the same
		// toggle applies to shoucangFlag for collecting.
		if (dataInfo != null) {
			if (dataInfo.thumbFlag == 1) {
				isLike(0);
			} else {
				isLike(1);
			}
		}
	}

	@Override
	public void onClickCollect() {
		if (dataInfo != null) {
			if (dataInfo.shoucangFlag == 1) {
				isCollection(0);
			} else {
				isCollection(1);
			}
		}
	}

	@Override
	public void onClickShare() {
		isShare();
	}

	@Override
	public void onClickPlay() {
		if (dataInfo != null) {
			String playLength = AudioPlayerView.generateTime(AudioPlayer.getInstance().getCurrentPosition());
			// The current item comes from the player's queue and index. Progress is saved under
			// this article when the item is its audio, and otherwise under the item's own article
			// id.
			AudioBean audioBean = AudioPlayer.getInstance().getQueue().get(AudioPlayer.getInstance().getQueueIndex());
			if (audioBean != null && audioBean.getType() == 0 && TextUtils.equals(audioBean.getId(), articleId) && TextUtils.equals(audioBean.getUrl(), dataInfo.articleAudio)) {
				addPlayHistory(articleId, playLength);
			} else if (audioBean != null) {
				addPlayHistory(audioBean.getArticleId(), playLength);
			}
		}
	}

	@Override
	public void onClickPause() {
		if (dataInfo != null) {
			String playLength = AudioPlayerView.generateTime(AudioPlayer.getInstance().getCurrentPosition());
			AudioBean audioBean = AudioPlayer.getInstance().getQueue().get(AudioPlayer.getInstance().getQueueIndex());
			if (audioBean != null && audioBean.getType() == 0 && TextUtils.equals(audioBean.getId(), articleId) && TextUtils.equals(audioBean.getUrl(), dataInfo.articleAudio)) {
				addPlayHistory(articleId, playLength);
			} else if (audioBean != null) {
				addPlayHistory(audioBean.getArticleId(), playLength);
			}
		}
	}

	@Override
	public void onClickCompletion() {
		if (dataInfo != null) {
			// On completion the shown article's saved progress is the full articleAudioLen, so it is
			// stored as finished; another queued item is saved at the player's position.
			String playLength = dataInfo.articleAudioLen;
			AudioBean audioBean = AudioPlayer.getInstance().getQueue().get(AudioPlayer.getInstance().getQueueIndex());
			if (audioBean != null && audioBean.getType() == 0 && TextUtils.equals(audioBean.getId(), articleId) && TextUtils.equals(audioBean.getUrl(), dataInfo.articleAudio)) {
				audioBean.setProgress(playLength);
				addPlayHistory(articleId, playLength);
			} else if (audioBean != null) {
				String otherLength = AudioPlayerView.generateTime(AudioPlayer.getInstance().getCurrentPosition());
				audioBean.setProgress(otherLength);
				addPlayHistory(audioBean.getArticleId(), otherLength);
			}
		}
	}

	/**
	 * Article history posts PlayHistoryEvent(0); the course overload below posts
	 * PlayHistoryEvent(1).
	 */
	private void addPlayHistory(String articleId, String playLength) {
		Map<String, String> params = API.getParams("id", articleId);
		params.put("userId", API.getUserId());
		params.put("playLength", playLength);
		AtyUtils.i("添加文章音频播放历史", params.toString());
		ZmOkGo.request(API.addUserArticlePlayLog, params)
				.tag(getRequestTag())
				.execute(new OkGoSuccessListener(this, "添加文章音频播放历史") {

					@Override
					public void onSuccessResponse(String result) {
						BusProvider.getInstance().post(new PlayHistoryEvent(0));
					}
					
				});
	}
	
	private void addPlayHistory(String courseId, String courseSpecialId, String playLength) {
		Map<String, String> params = API.getParams("courseId", courseId);
		params.put("courseSpecialId", courseSpecialId);
		params.put("userId", API.getUserId());
		params.put("playLength", playLength);
		AtyUtils.i("添加课程音频播放历史", params.toString());
		ZmOkGo.request(API.addUserCoursePlayLog, params)
				.tag(getRequestTag())
				.execute(new OkGoSuccessListener(this, "添加课程音频播放历史") {

					@Override
					public void onSuccessResponse(String result) {
						BusProvider.getInstance().post(new PlayHistoryEvent(1));
					}
					
				});
	}

	/**
	 * The type argument only picks the tip text. conn always sends type "1", so liking and
	 * unliking send the same parameters.
	 */
	private void isLike(int type) {
		String tip = type == 1 ? "点赞" : "取消点赞";
		conn(tip, tip, "1");
	}

	private void isCollection(int type) {
		String tip = type == 1 ? "收藏" : "取消收藏";
		conn(tip, tip, "2");
	}

	private void isShare() {
		conn("分享", "分享", "3");
	}

	/**
	 * All three actions use the same endpoint, told apart by the type parameter: "1" like, "2"
	 * collect, "3" share. The tip text is passed to the listener along with the loading and
	 * failure messages.
	 */
	private void conn(String tag, String message, String type) {
		Map<String, String> params = API.getParams("id", articleId);
		params.put("userId", API.getUserId());
		params.put("type", type);
		ZmOkGo.request(API.thumbArticle, params)
				.tag(getRequestTag())
				.execute(new OkGoSuccessListener(this, tag, "正在" + message + "...", 3, message + "失败，请稍后再试！") {

					@Override
					public void onSuccessResponse(String result) {
						// The share dialog opens only after the share request succeeds; a failed
						// request shows no dialog.
						if (type.equals("3")) {
							ShareDialog shareDialog = new ShareDialog(mActivity);
							shareDialog.showDialog();
						}
						BusProvider.getInstance().post(new RefreshListEvent(1));
					}
					
				});
	}

}
