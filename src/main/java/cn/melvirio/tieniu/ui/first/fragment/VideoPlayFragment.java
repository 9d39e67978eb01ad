/*
 * Plays an article's video and shows its title, author and praise, collect and share counts. Each
 * of the three buttons sends one action to the same thumbArticle endpoint. Data arrives through
 * the getInstance arguments when the screen is created and through updateInfo afterwards, and both
 * paths redraw through setArticleInfo. After a successful action it posts RefreshListEvent(1)
 * instead of changing its own counts, so VideoDetailsFragment fetches the article again and calls
 * updateInfo with the new numbers. onResume resets a static player flag and the shadow overlay on
 * each visit, and onDestroy releases all players.
 */
package cn.melvirio.tieniu.ui.first.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.melvirio.aframework.app.AfApplication;
import cn.melvirio.aframework.okgo.OkGoSuccessListener;
import cn.melvirio.aframework.okgo.ZmOkGo;
import cn.melvirio.aframework.utils.SpUtils;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.base.BaseFragment;
import cn.melvirio.tieniu.bean.ArticleInfo;
import cn.melvirio.tieniu.dialog.ShareDialog;
import cn.melvirio.tieniu.event.RefreshListEvent;
import cn.melvirio.tieniu.net.API;
import cn.melvirio.tieniu.widget.player.HttpCacheUtil;
import cn.melvirio.tieniu.widget.player.JZMediaPLDroidPlayerView;
import cn.jzvd.JZVideoPlayer;

import java.util.Map;

import zm.bus.event.BusProvider;

public class VideoPlayFragment extends BaseFragment implements View.OnClickListener {

    private View video_shadow;
    private String articleId;
    /**
     * Article shown; while it is null, setArticleInfo draws nothing.
     */
    private ArticleInfo dataInfo;
    private RelativeLayout rl_audio_praise, rl_audio_collect, rl_audio_share;
    private TextView tv_audio_praise, tv_audio_collect, tv_audio_share;
    private JZMediaPLDroidPlayerView mJZVideoPlayerStandard;
    private TextView tv_title, tv_intro;

    /**
     * Passes the article through putSerializable, so ArticleInfo has to be Serializable.
     */
    public static VideoPlayFragment getInstance(String articleId, ArticleInfo dataInfo) {
        VideoPlayFragment fragment = new VideoPlayFragment();
        Bundle bundle = new Bundle();
        bundle.putString("articleId", articleId);
        bundle.putSerializable("dataInfo", dataInfo);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initArguments(Bundle arguments) {
        articleId = arguments.getString("articleId");
        dataInfo = (ArticleInfo) arguments.getSerializable("dataInfo");
    }

    /**
     * Called by the host on later loads. setArticleInfo writes to the views, so initView must
     * already have run.
     */
    public void updateInfo(String articleId, ArticleInfo dataInfo) {
        this.articleId = articleId;
        this.dataInfo = dataInfo;
        setArticleInfo();
    }

    @Override
    public View initFragment(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_video_play, container, false);
    }


    @Override
    public void initView(View view) {
        mJZVideoPlayerStandard = view.findViewById(R.id.mJZVideoPlayerStandard);
        tv_title = view.findViewById(R.id.tv_title);
        tv_intro = view.findViewById(R.id.tv_intro);
        rl_audio_praise = view.findViewById(R.id.rl_audio_praise);
        rl_audio_collect = view.findViewById(R.id.rl_audio_collect);
        rl_audio_share = view.findViewById(R.id.rl_audio_share);
        tv_audio_praise = view.findViewById(R.id.tv_audio_praise);
        tv_audio_collect = view.findViewById(R.id.tv_audio_collect);
        tv_audio_share = view.findViewById(R.id.tv_audio_share);
        video_shadow = view.findViewById(R.id.video_shadow);
        rl_audio_praise.setOnClickListener(this);
        rl_audio_collect.setOnClickListener(this);
        rl_audio_share.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        if (isLogin()) {
            // WIFI_TIP_DIALOG_SHOWED is static on JZVideoPlayer, so this affects every player. It
            // is read from a per-user key; for example, user id 42 reads download_video_42,
            // defaulting to false. A logged-out user always gets false.
            JZVideoPlayer.WIFI_TIP_DIALOG_SHOWED = getActivity().getSharedPreferences("tieniu", Context.MODE_PRIVATE).getBoolean("download_video_" + API.getUserId(), false);
        } else {
            JZVideoPlayer.WIFI_TIP_DIALOG_SHOWED = false;
        }
        // The view is null before initView. Users whose stored user_is_vip is not "1" see the
        // shadow over the video.
        if (video_shadow != null) {
            String isVip = (String) SpUtils.getData(mActivity, "user_is_vip", "0");
            video_shadow.setVisibility(isVip.equals("1") ? View.GONE : View.VISIBLE);
        }
        super.onResume();
    }

    @Override
    public void initData() {
        setArticleInfo();
        String isVip = (String) SpUtils.getData(mActivity, "user_is_vip", "0");
        if (TextUtils.equals(isVip, "1")) {
        }
    }

    private void setArticleInfo() {
        if (dataInfo != null) {
            // The video URL goes through HttpCacheUtil.getProxyUrl before it is handed to the
            // player.
            mJZVideoPlayerStandard.setUp(HttpCacheUtil.getProxyUrl(dataInfo.articleVideo), 0, "");
            // The thumbnail uses articleVideoImg and falls back to articleImg when that is empty.
            AfApplication.imageLoader.loadImage(TextUtils.isEmpty(dataInfo.articleVideoImg) ? "" + dataInfo.articleImg : "" + dataInfo.articleVideoImg, mJZVideoPlayerStandard.thumbImageView);
            tv_title.setText(dataInfo.articleTitle);
            tv_intro.setText("作者：" + dataInfo.articleAuthor);
            tv_audio_praise.setText(API.getFormatCount(dataInfo.articleThumbCount));
            tv_audio_collect.setText(API.getFormatCount(dataInfo.articleShoucangCount));
            // The collect icon follows getIsCollection, and the praise icon below follows
            // thumbFlag equal to 1.
            tv_audio_collect.setCompoundDrawablesWithIntrinsicBounds(dataInfo.getIsCollection() ? R.drawable.audio_collected : R.drawable.audio_collect, 0, 0, 0);
            tv_audio_share.setText(API.getFormatCount(dataInfo.articleShareCount));
            tv_audio_praise.setCompoundDrawablesWithIntrinsicBounds(dataInfo.thumbFlag == 1 ? R.drawable.audio_praised : R.drawable.audio_praise, 0, 0, 0);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_audio_collect:
                isCollect();
                break;
            case R.id.rl_audio_praise:
                isLike();
                break;
            case R.id.rl_audio_share:
                isShare();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases every JZVideoPlayer once this screen is destroyed.
        JZVideoPlayer.releaseAllVideos();
    }

    private void isLike() {
        conn("点赞", "1");
    }

    private void isCollect() {
        conn("收藏", "2");
    }

    private void isShare() {
        conn("分享", "3");
    }

    /**
     * type is the action code sent to the server: 1 for praise, 2 for collect and 3 for share. tag
     * names the action in the progress and failure messages.
     */
    private void conn(final String tag, final String type) {
        Map<String, String> params = API.getParams("id", articleId);
        params.put("userId", API.getUserId());
        params.put("type", type);

        ZmOkGo.request(API.thumbArticle, params)
                .tag(getRequestTag())
                .execute(new OkGoSuccessListener(this, tag, "正在" + tag + "...", 3, tag + "失败，请稍后再试！") {
                    @Override
                    public void onSuccessResponse(String result) {
                        // The share dialog opens only after the server has accepted the share
                        // action.
                        if (type.equals("3")) {
                            ShareDialog dialog = new ShareDialog(mActivity);
                            dialog.showDialog();
                        }
                        // Asks bus listeners to reload the article instead of changing the counts
                        // here.
                        BusProvider.getInstance().post(new RefreshListEvent(1));
                    }
                });
    }
}
