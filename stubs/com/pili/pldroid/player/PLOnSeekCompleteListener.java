/*
 * Stand-in for the PLDroid player (com.pili.pldroid.player): a small working replacement written
 * from the app's callers (widget/player). PLMediaPlayer hands everything on to
 * android.media.MediaPlayer.
 * A seek has finished.
 */
package com.pili.pldroid.player;

public interface PLOnSeekCompleteListener {

    void onSeekComplete();
}
