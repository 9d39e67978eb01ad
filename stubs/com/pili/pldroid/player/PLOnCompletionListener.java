/*
 * Stand-in for the PLDroid player (com.pili.pldroid.player): a small working replacement written
 * from the app's callers (widget/player). PLMediaPlayer hands everything on to
 * android.media.MediaPlayer.
 * The end of the media was reached.
 */
package com.pili.pldroid.player;

public interface PLOnCompletionListener {

    void onCompletion();
}
