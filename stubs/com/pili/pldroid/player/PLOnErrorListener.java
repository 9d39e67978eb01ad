/*
 * Stand-in for the PLDroid player (com.pili.pldroid.player): a small working replacement written
 * from the app's callers (widget/player). PLMediaPlayer hands everything on to
 * android.media.MediaPlayer.
 * Playback failed; true when the error was handled (false also ends in onCompletion).
 */
package com.pili.pldroid.player;

public interface PLOnErrorListener {

    boolean onError(int errorCode);
}
