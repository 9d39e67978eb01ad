/*
 * Shows a header bar with back, messages, history, course and search buttons, plus an avatar that
 * spins while audio plays. The constructor registers the view with BusProvider, which
 * onDetachedFromWindow undoes. initView registers mPlayReceiver, which only destroy() unregisters,
 * so the owner must call destroy. The receiver's callbacks update the avatar image and the source
 * it opens, and start or pause the rotation animator. On construction the view also requests the
 * global config and puts its first search word into the hint; this casts the context to IBaseView,
 * and the login redirects cast it to BaseActivity.
 */
package cn.melvirio.tieniu.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melvirio.aframework.app.AfApplication;
import cn.melvirio.aframework.okgo.OkGoDatasListener;
import cn.melvirio.aframework.okgo.ZmOkGo;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.base.BaseActivity;
import cn.melvirio.tieniu.bean.AppConfig;
import cn.melvirio.tieniu.listener.AnimatorUpdateListener;
import cn.melvirio.tieniu.net.API;
import cn.melvirio.tieniu.net.APIUtils;
import cn.melvirio.tieniu.ui.fifth.activity.UserCourseListActivity;
import cn.melvirio.tieniu.ui.fifth.activity.UserMessageActivity;
import cn.melvirio.tieniu.ui.first.activity.CourseInfoActivity;
import cn.melvirio.tieniu.ui.first.activity.PlayHistoryActivity;
import cn.melvirio.tieniu.ui.first.activity.SearchActivity;
import cn.melvirio.tieniu.ui.first.activity.VideoDetailsActivity;
import cn.melvirio.tieniu.utils.FastClickUtil;
import cn.melvirio.tieniu.widget.player.AudioBean;
import cn.melvirio.tieniu.widget.player.AudioPlayer;
import cn.melvirio.tieniu.widget.player.BasePlayReceiver;
import cn.melvirio.tieniu.widget.player.ManagedMediaPlayer;

import java.util.List;
import java.util.Map;

import zm.bus.event.BusProvider;

public class HeaderSearchView extends LinearLayout implements View.OnClickListener {
    private Context mContext;
    private ImageView iv_head_img;//转圈的头像
    public ImageView iv_back, iv_massages;
    private ImageView iv_search_bg;
    private TextView tv_search_hint;
    private TextView tv_unread_count;
    private ImageView iv_course;//我的课表
    /**
     * Rotates iv_head_img. It is assigned only in initView and afterwards only started or paused,
     * by initView and by mPlayReceiver's callbacks.
     */
    private ObjectAnimator rotation;
    public View rl_message;

    public HeaderSearchView(Context context) {
        this(context, null);
    }

    public HeaderSearchView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HeaderSearchView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        BusProvider.getInstance().register(this);
        initView();
    }

    private int searchType;

    private void initView() {
        View view = View.inflate(mContext, R.layout.fragment_first_header_search, this);
        view.findViewById(R.id.iv_back).setOnClickListener(this);
        view.findViewById(R.id.iv_massages).setOnClickListener(this);
        view.findViewById(R.id.rl_search).setOnClickListener(this);
        view.findViewById(R.id.iv_history).setOnClickListener(this);
        iv_course = view.findViewById(R.id.iv_course);
        iv_course.setOnClickListener(this);
        tv_search_hint = view.findViewById(R.id.tv_search_hint);
        tv_unread_count = view.findViewById(R.id.tv_unread_count);
        iv_head_img = view.findViewById(R.id.iv_head_img);
        iv_back = view.findViewById(R.id.iv_back);
        iv_massages = view.findViewById(R.id.iv_massages);
        iv_search_bg = view.findViewById(R.id.iv_search_bg);
        rl_message = view.findViewById(R.id.rl_message);
        // Stores the current track, or null, in source and shows its image, falling back to the
        // default icon.
        setRotationImage(AudioPlayer.getInstance().getNowPlaying());
        iv_head_img.setOnClickListener(this);

        // mPlayReceiver is already non-null here, because field initializers run before the
        // constructor body that calls initView.
        if (rotation == null) {
            rotation = ObjectAnimator.ofFloat(iv_head_img, "rotation", 0.0F, 360.0F);
            // Linear, restarting and infinite, so the avatar turns once every 5 seconds without a
            // pause at each lap.
            rotation.setDuration(5000);//一圈5s
            rotation.setInterpolator(new LinearInterpolator());//不停顿
            rotation.setRepeatMode(ValueAnimator.RESTART);//开始到结束重新执行
            rotation.setRepeatCount(ValueAnimator.INFINITE);//设置重复次数
            // With auto-cancel on, starting another ObjectAnimator on the same target and property
            // cancels this one.
            rotation.setAutoCancel(true);
            listener = new AnimatorUpdateListener(rotation);
            rotation.addUpdateListener(listener);
            BasePlayReceiver.registerReceiver(mContext, mPlayReceiver);
            AudioBean audioBean = AudioPlayer.getInstance().getNowPlaying();
            // Spins right away only if a track is loaded and the media player reports that it is
            // playing; otherwise it waits for onPlayStatus.
            if (audioBean != null && AudioPlayer.getInstance().getMediaPlayer() != null && AudioPlayer.getInstance().getMediaPlayer().isPlaying()) {
                setRotationImage(audioBean);
                rotation.start();
            }
        }

        getAppConfig();
    }

    /**
     * Only the value 2 changes the layout, swapping the avatar for the course button. Every value
     * is stored and passed on to SearchActivity.
     */
    public void setSearchType(int searchType) {
        this.searchType = searchType;
        if (searchType == 2) {
            iv_head_img.setVisibility(GONE);
            iv_course.setVisibility(VISIBLE);
        }
    }

    public TextView getSearchTextHint() {
        return tv_search_hint;
    }

    public void setSearchTextHint(String hint) {
        tv_search_hint.setText(hint);
    }

    public void setSearchBg(int res) {
        iv_search_bg.setImageResource(res);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                // Finishes only when the hosting context is an Activity; otherwise the click does
                // nothing.
                if (mContext instanceof Activity) {
                    ((Activity) mContext).finish();
                }
                break;
            case R.id.iv_massages:
                // When the user is not logged in, the context is cast to BaseActivity to open
                // login, and the message screen is not opened. The same check guards the history
                // and course buttons.
                if (!APIUtils.isLogin()) {
                    ((BaseActivity) mContext).toLoginActivity();
                    return;
                }
                mContext.startActivity(new Intent(mContext, UserMessageActivity.class));
                break;
            case R.id.iv_head_img:
                // A null source means no track has been set, so the click is ignored.
                // FastClickUtil then drops rapid repeat taps.
                if (source == null) {
                    return;
                }
                if (FastClickUtil.isFastClick()) {
                    return;
                }
                // Type 0 opens VideoDetailsActivity with the article id and name. Any other type
                // opens CourseInfoActivity with the course special id.
                if (source.getType() == 0) {
                    VideoDetailsActivity.startVideoDetailsActivity(1, source.getArticleId(), source.getName(), 2);
                } else {
                    CourseInfoActivity.startCourseInfo(mContext, source.getCourseSpecialId(), 1, 2);
                }
                break;
            case R.id.iv_history:
                if (!APIUtils.isLogin()) {
                    ((BaseActivity) mContext).toLoginActivity();
                    return;
                }
                mContext.startActivity(new Intent(mContext, PlayHistoryActivity.class));
                break;
            case R.id.rl_search:
                // If setSearchType was never called, the "searchType" extra is 0.
                mContext.startActivity(new Intent(mContext, SearchActivity.class).putExtra("searchType", searchType));
                break;
            case R.id.iv_course:
                if (!APIUtils.isLogin()) {
                    ((BaseActivity) mContext).toLoginActivity();
                    return;
                }
                mContext.startActivity(new Intent(mContext, UserCourseListActivity.class));
                break;
        }
    }

    private AnimatorUpdateListener listener;

    BasePlayReceiver mPlayReceiver = new BasePlayReceiver() {
        @Override
        protected void onPrepared() {

        }

        @Override
        protected void onBufferingUpdate(int percent) {

        }

        @Override
        protected void onInitSource(AudioBean audioBean) {
            // Each newly set track replaces the image and the source that a click on the avatar
            // will open.
            setRotationImage(audioBean);
        }

        @Override
        protected void onCompletion() {
            // pause keeps the current angle, so the next start from onPlayStatus continues turning
            // from there.
            if (rotation != null) {
                rotation.pause();
            }
        }

        @Override
        protected void onError(int what, int extra) {

        }

        @Override
        protected void onInfo(int what, int extra) {

        }

        @Override
        protected void onSeekComplete() {

        }

        @Override
        protected void onPlayStatus() {
            // Only the STARTED status spins the avatar; any other status pauses it.
            if (AudioPlayer.getInstance().getStatus() == ManagedMediaPlayer.Status.STARTED) {
                if (rotation != null) {
                    rotation.start();
                }
            } else {
                if (rotation != null) {
                    rotation.pause();
                }
            }
        }
    };
    private AudioBean source;

    private void setRotationImage(AudioBean audioBean) {
        source = audioBean;
        if (iv_head_img != null) {
            if (audioBean == null) {
                iv_head_img.setImageResource(R.drawable.icon_video_new);
            } else {
                // Concatenating "" turns a null image into the string "null" instead of passing
                // null to the loader.
                AfApplication.imageLoader.loadImage(audioBean.getImage() + "", iv_head_img, R.drawable.icon_video_new);
            }
        }
    }


    /**
     * Unregisters the play receiver, which onDetachedFromWindow does not do.
     */
    public void destroy() {
        BasePlayReceiver.unregisterReceiver(mContext, mPlayReceiver);
    }


    public void getAppConfig() {
        // The hosting context must implement IBaseView. The request is tagged with that view's
        // request tag.
        IBaseView mBaseView = (IBaseView) mContext;
        Map<String, String> params = API.getParams();
        ZmOkGo.request(API.getGlobalConfig, params)
                .tag(mBaseView.getRequestTag())
                .execute(new OkGoDatasListener<AppConfig>(mBaseView, "全局配置", AppConfig.class) {
                    @Override
                    public void onDatasResponse(List<AppConfig> datas) {
                        // Only the first entry's appSearchWord is used. A null or empty list keeps
                        // the current hint.
                        if (datas != null && datas.size() > 0) {
                            setSearchTextHint(datas.get(0).appSearchWord);
                        }
                    }
                });
    }

    @Override
    protected void onDetachedFromWindow() {
        BusProvider.getInstance().unregister(this);
        super.onDetachedFromWindow();
    }

    public void setUnreadCount(int read_status) {
        // The badge view and count are handed to API.setUnreadCount, which does the display.
        API.setUnreadCount(tv_unread_count, read_status);
    }

}
