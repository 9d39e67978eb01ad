/*
 * Adapts PLMediaPlayer to jzvd's JZMediaInterface. prepare builds a new player and wires this
 * object as all of its listeners. It sets the source from currentDataSource and prepares
 * asynchronously. Control calls are forwarded only while a player exists. Each player callback
 * posts a Runnable to jzvd's main-thread handler, which looks up the current video view and
 * forwards the event if the view is still there. The play speed is kept in a field and applied
 * again once a later video is prepared.
 */
package cn.melvirio.tieniu.widget.player;

import android.view.Surface;

import cn.jzvd.JZMediaInterface;
import cn.jzvd.JZMediaManager;
import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerManager;
import cn.melvirio.tieniu.app.MyApplication;

import com.pili.pldroid.player.PLMediaPlayer;
import com.pili.pldroid.player.PLOnBufferingUpdateListener;
import com.pili.pldroid.player.PLOnCompletionListener;
import com.pili.pldroid.player.PLOnErrorListener;
import com.pili.pldroid.player.PLOnInfoListener;
import com.pili.pldroid.player.PLOnPreparedListener;
import com.pili.pldroid.player.PLOnSeekCompleteListener;
import com.pili.pldroid.player.PLOnVideoSizeChangedListener;

/**
 * The video player's media engine (MyApplication installs it with JZVideoPlayer.setMediaInterface):
 * jzvd's JZMediaInterface over PLMediaPlayer, which can also change the play speed. jzvd calls
 * prepare and release on its media thread; the player's events are passed to the current video
 * view on the main thread, as jzvd expects.
 */
public class JZMediaPLDroidPlayer extends JZMediaInterface implements PLOnPreparedListener, PLOnCompletionListener,
        PLOnBufferingUpdateListener, PLOnSeekCompleteListener, PLOnErrorListener, PLOnInfoListener,
        PLOnVideoSizeChangedListener {

    /**
     * Exists from prepare until release; every control method checks it, so calls outside that
     * window do nothing.
     */
    private PLMediaPlayer mediaPlayer;
    /**
     * 1.0 is normal speed; any other value is applied when playback is prepared.
     */
    private float speed = 1.0f;

    @Override
    public void prepare() {
        try {
            // A new player is made for each prepare, using the application context.
            mediaPlayer = new PLMediaPlayer(MyApplication.getContext());
            // dataSourceObjects[1], when given, is jzvd's looping flag.
            if (dataSourceObjects != null && dataSourceObjects.length > 1 && dataSourceObjects[1] instanceof Boolean) {
                mediaPlayer.setLooping((Boolean) dataSourceObjects[1]);
            }
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnBufferingUpdateListener(this);
            mediaPlayer.setOnSeekCompleteListener(this);
            mediaPlayer.setOnErrorListener(this);
            mediaPlayer.setOnInfoListener(this);
            mediaPlayer.setOnVideoSizeChangedListener(this);
            // The current source is passed as its string form.
            mediaPlayer.setDataSource(String.valueOf(currentDataSource));
            // Preparation completes later, in onPrepared.
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            post(new Runnable() {
                @Override
                public void run() {
                    JZVideoPlayer jzvd = JZVideoPlayerManager.getCurrentJzvd();
                    if (jzvd != null) {
                        jzvd.onStateError();
                    }
                }
            });
        }
    }

    @Override
    public void start() {
        if (mediaPlayer != null) {
            // Calls made before prepare or after release are ignored.
            mediaPlayer.start();
        }
    }

    @Override
    public void pause() {
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
    }

    @Override
    public boolean isPlaying() {
        // Reports false while there is no player.
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    @Override
    public void seekTo(long time) {
        if (mediaPlayer != null) {
            mediaPlayer.seekTo(time);
        }
    }

    @Override
    public void release() {
        if (mediaPlayer != null) {
            // Cleared after release, so a second release or later control calls do nothing.
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public long getCurrentPosition() {
        // With no player, position and duration both read as 0.
        return mediaPlayer != null ? mediaPlayer.getCurrentPosition() : 0;
    }

    @Override
    public long getDuration() {
        return mediaPlayer != null ? mediaPlayer.getDuration() : 0;
    }

    @Override
    public void setSurface(Surface surface) {
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(surface);
        }
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(leftVolume, rightVolume);
        }
    }

    /**
     * The speed is kept, so a video prepared later plays at it too.
     */
    public void setPlaySpeed(float speed) {
        // Stored even when no player exists yet; onPrepared applies it to the next video.
        this.speed = speed;
        if (mediaPlayer != null) {
            mediaPlayer.setPlaySpeed(speed);
        }
    }

    // ------------------------------ player events -> the current video view ------------------------------

    private static void post(Runnable runnable) {
        // Player events arrive off the main thread; jzvd's main-thread handler moves them onto it.
        JZMediaManager.instance().mainThreadHandler.post(runnable);
    }

    @Override
    public void onPrepared(int preparedTime) {
        if (mediaPlayer != null) {
            // The stored speed is applied once preparation is done, and normal speed is left
            // alone.
            if (speed != 1.0f) {
                mediaPlayer.setPlaySpeed(speed);
            }
            // Playback starts as soon as preparation finishes, before the view is told in
            // onPrepared.
            mediaPlayer.start();
        }
        post(new Runnable() {
            @Override
            public void run() {
                // The current view is looked up when the Runnable runs, so the event reaches
                // whichever view is current then, or none.
                JZVideoPlayer jzvd = JZVideoPlayerManager.getCurrentJzvd();
                if (jzvd != null) {
                    jzvd.onPrepared();
                }
            }
        });
    }

    @Override
    public void onCompletion() {
        post(new Runnable() {
            @Override
            public void run() {
                JZVideoPlayer jzvd = JZVideoPlayerManager.getCurrentJzvd();
                if (jzvd != null) {
                    // Reported to jzvd as an automatic completion.
                    jzvd.onAutoCompletion();
                }
            }
        });
    }

    @Override
    public void onBufferingUpdate(final int percent) {
        post(new Runnable() {
            @Override
            public void run() {
                JZVideoPlayer jzvd = JZVideoPlayerManager.getCurrentJzvd();
                if (jzvd != null) {
                    // The buffering percent is handed to the view unchanged.
                    jzvd.setBufferProgress(percent);
                }
            }
        });
    }

    @Override
    public void onSeekComplete() {
        post(new Runnable() {
            @Override
            public void run() {
                JZVideoPlayer jzvd = JZVideoPlayerManager.getCurrentJzvd();
                if (jzvd != null) {
                    // Lets the view know the seek has finished.
                    jzvd.onSeekComplete();
                }
            }
        });
    }

    @Override
    public boolean onError(final int errorCode) {
        post(new Runnable() {
            @Override
            public void run() {
                JZVideoPlayer jzvd = JZVideoPlayerManager.getCurrentJzvd();
                if (jzvd != null) {
                    // The player's error callback gives one code, so the second argument to the
                    // view is always 0.
                    jzvd.onError(errorCode, 0);
                }
            }
        });
        // Always returns true, for every error code.
        return true;
    }

    @Override
    public void onInfo(final int what, final int extra) {
        post(new Runnable() {
            @Override
            public void run() {
                JZVideoPlayer jzvd = JZVideoPlayerManager.getCurrentJzvd();
                if (jzvd != null) {
                    // Info codes are passed to the view unchanged.
                    jzvd.onInfo(what, extra);
                }
            }
        });
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
        // The size is stored on JZMediaManager before the post, so the view can read it when
        // handling onVideoSizeChanged.
        JZMediaManager.instance().currentVideoWidth = width;
        JZMediaManager.instance().currentVideoHeight = height;
        post(new Runnable() {
            @Override
            public void run() {
                JZVideoPlayer jzvd = JZVideoPlayerManager.getCurrentJzvd();
                if (jzvd != null) {
                    jzvd.onVideoSizeChanged();
                }
            }
        });
    }
}
