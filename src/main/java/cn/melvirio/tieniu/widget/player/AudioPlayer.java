/*
 * Plays a queue of AudioBean entries through one shared ManagedMediaPlayer, reporting each player
 * callback as a BasePlayReceiver broadcast and often posting a MainActivityEvent on the bus.
 * play(), next() and previous() pick an entry by the current index and play mode, then reset the
 * player, load a proxied URL and prepare it asynchronously. Playback begins only in the callback
 * chain: onPrepared calls start(), which seeks to the saved progress when it is nonzero, and
 * onSeekComplete then starts the player and takes the Wi-Fi lock. release() drops the player, the
 * Wi-Fi lock and the focus manager, and the next play() rebuilds them through init().
 */
package cn.melvirio.tieniu.widget.player;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.PowerManager;
import android.text.TextUtils;

import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.tieniu.app.MyApplication;
import cn.melvirio.tieniu.event.MainActivityEvent;
import cn.melvirio.tieniu.widget.player.ManagedMediaPlayer.Status;

import com.pili.pldroid.player.PLMediaPlayer;
import com.pili.pldroid.player.PLOnBufferingUpdateListener;
import com.pili.pldroid.player.PLOnCompletionListener;
import com.pili.pldroid.player.PLOnErrorListener;
import com.pili.pldroid.player.PLOnInfoListener;
import com.pili.pldroid.player.PLOnPreparedListener;
import com.pili.pldroid.player.PLOnSeekCompleteListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import zm.bus.event.BusProvider;

/**
 * The instance receives all six player callbacks itself; init() registers it as each listener on
 * the player.
 */
public class AudioPlayer implements PLOnBufferingUpdateListener, PLOnCompletionListener, PLOnErrorListener, PLOnInfoListener, PLOnPreparedListener, PLOnSeekCompleteListener {

    /**
     * The single instance is created when SingletonHolder is first loaded, which happens on the
     * first call here.
     */
    public static AudioPlayer getInstance() {
        return SingletonHolder.instance;
    }

    private static class SingletonHolder {
        private static AudioPlayer instance = new AudioPlayer();
    }

    private static final String TAG = AudioPlayer.class.getSimpleName();

    private ManagedMediaPlayer mMediaPlayer;
    /**
     * Set by start() so that the next onSeekComplete begins playback; cleared there so a later
     * user seek only broadcasts.
     */
    private boolean isAutoStart;
    /**
     * Resume position in milliseconds, taken from the entry's play progress in play(AudioBean);
     * zero means start without seeking.
     */
    private long msec;
    private AudioFocusManager audioFocusManager;
    /**
     * Created in init() and set to null by release(); held only while playback runs.
     */
    private WifiManager.WifiLock wifiLock;

    @Override
    public void onBufferingUpdate(int percent) {
        AtyUtils.i(TAG, "onBufferingUpdate: " + percent + "%");
        BasePlayReceiver.sendBroadcastBufferingUpdate(MyApplication.getContext(), percent);
    }

    @Override
    public void onCompletion() {
        AtyUtils.i(TAG, "Play Completed !");
        BasePlayReceiver.sendBroadcastCompletion(MyApplication.getContext());
    }

    @Override
    public boolean onError(int errorCode) {
        AtyUtils.i(TAG, "Error happened, errorCode = " + errorCode);
        BasePlayReceiver.sendBroadcastError(MyApplication.getContext(), errorCode, errorCode);
        return false;
    }

    @Override
    public void onInfo(int what, int extra) {
        AtyUtils.i(TAG, "OnInfo, what = " + what + ", extra = " + extra);
        BasePlayReceiver.sendBroadcastInfo(MyApplication.getContext(), what, extra);
    }

    /**
     * Preparation alone does not begin playback: start() either seeks to msec or calls
     * onSeekComplete directly, and the player is started there.
     */
    @Override
    public void onPrepared(int preparedTime) {
        AtyUtils.i(TAG, "On Prepared !");
        start();

        BasePlayReceiver.sendBroadcastPrepared(MyApplication.getContext());
    }

    @Override
    public void onSeekComplete() {
        AtyUtils.i(TAG, "onSeekComplete !");
        BasePlayReceiver.sendBroadcastSeekComplete(MyApplication.getContext());

        // Only the seek issued by start() arrives here with the flag set. For example, resuming at
        // msec 30000 seeks, this callback runs, the flag and msec are cleared, and the player
        // starts; a seek from seekTo() only broadcasts.
        if (isAutoStart) {
            isAutoStart = false;
            msec = 0;

            mMediaPlayer.start();// start play

            // Checking isHeld keeps repeated starts from acquiring the lock again.
            if (!wifiLock.isHeld()) {
                wifiLock.acquire();
            }

            BasePlayReceiver.sendBroadcastPlayStatus(MyApplication.getContext());

            BusProvider.getInstance().post(new MainActivityEvent());
        }
    }

    /**
     * Builds a fresh player and wires this instance as every listener; play(AudioBean) calls it
     * whenever the player is null, for example after release().
     */
    public void init() {
        mMediaPlayer = new ManagedMediaPlayer(MyApplication.getContext());
        // Reapplies the looping flag kept on this object, so a value chosen before release()
        // carries into the new player.
        mMediaPlayer.setLooping(mLooping);
        // A partial wake lock keeps the CPU running during playback while the screen is off.
        mMediaPlayer.setWakeMode(MyApplication.getContext(), PowerManager.PARTIAL_WAKE_LOCK);
        mMediaPlayer.setOnBufferingUpdateListener(this);
        mMediaPlayer.setOnCompletionListener(this);
        mMediaPlayer.setOnErrorListener(this);
        mMediaPlayer.setOnInfoListener(this);
        mMediaPlayer.setOnPreparedListener(this);
        mMediaPlayer.setOnSeekCompleteListener(this);

        WifiManager wm = (WifiManager) MyApplication.getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        wifiLock = wm.createWifiLock(WifiManager.WIFI_MODE_FULL, "mylock");

        audioFocusManager = new AudioFocusManager(MyApplication.getContext());
    }

    private List<AudioBean> mQueue;// 播放队列
    private PlayMode mPlayMode = PlayMode.REPEAT;
    /**
     * Not range-checked when set; getPlaying returns null for an index outside the queue.
     */
    private int mQueueIndex;// 播放队列里面当前正在播放条目的索引

    /**
     * Finds the first entry matching by type, id and url, the same test hasPlaying uses; the index
     * is left unchanged when nothing matches or the input is null.
     */
    public void setPlayIndex(AudioBean bean) {
        if (bean == null || mQueue == null) {
            return;
        }
        for (int i = 0; i < mQueue.size(); i++) {
            AudioBean temp = mQueue.get(i);
            if (temp != null && temp.getType() == bean.getType() && TextUtils.equals(temp.getId(), bean.getId()) && TextUtils.equals(temp.getUrl(), bean.getUrl())) {
                setPlayIndex(i);
                break;
            }
        }
    }

    public void setPlayIndex(int position) {
        mQueueIndex = position;
    }

    /**
     * Stores the caller's list itself, so clearPlayList later empties that same list.
     */
    public void setQueue(List<AudioBean> list) {
        mQueue = list;
    }

    /**
     * Releasing first also resets the index to 0 before the list is emptied in place.
     */
    public void clearPlayList() {
        release();
        if (mQueue != null) {
            mQueue.clear();
        }
    }

    public void setQueueAndIndex(List<AudioBean> queue, int index) {
        mQueue = queue;
        mQueueIndex = index;
    }

    /**
     * Returns the index of an existing matching entry rather than adding a duplicate, or the new
     * last index after appending; with two entries a new bean lands at 2. Returns -1 only for a
     * null bean.
     */
    public int addAudioBean(AudioBean bean) {
        int mIndex = -1;
        if (bean != null) {
            if (mQueue == null) {
                mQueue = new ArrayList<>();
            }
            mIndex = hasPlaying(bean);
            if (mIndex == -1) {
                mQueue.add(bean);
                mIndex = mQueue.size() - 1;
            }
        }
        return mIndex;
    }

    public int addAudioBean(AudioBean bean, int position) {
        int mIndex = -1;
        if (bean != null) {
            if (mQueue == null) {
                mQueue = new ArrayList<>();
            }
            mIndex = hasPlaying(bean);
            if (mIndex == -1) {
                mIndex = position;
                // The position must be in 0..size, or List.add throws. mQueueIndex is shifted when
                // inserting at or before it, so it keeps pointing to the same entry.
                mQueue.add(mIndex, bean);
                // For example, with mQueueIndex 2 and an insertion at 1, the size grows to 4 and
                // the index moves to 3.
                if (mIndex <= mQueueIndex && mQueueIndex < mQueue.size() - 1) {
                    mQueueIndex++;
                }
            }
        }
        return mIndex;
    }

    /**
     * Chooses by player status: while a previous source is still INITIALIZED it only logs; from
     * PAUSED it resumes the current stream and ignores source; otherwise it resets and loads
     * source.
     */
    private void play(AudioBean source) {
        if (source == null) {
            AtyUtils.i(TAG, "没有可用资源");
            return;
        }
        if (mMediaPlayer == null) {
            init();
        }

        if (getStatus() == Status.INITIALIZED) {
            AtyUtils.i(TAG, "正在准备上一个资源，请稍候");
        } else if (getStatus() == Status.PAUSED) {
            start();
        } else {
            mMediaPlayer.reset();

            // Read before preparing and used once onPrepared calls start().
            msec = source.getPlayProgress();

            BasePlayReceiver.sendBroadcastInitSource(MyApplication.getContext(), source);

            BusProvider.getInstance().post(new MainActivityEvent());

            // The stream is loaded from the URL returned by HttpCacheUtil.getProxyUrl, not the
            // entry's own URL.
            String newUrl = HttpCacheUtil.getProxyUrl(source.getUrl());
            play(newUrl);
        }
    }

    /**
     * An empty URL only marks the player IDLE, so no prepared callback follows. On IOException the
     * prepared broadcast is still sent, so receivers waiting on preparation are notified although
     * nothing plays.
     */
    private void play(String dataSource) {
        if (TextUtils.isEmpty(dataSource)) {
            mMediaPlayer.setState(Status.IDLE);
        } else {
            try {
                mMediaPlayer.setDataSource(dataSource);
                mMediaPlayer.prepareAsync();
            } catch (IOException e) {
                e.printStackTrace();
                AtyUtils.i(TAG, "该资源无法播放");
                BasePlayReceiver.sendBroadcastPrepared(MyApplication.getContext());
            }
        }
    }

    /**
     * Focus failure is only logged and playback proceeds. With msec 0 the player starts within
     * this call through onSeekComplete; otherwise it starts when the seek completes.
     */
    private void start() {
        if (!audioFocusManager.requestAudioFocus()) {// 获取音频焦点
            AtyUtils.i(TAG, "获取音频焦点失败");
        }
        isAutoStart = true;
        if (msec == 0) {
            onSeekComplete();
        } else {
            mMediaPlayer.seekTo(msec);
        }
    }

    /**
     * Acts only from STARTED; releases the Wi-Fi lock and audio focus while the player keeps its
     * position.
     */
    public void pause() {
        if (getStatus() == Status.STARTED) {
            mMediaPlayer.pause();

            if (wifiLock.isHeld()) {
                wifiLock.release();
            }

            BasePlayReceiver.sendBroadcastPlayStatus(MyApplication.getContext());

            BusProvider.getInstance().post(new MainActivityEvent());

            // 释放音频焦点，就是告诉系统音乐已经不播放了，它可以去释放音频资源或者通知释放了
            if (audioFocusManager != null) {
                audioFocusManager.abandonAudioFocus();
            }

        }

    }

    /**
     * Since msec was cleared when playback first began, start() normally takes the msec == 0
     * branch and continues from the paused position.
     */
    public void resume() {
        if (getStatus() == Status.PAUSED) {
            start();
        }
    }

    /**
     * Acts only from STARTED, PAUSED or COMPLETED; the player object is kept, unlike release().
     */
    public void stop() {
        if (getStatus() == Status.STARTED || getStatus() == Status.PAUSED || getStatus() == Status.COMPLETED) {
            mMediaPlayer.stop();

            BasePlayReceiver.sendBroadcastPlayStatus(MyApplication.getContext());

            BusProvider.getInstance().post(new MainActivityEvent());

            // 释放音频焦点，就是告诉系统音乐已经不播放了，它可以去释放音频资源或者通知释放了
            if (audioFocusManager != null) {
                audioFocusManager.abandonAudioFocus();
            }
        }
    }

    /**
     * Does nothing when no player exists. The queue is kept but the index returns to 0.
     */
    public void release() {
        if (mMediaPlayer != null) {
            AtyUtils.i(TAG, "release");
            mMediaPlayer.release();
            mMediaPlayer = null;

            // 释放音频焦点，就是告诉系统音乐已经不播放了，它可以去释放音频资源或者通知释放了
            if (audioFocusManager != null) {
                audioFocusManager.abandonAudioFocus();
            }
            if (wifiLock.isHeld()) {
                wifiLock.release();
            }
            wifiLock = null;
            audioFocusManager = null;

            mQueueIndex = 0;

            BusProvider.getInstance().post(new MainActivityEvent());
        }

    }

    /**
     * isAutoStart is false here, so onSeekComplete only broadcasts; the parameter hides the msec
     * field and leaves it unchanged.
     */
    public void seekTo(long msec) {
        if (getStatus() == Status.STARTED || getStatus() == Status.PAUSED || getStatus() == Status.COMPLETED) {
            if (mMediaPlayer != null) {
                mMediaPlayer.seekTo(msec);
            }
        }
    }

    private boolean mLooping;

    public boolean getLooping() {
        return mLooping;
    }

    /**
     * Ignored while no player exists, and the flag is then left unchanged too; setPlaySpeed
     * follows the same rule.
     */
    public void setLooping(boolean looping) {
        if (mMediaPlayer != null && mLooping != looping) {
            mLooping = looping;
            mMediaPlayer.setLooping(mLooping);
        }
    }

    public void setLooping() {
        setLooping(!mLooping);
    }

    private float mSpeed = 1.0f;

    public float getPlaySpeed() {
        return mSpeed;
    }

    public void setPlaySpeed(float speed) {
        if (mMediaPlayer != null && mSpeed != speed) {
            mSpeed = speed;
            mMediaPlayer.setPlaySpeed(mSpeed);
        }
    }

    public void setVolume(float leftVolume, float rightVolume) {
        if (mMediaPlayer != null) {
            mMediaPlayer.setVolume(leftVolume, rightVolume);
        }
    }

    public enum PlayMode {
        ORDER, LOOP, RANDOM, REPEAT
    }

    /**
     * An index outside the queue yields null, and play(AudioBean) then only logs.
     */
    public void play() {
        AudioBean source = this.getPlaying(mQueueIndex);
        this.play(source);
    }

    public void next() {
        AudioBean source = this.getNextPlaying();
        this.play(source);
    }

    public void previous() {
        AudioBean source = this.getPreviousPlaying();
        this.play(source);
    }

    /**
     * Returns null while paused, since only a player reporting isPlaying counts.
     */
    public AudioBean getNowPlaying() {
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            return this.getPlaying(mQueueIndex);
        }
        return null;
    }

    /**
     * Compares against getNowPlaying, so a paused entry gives false.
     */
    public boolean isPlaying(AudioBean bean) {
        boolean isPlaying = false;
        if (bean != null) {
            AudioBean temp = getNowPlaying();
            if (temp != null && temp.getType() == bean.getType() && TextUtils.equals(temp.getId(), bean.getId()) && TextUtils.equals(temp.getUrl(), bean.getUrl())) {
                isPlaying = true;
            }
        }
        return isPlaying;
    }

    /**
     * Returns the first queue index whose entry matches by type, id and url, or -1; the player
     * itself is not consulted.
     */
    public int hasPlaying(AudioBean bean) {
        int position = -1;
        if (mQueue == null || bean == null) {
            return position;
        }
        for (int i = 0; i < mQueue.size(); i++) {
            AudioBean temp = mQueue.get(i);
            if (temp != null && temp.getType() == bean.getType() && TextUtils.equals(temp.getId(), bean.getId()) && TextUtils.equals(temp.getUrl(), bean.getUrl())) {
                position = i;
                break;
            }
        }
        return position;
    }

    /**
     * Any status besides STARTED or PAUSED, such as COMPLETED, reports 0.
     */
    public long getCurrentPosition() {
        if (getStatus() == Status.STARTED || getStatus() == Status.PAUSED) {
            return mMediaPlayer.getCurrentPosition();
        }
        return 0;
    }

    public long getDuration() {
        if (mMediaPlayer != null) {
            return mMediaPlayer.getDuration();
        }
        return 0;
    }

    /**
     * Reporting STOPPED with no player makes the status checks in pause, stop, resume and seekTo
     * fail, so none of them reach the null player.
     */
    public Status getStatus() {
        if (mMediaPlayer != null) {
            return mMediaPlayer.getState();
        }
        return ManagedMediaPlayer.Status.STOPPED;
    }

    public PLMediaPlayer getMediaPlayer() {
        return mMediaPlayer;
    }

    public PlayMode getPlayMode() {
        return mPlayMode;
    }

    public void setPlayMode(PlayMode mode) {
        mPlayMode = mode;
    }

    public int getQueueIndex() {
        return mQueueIndex;
    }

    /**
     * When no queue exists the new empty list is not stored, so adding to it leaves the queue
     * unset.
     */
    public List<AudioBean> getQueue() {
        return mQueue == null ? new ArrayList<AudioBean>() : mQueue;
    }

    // 获取下一个要播放的资源
    private AudioBean getNextPlaying() {
        AudioBean audio = null;
        // ORDER stops after the last entry: at index 2 of 3 it returns null with the index
        // unchanged. REPEAT returns the same entry, and RANDOM may pick the current index again.
        switch (mPlayMode) {
            case ORDER:
                if (getQueue() != null && (mQueueIndex + 1) != getQueue().size()) {
                    mQueueIndex++;
                    audio = getPlaying(mQueueIndex);
                }
                break;
            case LOOP:
                // Wraps to the start. With size 3, index 2 becomes 0. An empty queue returns null,
                // since size 0 would divide by zero.
                if (mQueue == null || mQueue.isEmpty()) {
                    break;
                }
                mQueueIndex = (mQueueIndex + 1) % mQueue.size();
                audio = getPlaying(mQueueIndex);
                break;
            case REPEAT:
                audio = getPlaying(mQueueIndex);
                break;
            case RANDOM:
                Random mRandom = new Random();
                if (mQueue == null || mQueue.isEmpty()) {
                    break;
                }
                mQueueIndex = mRandom.nextInt(mQueue.size()) % mQueue.size();
                audio = getPlaying(mQueueIndex);
                break;
        }
        return audio;
    }

    // 获取上一个要播放的资源
    private AudioBean getPreviousPlaying() {
        AudioBean audio = null;
        // ORDER stops at index 0 and returns null. LOOP adds the size before the modulo so the
        // operand stays non-negative: index 0 of 3 gives (0 + 3 - 1) % 3 = 2.
        switch (mPlayMode) {
            case ORDER:
                if ((mQueueIndex - 1) != -1) {
                    mQueueIndex--;
                    audio = getPlaying(mQueueIndex);
                }
                break;
            case LOOP:
                mQueueIndex = (mQueueIndex + mQueue.size() - 1) % mQueue.size();
                audio = getPlaying(mQueueIndex);
                break;
            case REPEAT:
                audio = getPlaying(mQueueIndex);
                break;
            case RANDOM:
                Random mRandom = new Random();
                mQueueIndex = mRandom.nextInt(mQueue.size()) % mQueue.size();
                audio = getPlaying(mQueueIndex);
                break;
        }
        return audio;
    }

    // 取出队列里面的指定索引资源对象
    private AudioBean getPlaying(int index) {
        // Null for a missing or empty queue or an out-of-range index, which next() and previous()
        // pass on to play(AudioBean).
        if (mQueue == null || mQueue.isEmpty()) {
            return null;
        }
        if (index < 0 || index >= mQueue.size()) {
            return null;
        }
        AudioBean audio = mQueue.get(index);
        return audio;
    }

}
