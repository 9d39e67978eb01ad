/*
 * A compound audio control bar that inflates one of two layouts, mirrors the shared AudioPlayer
 * singleton's looping and speed settings, and turns taps into PlayerService calls or callbacks on
 * an OnClickAudioPlayerViewListener. Playback events reach it through mPlayReceiver, a
 * BasePlayReceiver that forwards prepare, seek, completion and status events to the matching
 * public methods, so the owner must pair registerReceiver with unregisterReceiver. While playing,
 * MyHandler polls AudioPlayer every 300 ms to move the seek bar and the current-time text.
 * Starting a drag, pausing, stopping or completing removes the pending poll, and preparing,
 * starting or a finished seek posts it again.
 */
package cn.melvirio.tieniu.widget.player;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.net.API;
import cn.melvirio.tieniu.utils.FastClickUtil;

import java.lang.ref.WeakReference;
import java.util.Locale;

public class AudioPlayerView extends LinearLayout implements CompoundButton.OnCheckedChangeListener, View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    private static final String TAG = AudioPlayerView.class.getSimpleName();
    private Context mContext;

    /**
     * Message code for the 300 ms progress poll; setAudioPath posts the literal 1, which is this
     * same value.
     */
    private static final int UPDATE_PROGRESS = 1;//更新当前播放器进度条

    /**
     * Created in init as a MyHandler bound to this view, so queued messages hold only a weak link
     * back to the view.
     */
    private Handler mHandler;// 更新进度条的handler

    private View audio_shadow;
    private LinearLayout ll_audio_control;
    private SeekBar seek_progress;
    private TextView tv_audio_current;
    private TextView tv_audio_total;
    private ImageView iv_audio_cycle;
    private ImageView iv_audio_left;
    private ImageView iv_audio_play;
    private ImageView iv_audio_pause;
    private ImageView iv_audio_right;
    private ImageView iv_audio_menu;

    private RadioGroup rg_audio_speed;
    private RadioButton rb_audio_speed200;
    private RadioButton rb_audio_speed150;
    private RadioButton rb_audio_speed125;
    private RadioButton rb_audio_speed100;
    private RadioButton rb_audio_speed075;
    private RelativeLayout rl_audio_speed;
    private TextView tv_audio_speed;
    private RelativeLayout rl_audio_praise;
    private TextView tv_audio_praise;
    private RelativeLayout rl_audio_collect;
    private TextView tv_audio_collect;
    private RelativeLayout rl_audio_share;
    private TextView tv_audio_share;

    /**
     * Current playback rate, loaded from AudioPlayer in init and changed by the speed radio
     * buttons; this view only ever picks 0.75, 1, 1.25, 1.5 or 2.
     */
    private float speed = 1.0f;//播放速度
    /**
     * Local copy of the player's looping flag; whenever it flips, the cycle icon and AudioPlayer
     * are updated together.
     */
    private boolean looping;//循环播放设置
    /**
     * Track shown by the bar, set either by setAudioPath or by the receiver's onInitSource.
     */
    private AudioBean audioBean;

    private OnClickAudioPlayerViewListener mOnClickAudioPlayerViewListener;

    /**
     * Callbacks for taps and completion; each fires only when a listener is set, and for play and
     * pause it fires after the PlayerService call.
     */
    public interface OnClickAudioPlayerViewListener {

        void onClickLast();

        void onClickNext();

        void onClickPlay();

        void onClickPause();

        void onClickCollect();

        void onClickPraise();

        void onClickShare();

        void onClickMenu();

        void onClickCompletion();
    }

    public AudioPlayerView(Context context) {
        this(context, null);
    }

    public AudioPlayerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public View getAudioShadow() {
        return audio_shadow;
    }

    /**
     * Reads the layout choice, binds the child views, then syncs loop and speed state from
     * AudioPlayer before wiring the click listeners. The speed listeners are attached before a
     * button is checked, so the initial check runs onCheckedChanged, which sets the speed label
     * and hides the speed group.
     */
    private void init(Context context, @Nullable AttributeSet attrs) {
        mHandler = new MyHandler(this);
        mContext = context;
        setOrientation(LinearLayout.VERTICAL);
        boolean isSingle = false;
        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.AudioPlayerView);
            // Index 0 is the first attribute of the AudioPlayerView styleable; true selects the
            // single layout, and with no attributes the full layout is used.
            isSingle = array.getBoolean(0, false);
            array.recycle();
        }
        // Inflating with this view as root attaches the layout under this LinearLayout and returns
        // this view, so the lookups below search the inflated children.
        View view = inflate(context, isSingle ? R.layout.layout_audio_player_view_single : R.layout.layout_audio_player_view, this);
        ll_audio_control = view.findViewById(R.id.ll_audio_control);
        seek_progress = view.findViewById(R.id.seek_progress);
        tv_audio_current = view.findViewById(R.id.tv_audio_current);
        tv_audio_total = view.findViewById(R.id.tv_audio_total);
        iv_audio_cycle = view.findViewById(R.id.iv_audio_cycle);
        iv_audio_left = view.findViewById(R.id.iv_audio_left);
        iv_audio_play = view.findViewById(R.id.iv_audio_play);
        iv_audio_pause = view.findViewById(R.id.iv_audio_pause);
        iv_audio_right = view.findViewById(R.id.iv_audio_right);
        iv_audio_menu = view.findViewById(R.id.iv_audio_menu);
        rg_audio_speed = view.findViewById(R.id.rg_audio_speed);
        rb_audio_speed200 = view.findViewById(R.id.rb_audio_speed200);
        rb_audio_speed150 = view.findViewById(R.id.rb_audio_speed150);
        rb_audio_speed125 = view.findViewById(R.id.rb_audio_speed125);
        rb_audio_speed100 = view.findViewById(R.id.rb_audio_speed100);
        rb_audio_speed075 = view.findViewById(R.id.rb_audio_speed075);
        rl_audio_speed = view.findViewById(R.id.rl_audio_speed);
        tv_audio_speed = view.findViewById(R.id.tv_audio_speed);
        rl_audio_praise = view.findViewById(R.id.rl_audio_praise);
        tv_audio_praise = view.findViewById(R.id.tv_audio_praise);
        rl_audio_collect = view.findViewById(R.id.rl_audio_collect);
        tv_audio_collect = view.findViewById(R.id.tv_audio_collect);
        rl_audio_share = view.findViewById(R.id.rl_audio_share);
        tv_audio_share = view.findViewById(R.id.tv_audio_share);
        audio_shadow = view.findViewById(R.id.audio_shadow);

        // 是否循环
        looping = AudioPlayer.getInstance().getLooping();
        iv_audio_cycle.setImageResource(looping ? R.drawable.audio_cycled : R.drawable.audio_cycle);
        // 选择播放速度
        rb_audio_speed200.setOnCheckedChangeListener(this);
        rb_audio_speed150.setOnCheckedChangeListener(this);
        rb_audio_speed125.setOnCheckedChangeListener(this);
        rb_audio_speed100.setOnCheckedChangeListener(this);
        rb_audio_speed075.setOnCheckedChangeListener(this);
        speed = AudioPlayer.getInstance().getPlaySpeed();
        // The comparison is an exact float match, so a stored speed outside the five listed values
        // falls back to checking 1.00x. Through onCheckedChanged, that fallback also writes 1 back
        // to AudioPlayer.
        if (speed == 2.00f) rb_audio_speed200.setChecked(true);
        else if (speed == 1.50f) rb_audio_speed150.setChecked(true);
        else if (speed == 1.25f) rb_audio_speed125.setChecked(true);
        else if (speed == 1.00f) rb_audio_speed100.setChecked(true);
        else if (speed == 0.75f) rb_audio_speed075.setChecked(true);
        else rb_audio_speed100.setChecked(true);

        iv_audio_cycle.setOnClickListener(this);
        iv_audio_left.setOnClickListener(this);
        iv_audio_right.setOnClickListener(this);

        iv_audio_menu.setOnClickListener(this);
        iv_audio_play.setOnClickListener(this);
        iv_audio_pause.setOnClickListener(this);

        tv_audio_speed.setOnClickListener(this);
        tv_audio_praise.setOnClickListener(this);
        tv_audio_collect.setOnClickListener(this);
        tv_audio_share.setOnClickListener(this);

        seek_progress.setOnSeekBarChangeListener(this);
    }

    /**
     * Only the newly checked button matters; when the RadioGroup unchecks the previous button,
     * that call arrives with isChecked false and is ignored. The label uses String.valueOf, so 2
     * shows as "2.0x" and 1.25 as "1.25x", and the new speed goes to AudioPlayer at once.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {//播放速度
        if (isChecked) {
            switch (buttonView.getId()) {
                case R.id.rb_audio_speed200:
                    speed = 2;
                    break;
                case R.id.rb_audio_speed150:
                    speed = 1.5f;
                    break;
                case R.id.rb_audio_speed125:
                    speed = 1.25f;
                    break;
                case R.id.rb_audio_speed100:
                    speed = 1;
                    break;
                case R.id.rb_audio_speed075:
                    speed = 0.75f;
                    break;
            }
            // Picking a speed closes the menu that a tap on tv_audio_speed opened.
            rg_audio_speed.setVisibility(View.INVISIBLE);
            tv_audio_speed.setText(String.valueOf(speed) + "x");
            AudioPlayer.getInstance().setPlaySpeed(speed);
        }
    }

    /**
     * A tap for which FastClickUtil.isFastClick returns true is dropped before any branch runs.
     */
    @Override
    public void onClick(View v) {
        if (FastClickUtil.isFastClick()) return;
        switch (v.getId()) {
            case R.id.iv_audio_cycle:
                // Flips the flag, then keeps the icon and AudioPlayer in step with it.
                looping = !looping ? true : false;
                iv_audio_cycle.setImageResource(looping ? R.drawable.audio_cycled : R.drawable.audio_cycle);
                AudioPlayer.getInstance().setLooping(looping);
                break;
            case R.id.iv_audio_left:
                if (mOnClickAudioPlayerViewListener != null)
                    mOnClickAudioPlayerViewListener.onClickLast();
                break;
            case R.id.iv_audio_right:
                if (mOnClickAudioPlayerViewListener != null)
                    mOnClickAudioPlayerViewListener.onClickNext();
                break;

            case R.id.iv_audio_menu:
                if (mOnClickAudioPlayerViewListener != null)
                    mOnClickAudioPlayerViewListener.onClickMenu();
                break;
            case R.id.iv_audio_play:
                // The play and pause icons are not swapped here; they change in onPlayStatus once
                // the player reports its new status.
                PlayerService.startPlayerService();//继续播放控制放在外面，监听播放状态
                if (mOnClickAudioPlayerViewListener != null)
                    mOnClickAudioPlayerViewListener.onClickPlay();
                break;
            case R.id.iv_audio_pause:
                PlayerService.pausePlayerService();//暂停播放控制放在外面，监听播放状态
                if (mOnClickAudioPlayerViewListener != null)
                    mOnClickAudioPlayerViewListener.onClickPause();
                break;

            case R.id.tv_audio_speed:
                // Toggles the speed menu; any state other than INVISIBLE, including GONE, counts
                // as shown and becomes INVISIBLE.
                if (rg_audio_speed.getVisibility() == View.INVISIBLE)
                    rg_audio_speed.setVisibility(View.VISIBLE);
                else rg_audio_speed.setVisibility(View.INVISIBLE);
                break;
            case R.id.tv_audio_praise:
                if (mOnClickAudioPlayerViewListener != null)
                    mOnClickAudioPlayerViewListener.onClickPraise();
                break;
            case R.id.tv_audio_collect:
                if (mOnClickAudioPlayerViewListener != null)
                    mOnClickAudioPlayerViewListener.onClickCollect();
                break;
            case R.id.tv_audio_share:
                if (mOnClickAudioPlayerViewListener != null)
                    mOnClickAudioPlayerViewListener.onClickShare();
                break;

        }

    }

    /**
     * Sets the seek bar maximum from getPlayTime, truncated to int, and both time labels from the
     * bean, then restarts polling after 300 ms. A null bean skips the view updates, but polling
     * still restarts.
     */
    public void setAudioPath(AudioBean audioBean) {
        this.audioBean = audioBean;
        if (this.audioBean != null) {
            seek_progress.setMax((int) this.audioBean.getPlayTime());
            tv_audio_current.setText(this.audioBean.getProgress());//初始化进度
            tv_audio_total.setText(this.audioBean.getTime());
        }
        // 1 equals UPDATE_PROGRESS, so any pending poll is dropped before a new one is queued,
        // which keeps at most one poll in flight.
        mHandler.removeMessages(1);
        mHandler.sendEmptyMessageDelayed(1, 300);
    }

    /**
     * Records whether the latest progress change came from touch; onStopTrackingTouch uses it to
     * decide whether to seek.
     */
    private boolean mIsFromUser;//进度条拖动
    /**
     * True between onStartTrackingTouch and onStopTrackingTouch; while it is set, MyHandler does
     * not post the next poll.
     */
    private boolean mDragging;
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        mIsFromUser = fromUser;
        if (mIsFromUser) {
            // Only user drags update the label here; during playback, MyHandler sets it.
            tv_audio_current.setText(generateTime(progress));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        mDragging = true;
        // Removing the pending poll keeps it from moving the thumb under the finger.
        mHandler.removeMessages(UPDATE_PROGRESS);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        mDragging = false;
        mHandler.removeMessages(UPDATE_PROGRESS);
        // After a real drag, the player seeks to the thumb position and polling stays off until
        // onSeekComplete posts it again. A touch whose last change was not from the user restarts
        // polling directly.
        if (mIsFromUser) {
            int position = seekBar.getProgress();
            tv_audio_current.setText(generateTime(position));
            AudioPlayer.getInstance().seekTo(position);
        } else {
            mHandler.sendEmptyMessageDelayed(UPDATE_PROGRESS, 300);
        }
    }

    public void onSeekComplete() {
        mHandler.removeMessages(UPDATE_PROGRESS);
        mHandler.sendEmptyMessageDelayed(UPDATE_PROGRESS, 300);
    }

    /**
     * Runs through the receiver once the source is prepared: the duration becomes the seek bar
     * range, so progress and maximum share the player's units, and polling starts.
     */
    public void onPrepared() {
        long mDuration = AudioPlayer.getInstance().getDuration();
        seek_progress.setMax((int) mDuration);
        tv_audio_total.setText(generateTime(AudioPlayer.getInstance().getDuration()));
        mHandler.removeMessages(UPDATE_PROGRESS);
        mHandler.sendEmptyMessageDelayed(UPDATE_PROGRESS, 300);
    }

    /**
     * Resets the bar to the start with the play button showing, stops polling, then notifies the
     * listener.
     */
    public void onCompletion() {
        iv_audio_play.setVisibility(VISIBLE);
        iv_audio_pause.setVisibility(INVISIBLE);
        seek_progress.setProgress(0);
        tv_audio_current.setText(generateTime(0));
        mHandler.removeMessages(UPDATE_PROGRESS);
        if (mOnClickAudioPlayerViewListener != null)
            mOnClickAudioPlayerViewListener.onClickCompletion();
    }

    /**
     * Maps the player status to button state and polling. STARTED shows pause and restarts
     * polling, while PAUSED and STOPPED show play and stop polling. IDLE and COMPLETED only show
     * play, and INITIALIZED or any other status changes nothing.
     */
    public void onPlayStatus() {
        ManagedMediaPlayer.Status playStatus = AudioPlayer.getInstance().getStatus();
        if (playStatus == ManagedMediaPlayer.Status.IDLE) {
            iv_audio_play.setVisibility(VISIBLE);
            iv_audio_pause.setVisibility(INVISIBLE);
        } else if (playStatus == ManagedMediaPlayer.Status.COMPLETED) {//结束了就不能更新了
            iv_audio_play.setVisibility(VISIBLE);
            iv_audio_pause.setVisibility(INVISIBLE);
        } else if (playStatus == ManagedMediaPlayer.Status.INITIALIZED) {
            // 初始化完成时不改变按钮状态
        } else if (playStatus == ManagedMediaPlayer.Status.STARTED) {
            iv_audio_play.setVisibility(INVISIBLE);
            iv_audio_pause.setVisibility(VISIBLE);
            mHandler.removeMessages(UPDATE_PROGRESS);
            mHandler.sendEmptyMessageDelayed(UPDATE_PROGRESS, 300);
        } else if (playStatus == ManagedMediaPlayer.Status.PAUSED) {
            iv_audio_play.setVisibility(VISIBLE);
            iv_audio_pause.setVisibility(INVISIBLE);
            mHandler.removeMessages(UPDATE_PROGRESS);
        } else if (playStatus == ManagedMediaPlayer.Status.STOPPED) {
            iv_audio_play.setVisibility(VISIBLE);
            iv_audio_pause.setVisibility(INVISIBLE);
            mHandler.removeMessages(UPDATE_PROGRESS);
        }
    }
    //=========================================Handler==================================================================

    static class MyHandler extends android.os.Handler {//防止内存泄露

        /**
         * Weak link to the view, so queued messages do not keep a detached view alive; once the
         * view is collected, messages are ignored.
         */
        private WeakReference<AudioPlayerView> mOuter;

        public MyHandler(AudioPlayerView activity) {
            mOuter = new WeakReference<AudioPlayerView>(activity);
        }

        /**
         * Each UPDATE_PROGRESS message reads the current position, moves the bar and label, and
         * posts the next poll 300 ms later unless a drag is in progress. The chain ends when the
         * pending message is removed, a drag starts or the view is gone.
         */
        @Override
        public void handleMessage(android.os.Message msg) {

            AudioPlayerView outer = mOuter.get();
            if (outer != null) {
                if (msg.what == UPDATE_PROGRESS) {
                    long progress = AudioPlayer.getInstance().getCurrentPosition();

                    outer.seek_progress.setProgress((int) progress);
                    outer.tv_audio_current.setText(generateTime(progress));

                    if (!outer.mDragging) {                            //正常播放时视频在被拖拽时不循环post这条消息，在停止拖拽后更新
                        outer.mHandler.removeMessages(UPDATE_PROGRESS);
                        outer.mHandler.sendEmptyMessageDelayed(UPDATE_PROGRESS, 300);
                    }
                }
            }
        }
    }

    //============================================================================================================

    public void setPraiseShow(boolean isShow) {
        // GONE hides the praise slot so that it takes no space; the call does nothing while the
        // view reference is null.
        if (rl_audio_praise != null)
            rl_audio_praise.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * The count text comes from API.getFormatCount, and the left drawable switches between the
     * praised and plain icon.
     */
    public void setPraiseCount(int count, boolean isPraise) {
        if (tv_audio_praise != null) {
            tv_audio_praise.setText(API.getFormatCount(count));
            tv_audio_praise.setCompoundDrawablesWithIntrinsicBounds(isPraise ? R.drawable.audio_praised : R.drawable.audio_praise, 0, 0, 0);
        }
    }

    public void setCollectShow(boolean isShow) {
        if (rl_audio_collect != null)
            rl_audio_collect.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    public void setCollectCount(int count, boolean isCollect) {
        if (tv_audio_collect != null) {
            tv_audio_collect.setText(API.getFormatCount(count));
            tv_audio_collect.setCompoundDrawablesWithIntrinsicBounds(isCollect ? R.drawable.audio_collected : R.drawable.audio_collect, 0, 0, 0);
        }
    }

    public void setShareCount(int count) {
        if (tv_audio_share != null)
            tv_audio_share.setText(API.getFormatCount(count));
    }

    /**
     * Takes a length in milliseconds and formats it with generateTime, so 90000 gives "00:01:30".
     */
    public void setAudioLength(long length) {
        if (tv_audio_total != null) {
            tv_audio_total.setText(generateTime(length));
        }
    }

    /**
     * Shows an already formatted length string exactly as given.
     */
    public void setAudioLength(String length) {
        if (tv_audio_total != null) {
            tv_audio_total.setText(length);
        }
    }

    /**
     * 格式化时间
     *
     * @param position 毫秒 除以1000为s
     * @return HH:mm:ss
     */
    public static String generateTime(long position) {
        // Worked example: 3725000 ms is 3725 s, which splits into 5 s, 62 % 60 = 2 min and 1 h,
        // printed as "01:02:05". Hours do not wrap, so 100 hours prints "100:00:00", and
        // sub-second remainders are dropped.
        int totalSeconds = (int) (position / 1000);
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        return String.format(Locale.getDefault(), "%02d:%02d:%02d", hours, minutes, seconds);
    }

    public void setOnClickAudioPlayerViewListener(OnClickAudioPlayerViewListener mOnClickAudioPlayerViewListener) {
        this.mOnClickAudioPlayerViewListener = mOnClickAudioPlayerViewListener;
    }

    /**
     * Bridges player broadcasts to this view: each event calls the matching public method,
     * onInitSource only stores the bean, and buffering, error and info events are ignored.
     */
    BasePlayReceiver mPlayReceiver = new BasePlayReceiver() {
        @Override
        protected void onInitSource(AudioBean source) {
            AudioPlayerView.this.audioBean = source;
        }

        @Override
        protected void onPrepared() {
            AudioPlayerView.this.onPrepared();
        }

        @Override
        protected void onSeekComplete() {
            AudioPlayerView.this.onSeekComplete();
        }

        @Override
        protected void onCompletion() {
            AudioPlayerView.this.onCompletion();
        }

        @Override
        protected void onPlayStatus() {
            AudioPlayerView.this.onPlayStatus();
        }

        @Override
        protected void onBufferingUpdate(int percent) {

        }

        @Override
        protected void onError(int what, int extra) {

        }

        @Override
        protected void onInfo(int what, int extra) {

        }
    };

    /**
     * Uses the context captured in init; each call must be paired with unregisterReceiver on the
     * same receiver instance.
     */
    public void registerReceiver() {
        BasePlayReceiver.registerReceiver(mContext, mPlayReceiver);
    }

    public void unregisterReceiver() {
        BasePlayReceiver.unregisterReceiver(mContext, mPlayReceiver);
    }

}
