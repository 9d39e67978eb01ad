/*
 * Extends the JZVideoPlayerStandard video player so that outside code can follow its playback
 * states. Each of the five overridden callbacks first runs the base behaviour, then forwards the
 * same event to the listener set by setOnJZMediaPLDroidPlayerStateListener, if there is one.
 * setSeekToInAdvance writes the inherited seekToInAdvance field directly.
 */
package cn.melvirio.tieniu.widget.player;

import android.content.Context;
import android.util.AttributeSet;

import cn.jzvd.JZVideoPlayerStandard;

public class JZMediaPLDroidPlayerView extends JZVideoPlayerStandard {

    public JZMediaPLDroidPlayerView(Context context) {
        super(context);
    }

    public JZMediaPLDroidPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSeekToInAdvance(long seekToInAdvance) {
    	this.seekToInAdvance = seekToInAdvance;
    }


    public interface OnJZMediaPLDroidPlayerStateListener{
    	void onStatePlaying();
    	void onStatePause();
    	void onStateAutoComplete();
    	void onAutoCompletion();
    	void onCompletion();
    }
    /**
     * This field shares its name with the interface type; while it is null, each callback runs
     * only the base behaviour.
     */
    private OnJZMediaPLDroidPlayerStateListener OnJZMediaPLDroidPlayerStateListener;

    /**
     * The superclass call comes first, so the base player has updated its own state before the
     * listener hears of the event.
     */
    @Override
    public void onStatePlaying() {
        super.onStatePlaying();
        if (OnJZMediaPLDroidPlayerStateListener != null){
        	OnJZMediaPLDroidPlayerStateListener.onStatePlaying();
        }
    }
    
    @Override
    public void onStatePause() {
        super.onStatePause();
        if (OnJZMediaPLDroidPlayerStateListener != null){
        	OnJZMediaPLDroidPlayerStateListener.onStatePause();
        }
    }
    
    @Override
    public void onStateAutoComplete() {
    	super.onStateAutoComplete();
    	if (OnJZMediaPLDroidPlayerStateListener != null){
    		OnJZMediaPLDroidPlayerStateListener.onStateAutoComplete();
    	}
    }
    
    @Override
    public void onAutoCompletion() {
    	super.onAutoCompletion();
    	if (OnJZMediaPLDroidPlayerStateListener != null){
    		OnJZMediaPLDroidPlayerStateListener.onAutoCompletion();
    	}
    }
    
    @Override
    public void onCompletion() {
    	super.onCompletion();
    	if (OnJZMediaPLDroidPlayerStateListener != null){
    		OnJZMediaPLDroidPlayerStateListener.onCompletion();
    	}
    }

    public void setOnJZMediaPLDroidPlayerStateListener(OnJZMediaPLDroidPlayerStateListener onJZMediaPLDroidPlayerStateListener) {
    	this.OnJZMediaPLDroidPlayerStateListener = onJZMediaPLDroidPlayerStateListener;
    }
    
}
