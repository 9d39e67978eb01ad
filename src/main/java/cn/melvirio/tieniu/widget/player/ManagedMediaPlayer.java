package cn.melvirio.tieniu.widget.player;

import android.content.Context;

import com.pili.pldroid.player.PLMediaPlayer;
import com.pili.pldroid.player.PLOnCompletionListener;
import com.pili.pldroid.player.PLOnErrorListener;
import com.pili.pldroid.player.PLOnPreparedListener;

import java.io.IOException;

/**
 * A PLMediaPlayer that knows its own state, which the player itself doesn't report. The state
 * follows the calls made on it and the prepared, completion and error callbacks; the listeners
 * set from outside are still called, after the state has changed.
 */
public class ManagedMediaPlayer extends PLMediaPlayer {

    public enum Status {
        /** No data source, after creation or reset. */
        IDLE,
        /** A data source is set and preparing is under way. */
        INITIALIZED,
        /** Prepared, not started yet. */
        PREPARED,
        STARTED,
        PAUSED,
        STOPPED,
        COMPLETED,
        ERROR
    }

    private Status mState = Status.IDLE;

    private PLOnPreparedListener mOnPreparedListener;
    private PLOnCompletionListener mOnCompletionListener;
    private PLOnErrorListener mOnErrorListener;

    public ManagedMediaPlayer(Context context) {
        super(context);
        super.setOnPreparedListener(new PLOnPreparedListener() {
            @Override
            public void onPrepared(int preparedTime) {
                mState = Status.PREPARED;
                if (mOnPreparedListener != null) {
                    mOnPreparedListener.onPrepared(preparedTime);
                }
            }
        });
        super.setOnCompletionListener(new PLOnCompletionListener() {
            @Override
            public void onCompletion() {
                // A looping player starts over by itself and never completes.
                mState = Status.COMPLETED;
                if (mOnCompletionListener != null) {
                    mOnCompletionListener.onCompletion();
                }
            }
        });
        super.setOnErrorListener(new PLOnErrorListener() {
            @Override
            public boolean onError(int errorCode) {
                mState = Status.ERROR;
                return mOnErrorListener != null && mOnErrorListener.onError(errorCode);
            }
        });
    }

    public Status getState() {
        return mState;
    }

    public void setState(Status state) {
        mState = state;
    }

    @Override
    public void setOnPreparedListener(PLOnPreparedListener listener) {
        mOnPreparedListener = listener;
    }

    @Override
    public void setOnCompletionListener(PLOnCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    @Override
    public void setOnErrorListener(PLOnErrorListener listener) {
        mOnErrorListener = listener;
    }

    @Override
    public void setDataSource(String path) throws IOException {
        super.setDataSource(path);
        mState = Status.INITIALIZED;
    }

    @Override
    public void start() {
        super.start();
        mState = Status.STARTED;
    }

    @Override
    public void pause() {
        super.pause();
        mState = Status.PAUSED;
    }

    @Override
    public void stop() {
        super.stop();
        mState = Status.STOPPED;
    }

    @Override
    public void reset() {
        super.reset();
        mState = Status.IDLE;
    }

    @Override
    public void release() {
        super.release();
        mState = Status.IDLE;
    }
}
