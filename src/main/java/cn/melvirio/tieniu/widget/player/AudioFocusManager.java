package cn.melvirio.tieniu.widget.player;

import android.content.Context;
import android.media.AudioManager;

/**
 * Audio focus for the audio player. Losing focus for good or for a while (a call, another
 * player) pauses the audio; a short loss that allows ducking only lowers the volume until focus
 * comes back.
 */
public class AudioFocusManager implements AudioManager.OnAudioFocusChangeListener {

    private static final float DUCK_VOLUME = 0.2f;

    private final AudioManager mAudioManager;
    private boolean isDucked;

    public AudioFocusManager(Context context) {
        mAudioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * Asks for focus to play music. Returns whether it was granted.
     */
    @SuppressWarnings("deprecation")
    public boolean requestAudioFocus() {
        return mAudioManager != null && mAudioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    @SuppressWarnings("deprecation")
    public void abandonAudioFocus() {
        if (mAudioManager != null) {
            mAudioManager.abandonAudioFocus(this);
        }
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                if (isDucked) {
                    isDucked = false;
                    AudioPlayer.getInstance().setVolume(1.0f, 1.0f);
                }
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                isDucked = true;
                AudioPlayer.getInstance().setVolume(DUCK_VOLUME, DUCK_VOLUME);
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                AudioPlayer.getInstance().pause();
                break;
        }
    }
}
