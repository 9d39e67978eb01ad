/*
 * Bottom dialog that lists the AudioPlayer queue and offers a looping toggle, a clear-all button
 * with confirmation and a close button. Tapping a row pauses that item if it is the one playing.
 * Otherwise it restarts the tapped item from zero by releasing the player, moving the play index
 * and starting PlayerService. In both cases a play-history request goes to the server, and on
 * success a PlayHistoryEvent is posted on the bus. Every click is throttled by FastClickUtil.
 */
package cn.melvirio.tieniu.widget.player;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.aframework.app.AfApplication;
import cn.melvirio.aframework.dialog.BaseDialog;
import cn.melvirio.aframework.dialog.DefaultHintDialog;
import cn.melvirio.aframework.listener.ConfirmHintDialogListener;
import cn.melvirio.aframework.okgo.OkGoSuccessListener;
import cn.melvirio.aframework.okgo.ZmOkGo;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.event.PlayHistoryEvent;
import cn.melvirio.tieniu.net.API;
import cn.melvirio.tieniu.utils.FastClickUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.divider.ListItemDecoration;

import java.util.Map;

import zm.bus.event.BusProvider;

public class AudioBeanDialog extends BaseDialog {

	private TextView tv_audio_cycle;
	private ImageView iv_audio_clear;
	private TextView tv_close_dialog;
	private RecyclerView rv_audio;

	private boolean looping;// 列表循环

	public AudioBeanDialog(Context context) {
		super(context);
	}

	@Override
	public Dialog initDialog(Context context) {
		View dialogView = View.inflate(context, R.layout.dialog_audio_bean, null);
		tv_audio_cycle = (TextView) dialogView.findViewById(R.id.tv_audio_cycle);// 模式
		iv_audio_clear = (ImageView) dialogView.findViewById(R.id.iv_audio_clear);// 清空
		tv_close_dialog = (TextView) dialogView.findViewById(R.id.tv_close_dialog);// 关闭
		rv_audio = (RecyclerView) dialogView.findViewById(R.id.rv_audio);
		// Must run after tv_audio_cycle is found, because setLooping restyles it. It seeds the
		// local flag from the player's current looping state.
		setLooping(AudioPlayer.getInstance().getLooping());
		tv_audio_cycle.setOnClickListener(this);
		iv_audio_clear.setOnClickListener(this);
		tv_close_dialog.setOnClickListener(this);

		rv_audio.setLayoutManager(new LinearLayoutManager(context));
		rv_audio.addItemDecoration(new ListItemDecoration(context));
		// Rows are built from the list returned by AudioPlayer.getQueue().
		rv_audio.setAdapter(new BaseQuickAdapter<AudioBean, BaseViewHolder>(R.layout.item_dialog_audio_bean,
				AudioPlayer.getInstance().getQueue()) {
			@Override
			protected void convert(BaseViewHolder helper, AudioBean item) {
				// The position captured at bind time is later used both to index the queue and as
				// the new play index.
				final int position = helper.getLayoutPosition();
				AfApplication.imageLoader.loadImage(item.getImage(), (ImageView) helper.getView(R.id.iv_image));
				helper.setText(R.id.tv_name, item.getName());
				helper.setText(R.id.tv_time, item.getTime());
				boolean isPlaying = AudioPlayer.getInstance().isPlaying(item);
				// The play icon shows on rows that are not playing, and the pause icon shows on
				// the playing row.
				helper.setGone(R.id.iv_audio_play, !isPlaying);
				helper.setGone(R.id.iv_audio_pause, isPlaying);
				helper.itemView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (!FastClickUtil.isFastClick()) {
							// For the playing item, history records the player's current position,
							// formatted by generateTime, before the service pauses. Any other item
							// is reset to 00:00:00 so it plays from the start.
							if (AudioPlayer.getInstance().isPlaying(item)) {
								// 暂停
								addPlayHistory(AudioPlayer.getInstance().getQueue().get(position),
										AudioPlayerView.generateTime(AudioPlayer.getInstance().getCurrentPosition()));
								PlayerService.pausePlayerService();
							} else {
								// 播放
								item.setProgress("00:00:00");
								addPlayHistory(item, "00:00:00");
								// The old playback is released before the index moves, so
								// startPlayerService plays the tapped row.
								AudioPlayer.getInstance().release();
								AudioPlayer.getInstance().setPlayIndex(position);
								PlayerService.startPlayerService();
							}
							dismissDialog();
						}
					}
				});
			}
		});
		return initBottomInputMethodDialog(dialogView, context);
	}

	/**
	 * Type 0 logs to the article endpoint with "id". Type 1 logs to the course endpoint with
	 * courseId and courseSpecialId. Any other type leaves params null, so nothing is sent, and a
	 * null bean is ignored.
	 */
	private void addPlayHistory(final AudioBean audioBean, String playLength) {
		if (audioBean != null) {
			String url;
			if (audioBean.getType() == 0) {
				url = API.addUserArticlePlayLog;
			} else {
				url = API.addUserCoursePlayLog;
			}
			Map<String, String> params = null;
			if (audioBean.getType() == 0) {
				params = API.getParams("id", audioBean.getArticleId());
			} else if (audioBean.getType() == 1) {
				params = API.getParams("courseId", audioBean.getCourseId());
				params.put("courseSpecialId", audioBean.getCourseSpecialId());
			}
			if (params != null) {
				// The dialog's context must implement IBaseView, otherwise this cast throws. Its
				// request tag is attached to the request.
				IBaseView mView = (IBaseView) context;
				params.put("userId", API.getUserId());
				params.put("playLength", playLength);
				AtyUtils.i("添加播放历史", params.toString());
				ZmOkGo.request(url, params).tag(mView.getRequestTag()).execute(new OkGoSuccessListener(mView, "添加播放历史") {
					@Override
					public void onSuccessResponse(String response) {
						// The event carries the item type, so listeners can tell which history
						// changed.
						BusProvider.getInstance().post(new PlayHistoryEvent(audioBean.getType()));
					}
				});
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (!FastClickUtil.isFastClick()) {
			switch (v.getId()) {
				case R.id.tv_audio_cycle:
					// The flag is flipped locally, pushed to the player, and then used to restyle
					// the button.
					looping = !looping;
					AudioPlayer.getInstance().setLooping(looping);
					setLooping(looping);
					break;
				case R.id.iv_audio_clear:
					// Nothing is cleared until the user confirms. The service is then stopped
					// before the queue is emptied.
					new DefaultHintDialog(context).showHintDialog2("确定清空播放列表？", new ConfirmHintDialogListener() {
						@Override
						public void clickConfirmButton() {
							PlayerService.stopPlayerService();
							AudioPlayer.getInstance().getQueue().clear();
							dismissDialog();
						}
					});
					break;
				case R.id.tv_close_dialog:
					dismissDialog();
					break;
			}
		}
	}

	/**
	 * Looping shows the audio_cycled icon in the theme colour; otherwise the audio_cycle icon is
	 * shown in light gray.
	 */
	public void setLooping(boolean looping) {
		this.looping = looping;
		tv_audio_cycle.setCompoundDrawablesWithIntrinsicBounds(looping ? R.drawable.audio_cycled
				: R.drawable.audio_cycle, 0, 0, 0);
		tv_audio_cycle.setTextColor(ContextCompat.getColor(context, looping ? R.color.colorTheme
				: R.color.colorTextLighterGray));
	}

}
