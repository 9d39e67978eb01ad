/*
 * Stand-in for the PLDroid player (com.pili.pldroid.player): a small working replacement written
 * from the app's callers (widget/player). PLMediaPlayer hands everything on to
 * android.media.MediaPlayer.
 * Something to know during playback (MediaPlayer's info codes).
 */
package com.pili.pldroid.player;

public interface PLOnInfoListener {

    void onInfo(int what, int extra);
}
