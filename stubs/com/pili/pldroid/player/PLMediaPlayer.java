/*
 * Stand-in for the PLDroid player (com.pili.pldroid.player): a small working replacement written
 * from the app's callers (widget/player). PLMediaPlayer hands everything on to
 * android.media.MediaPlayer.
 * The play speed is kept and applied while playing (MediaPlayer would start a paused
 * player if the speed were set then).
 */
package com.pili.pldroid.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.SystemClock;
import android.view.Surface;

import java.io.IOException;

public class PLMediaPlayer {

    /**
     * Playback is only as capable as android.media.MediaPlayer, so streams it cannot open, such as
     * RTMP, fail here, unlike in the PLDroid player, which has its own decoder.
     */
    private final MediaPlayer player = new MediaPlayer();
    private float speed = 1.0f;
    /** The speed MediaPlayer plays at now (reset() brings it back to 1). */
    private float appliedSpeed = 1.0f;
    private long prepareStart;

    /**
     * The context is ignored in this stub, and there is no constructor taking AVOptions as the
     * library has.
     */
    public PLMediaPlayer(Context context) {
    }

    public void setDataSource(String path) throws IOException {
        player.setDataSource(path);
    }

    public void prepareAsync() {
        prepareStart = SystemClock.elapsedRealtime();
        player.prepareAsync();
    }

    public void start() {
        player.start();
        applySpeed();
    }

    public void pause() {
        player.pause();
    }

    public void stop() {
        player.stop();
    }

    public void reset() {
        player.reset();
        appliedSpeed = 1.0f;
    }

    public void release() {
        player.release();
    }

    public void seekTo(long msec) {
        player.seekTo((int) msec);
    }

    public boolean isPlaying() {
        return player.isPlaying();
    }

    public long getCurrentPosition() {
        return player.getCurrentPosition();
    }

    public long getDuration() {
        return player.getDuration();
    }

    public int getVideoWidth() {
        return player.getVideoWidth();
    }

    public int getVideoHeight() {
        return player.getVideoHeight();
    }

    public void setSurface(Surface surface) {
        player.setSurface(surface);
    }

    public void setLooping(boolean looping) {
        player.setLooping(looping);
    }

    public boolean isLooping() {
        return player.isLooping();
    }

    public void setVolume(float leftVolume, float rightVolume) {
        player.setVolume(leftVolume, rightVolume);
    }

    public void setWakeMode(Context context, int mode) {
        player.setWakeMode(context, mode);
    }

    public void setPlaySpeed(float speed) {
        this.speed = speed;
        if (player.isPlaying()) {
            applySpeed();
        }
    }

    public float getPlaySpeed() {
        return speed;
    }

    private void applySpeed() {
        if (appliedSpeed != speed) {
            player.setPlaybackParams(new PlaybackParams().setSpeed(speed));
            appliedSpeed = speed;
        }
    }

    public void setOnPreparedListener(final PLOnPreparedListener listener) {
        player.setOnPreparedListener(listener == null ? null : new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                listener.onPrepared((int) (SystemClock.elapsedRealtime() - prepareStart));
            }
        });
    }

    public void setOnCompletionListener(final PLOnCompletionListener listener) {
        player.setOnCompletionListener(listener == null ? null : new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                listener.onCompletion();
            }
        });
    }

    public void setOnErrorListener(final PLOnErrorListener listener) {
        player.setOnErrorListener(listener == null ? null : new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                return listener.onError(what);
            }
        });
    }

    public void setOnInfoListener(final PLOnInfoListener listener) {
        player.setOnInfoListener(listener == null ? null : new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                listener.onInfo(what, extra);
                return true;
            }
        });
    }

    public void setOnBufferingUpdateListener(final PLOnBufferingUpdateListener listener) {
        player.setOnBufferingUpdateListener(listener == null ? null : new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                listener.onBufferingUpdate(percent);
            }
        });
    }

    public void setOnSeekCompleteListener(final PLOnSeekCompleteListener listener) {
        player.setOnSeekCompleteListener(listener == null ? null : new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer mp) {
                listener.onSeekComplete();
            }
        });
    }

    public void setOnVideoSizeChangedListener(final PLOnVideoSizeChangedListener listener) {
        player.setOnVideoSizeChangedListener(listener == null ? null : new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                listener.onVideoSizeChanged(width, height);
            }
        });
    }
}
