/*
 * Shows the user's audio play history, articles when type is 0 and courses otherwise, and controls
 * the shared AudioPlayer from it. The list loads in pages of 10 from a type-specific endpoint. A
 * top bar offers play-all and delete-all, and a bottom bar mirrors the player's current item.
 * Play, pause and track completion each post the listened length to the server. Every successful
 * post or delete, and every matching PlayHistoryEvent, calls refresh to reload the list.
 * mPlayReceiver is registered in onCreate and unregistered in onDestroy, and its callbacks keep
 * the bottom bar in step with the player.
 */
package cn.melvirio.tieniu.ui.first.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.aframework.app.AfApplication;
import cn.melvirio.aframework.dialog.DefaultHintDialog;
import cn.melvirio.aframework.listener.ConfirmHintDialogListener;
import cn.melvirio.aframework.okgo.OkGoSuccessListener;
import cn.melvirio.aframework.okgo.ZmOkGo;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.widget.image.SuperImageView;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.adapter.PlayHistoryAdapter;
import cn.melvirio.tieniu.base.BaseRecyclerFragment;
import cn.melvirio.tieniu.bean.PlayHistoryList;
import cn.melvirio.tieniu.event.PlayHistoryEvent;
import cn.melvirio.tieniu.net.API;
import cn.melvirio.tieniu.ui.first.activity.CourseInfoActivity;
import cn.melvirio.tieniu.ui.first.activity.VideoDetailsActivity;
import cn.melvirio.tieniu.utils.FastClickUtil;
import cn.melvirio.tieniu.widget.player.AudioBean;
import cn.melvirio.tieniu.widget.player.AudioBeanDialog;
import cn.melvirio.tieniu.widget.player.AudioPlayer;
import cn.melvirio.tieniu.widget.player.AudioPlayerView;
import cn.melvirio.tieniu.widget.player.BasePlayReceiver;
import cn.melvirio.tieniu.widget.player.PlayerService;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzy.okgo.request.PostRequest;
import com.scwang.smartrefresh.layout.divider.ListItemDecoration;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PlayHistoryFragment extends BaseRecyclerFragment<PlayHistoryList> implements View.OnClickListener {

    /**
     * 0 selects article audio and any other value selects course audio for the endpoints and click
     * handling. playAll builds a queue only for 0 or 1.
     */
    private int type;

    public static PlayHistoryFragment getInstance(int type) {
        PlayHistoryFragment fragment = new PlayHistoryFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initArguments(Bundle arguments) {
        super.initArguments(arguments);
        type = arguments.getInt("type");
    }

    @Override
    public RecyclerView.LayoutManager initLayoutManager() {
        return new LinearLayoutManager(mActivity);
    }

    @Override
    public RecyclerView.ItemDecoration initItemDecoration() {
        ListItemDecoration decor = new ListItemDecoration(mActivity);
        decor.setDecorationColorRes(R.color.colorDivider);
        return decor;
    }

    @Override
    public BaseQuickAdapter<PlayHistoryList, BaseViewHolder> initAdapter() {
        PlayHistoryAdapter adapter = new PlayHistoryAdapter(R.layout.item_play_history_list, dataList, type);
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            PlayHistoryList item = dataList.get(position);
            // Taps are ignored while FastClickUtil.isFastClick() returns true.
            if (!FastClickUtil.isFastClick()) {
                if (type == 0) {
                    // Article history opens the video details screen by articleId and title.
                    VideoDetailsActivity.startVideoDetailsActivity(1, item.articleId, item.articleTitle, 2, true);
                } else {
                    if (item.courseType == 0) {// 专栏课程
                        // Column entries open by courseSpecialId, with courseFlag mapped 0 to 3, 1
                        // to 2 and anything else to 1. courseType + 1 shifts the type, so
                        // courseType 0 is sent as 1.
                        CourseInfoActivity.startCourseInfo(mActivity, item.courseSpecialId, item.courseType + 1, item.courseFlag == 0 ? 3 : item.courseFlag == 1 ? 2 : 1, false, false);
                    } else {// 普通课程
                        // Ordinary courses open by courseId with a fixed 3 in the flag position.
                        // courseType 1 is sent as 2.
                        CourseInfoActivity.startCourseInfo(mActivity, item.courseId, item.courseType + 1, 3, false, false);
                    }
                }
            }
        });
        return adapter;
    }

    @Override
    public boolean setRefreshMode() {
        return true;
    }

    @Override
    public String setUrl() {
        // Type 0 reads the article play log and any other type reads the course play log.
        return type == 0 ? API.listUserArticlePlayLogAndTienArticle : API.listUserCoursePlayLogAndCourse;
    }

    @Override
    public Map<String, String> setParams() {
        // Requests pages of 10 rows for the current user.
        Map<String, String> params = API.getParams("userId", API.getUserId());
        params.put("pageNo", pageindex + "");
        params.put("pageSize", "10");
        return params;
    }

    @Override
    public List<PlayHistoryList> filterResponse(String response) {
        AtyUtils.i("播放历史列表" + type, response);
        return API.filterJson(response) ? API.parseJson(response, PlayHistoryList.class) : null;
    }

    @Override
    public void initTopView() {
        // Removing any earlier top view first stops repeated calls from stacking bars in
        // topLayout.
        if (topView != null) {
            topLayout.removeView(topView);
            topView = null;
        }
        topView = View.inflate(mActivity, R.layout.play_history_top_view, null);
        tv_play_all = (TextView) topView.findViewById(R.id.tv_play_all);
        iv_delete = (ImageView) topView.findViewById(R.id.iv_delete);
        tv_play_all.setOnClickListener(this);
        iv_delete.setOnClickListener(this);
        topLayout.addView(topView);
        // The whole topLayout container is hidden, not only the inflated bar.
        topLayout.setVisibility(View.GONE);
    }

    /**
     * bottomView stays null until initBottomView runs, which is why updatePlayData checks it
     * before touching the bar.
     */
    private View topView, bottomView;
    private TextView tv_play_all;
    private ImageView iv_delete;

    @Override
    public void initBottomView() {
        // The now-playing bar (cover, title, play/pause, queue); updatePlayData shows it while a
        // queue entry is current.
        bottomView = View.inflate(mActivity, R.layout.play_history_bottom_view, null);
        iv_cover = bottomView.findViewById(R.id.iv_cover);
        tv_title = bottomView.findViewById(R.id.tv_title);
        iv_play = bottomView.findViewById(R.id.iv_play);
        iv_pause = bottomView.findViewById(R.id.iv_pause);
        iv_play_list = bottomView.findViewById(R.id.iv_play_list);
        iv_play.setOnClickListener(this);
        iv_pause.setOnClickListener(this);
        iv_play_list.setOnClickListener(this);
        bottomLayout.addView(bottomView);
        bottomView.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_play_all:// 播放全部
                playAll();
                break;
            case R.id.iv_delete:// 删除全部
                delPlayLog();
                break;
            case R.id.iv_play_list:// 当前播放列表
                new AudioBeanDialog(mActivity).showDialog();
                break;
            case R.id.iv_play:// 播放
                // Records the entry at the player's current queue index with a zero play length,
                // then starts playback through PlayerService.
                addPlayHistory((AudioBean) AudioPlayer.getInstance().getQueue().get(AudioPlayer.getInstance().getQueueIndex()), "00:00:00");
                PlayerService.startPlayerService();
                updatePlayData();
                break;
            case R.id.iv_pause:// 暂停
                // Records the current position, formatted by AudioPlayerView.generateTime, as the
                // listened length before pausing.
                addPlayHistory((AudioBean) AudioPlayer.getInstance().getQueue().get(AudioPlayer.getInstance().getQueueIndex()), AudioPlayerView.generateTime(AudioPlayer.getInstance().getCurrentPosition()));
                PlayerService.pausePlayerService();
                updatePlayData();
                break;
            default:
                break;
        }
    }

    /**
     * Turns the loaded history rows into AudioBeans in list order and replaces the player queue
     * with them.
     */
    private void playAll() {
        List<AudioBean> playList = new ArrayList<>();
        if (type == 0) {// 文章音频
            for (PlayHistoryList data : dataList) {
                playList.add(new AudioBean(data.articleId, data.articleAudio, data.articleTitle, data.articleImg, data.articleAudioLen, data.playLength));
            }
        } else if (type == 1) {// 课程音频
            for (PlayHistoryList data : dataList) {
                // courseType 1 takes its title, image and length from the course fields, and any
                // other courseType takes them from the column fields. The stream always comes from
                // courseSpecialStream.
                playList.add(new AudioBean(data.courseId, data.courseSpecialId, data.courseSpecialStream, data.courseType == 1 ? data.courseTitle : data.courseSpecialTitle, data.courseType == 1 ? data.courseStreamImg : data.courseSpecialStreamImg, data.courseType == 1 ? data.courseStreamLen : data.courseSpecialStreamLen, data.playLength));
            }
        }
        // An empty history leaves the existing queue untouched, though the bar below is still
        // updated.
        if (playList.size() > 0) {
            AudioPlayer.getInstance().clearPlayList();
            // Playback starts at index 0, the first row of the list.
            AudioPlayer.getInstance().setQueueAndIndex(playList, 0);
            AudioPlayer.getInstance().play();
        }
        updatePlayData();
    }

    private SuperImageView iv_cover;
    private ImageView iv_play, iv_pause, iv_play_list;
    private TextView tv_title;

    /**
     * Does nothing until the bottom view exists. After that it shows exactly one of play or pause,
     * chosen by MediaPlayer.isPlaying, and hides the whole bar when nothing is current.
     */
    private void updatePlayData() {
        if (bottomView != null) {
            AudioBean nowPlaying = AudioPlayer.getInstance().getNowPlaying();
            if (nowPlaying != null) {
                AfApplication.imageLoader.loadImage(nowPlaying.getImage() + "", iv_cover);
                tv_title.setText(nowPlaying.getName());
                if (AudioPlayer.getInstance().getMediaPlayer().isPlaying()) {
                    iv_play.setVisibility(View.GONE);
                    iv_pause.setVisibility(View.VISIBLE);
                } else {
                    iv_play.setVisibility(View.VISIBLE);
                    iv_pause.setVisibility(View.GONE);
                }
                bottomView.setVisibility(View.VISIBLE);
            } else {
                bottomView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Only completion and play-status changes are acted on; the other callbacks are empty.
     */
    BasePlayReceiver mPlayReceiver = new BasePlayReceiver() {
        @Override
        protected void onInitSource(AudioBean source) {
        }

        @Override
        protected void onBufferingUpdate(int percent) {

        }

        @Override
        protected void onCompletion() {
            AudioBean audioBean = AudioPlayer.getInstance().getNowPlaying();
            if (audioBean != null) {
                // On completion, the full track time from getTime is recorded as the played
                // length.
                addPlayHistory(audioBean, audioBean.getTime());
            }
            updatePlayData();
        }

        @Override
        protected void onError(int what, int extra) {

        }

        @Override
        protected void onInfo(int what, int extra) {

        }

        @Override
        protected void onPrepared() {

        }

        @Override
        protected void onSeekComplete() {

        }

        @Override
        protected void onPlayStatus() {
            updatePlayData();
        }
    };

    /**
     * Beans of type 0 post to the article log and type 1 to the course log. Null beans and other
     * types send nothing.
     */
    private void addPlayHistory(AudioBean audioBean, String playLength) {
        if (audioBean != null) {
            if (audioBean.getType() == 0) {// 文章音频
                addPlayHistory(audioBean.getArticleId(), playLength);
            } else if (audioBean.getType() == 1) {// 课程音频
                addPlayHistory(audioBean.getCourseId(), audioBean.getCourseSpecialId(), playLength);
            }
        }
    }

    private void addPlayHistory(String articleId, String playLength) {
        Map<String, String> params = API.getParams("id", articleId);
        params.put("userId", API.getUserId());
        params.put("playLength", playLength);
        AtyUtils.i("添加文章音频播放历史", params.toString());
        ((PostRequest) ZmOkGo.request(API.addUserArticlePlayLog, params)
                .tag(getRequestTag()))
                .execute(new OkGoSuccessListener(this, "添加文章音频播放历史") {
                    @Override
                    public void onSuccessResponse(String response) {
                        // Reloads the list so the new entry and its length appear.
                        refresh();
                    }
                });
    }

    private void addPlayHistory(String courseId, String courseSpecialId, String playLength) {
        Map<String, String> params = API.getParams("courseId", courseId);
        params.put("courseSpecialId", courseSpecialId);
        params.put("userId", API.getUserId());
        params.put("playLength", playLength);
        AtyUtils.i("添加课程音频播放历史", params.toString());
        ((PostRequest) ZmOkGo.request(API.addUserCoursePlayLog, params)
                .tag(getRequestTag()))
                .execute(new OkGoSuccessListener(this, "添加课程音频播放历史") {
                    @Override
                    public void onSuccessResponse(String response) {
                        refresh();
                    }
                });
    }

    @Subscribe
    public void updatePlayHistoryEvent(PlayHistoryEvent event) {
        // Events for the other list type are ignored, so an article update does not reload a
        // course list.
        if (event.type == type) {
            refresh();
        }
    }

    /**
     * Joins the id of every row in dataList with commas. For example, ids 7 and 9 build "7,9," and
     * the trailing comma is then cut to give "7,9". An empty list gives an empty string.
     */
    private String getIds() {
        String ids = "";
        for (PlayHistoryList data : dataList) {
            ids = String.format("%s%s,", ids, data.id);
        }
        if (ids.endsWith(",")) {
            ids = ids.substring(0, ids.length() - 1);
        }
        return ids;
    }

    @Override
    public void onResume() {
        // Updates the bar first so it reflects playback changes made while the fragment was not
        // showing.
        updatePlayData();
        super.onResume();
    }

    public void delPlayLog() {
        // The ids are captured before the dialog opens, so confirming deletes the rows that were
        // present at that moment.
        final String ids = getIds();
        // With no rows there is nothing to delete, so no dialog appears.
        if (!TextUtils.isEmpty(ids)) {
            new DefaultHintDialog(mActivity).showHintDialog2("取消", "确定", "删除", "确定删除全部历史吗？", new ConfirmHintDialogListener() {
                @Override
                public void clickConfirmButton() {
                    delPlayLog(ids, "0");
                }
            });
        }
    }

    /**
     * The type parameter shadows the field. It is sent as the request's type value, while
     * this.type picks the article or course endpoint.
     */
    private void delPlayLog(String ids, String type) {
        Map<String, String> params = API.getParams("userId", API.getUserId());
        params.put("ids", ids);
        params.put("type", type);
        ((PostRequest) ZmOkGo.request(this.type == 0 ? API.delArticlePlayLog : API.delCoursePlayLog, params)
                .tag(getRequestTag()))
                .execute(new OkGoSuccessListener(PlayHistoryFragment.this, "删除历史", "正在删除...", 3, "删除失败，请稍后重试！") {
                    @Override
                    public void onSuccessResponse(String response) {
                        // After the delete succeeds, the shared queue is cleared and the bar
                        // hidden before the list reloads.
                        AudioPlayer.getInstance().clearPlayList();
                        if (bottomView != null) {
                            bottomView.setVisibility(View.GONE);
                        }
                        updatePlayData();
                        refresh();
                    }
                });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the receiver lives for the fragment's
        // whole lifetime, not only while it is visible.
        BasePlayReceiver.registerReceiver(getActivity(), mPlayReceiver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BasePlayReceiver.unregisterReceiver(getActivity(), mPlayReceiver);
    }
}
