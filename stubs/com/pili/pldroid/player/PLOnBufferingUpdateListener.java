/*
 * Stand-in for the PLDroid player (com.pili.pldroid.player): a small working replacement written
 * from the app's callers (widget/player). PLMediaPlayer hands everything on to
 * android.media.MediaPlayer.
 * How much of a network stream is buffered, in percent.
 */
package com.pili.pldroid.player;

public interface PLOnBufferingUpdateListener {

    void onBufferingUpdate(int percent);
}
