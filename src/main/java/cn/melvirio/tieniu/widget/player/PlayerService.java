package cn.melvirio.tieniu.widget.player;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import cn.melvirio.tieniu.app.MyApplication;

/**
 * The audio queue's service. The static helpers act on AudioPlayer at once (play the queue's
 * current entry or resume, pause, stop); the service runs while there is audio in use, so the app
 * keeps playing in the background, and is stopped with the audio. Removing the app's task ends
 * the playback.
 */
public class PlayerService extends Service {

    /** Plays the queue's current entry, or resumes it when paused. */
    public static void startPlayerService() {
        AudioPlayer.getInstance().play();
        Context context = MyApplication.getContext();
        try {
            context.startService(new Intent(context, PlayerService.class));
        } catch (IllegalStateException e) {
            // Not allowed from the background (API 26+); the audio plays all the same.
            e.printStackTrace();
        }
    }

    public static void pausePlayerService() {
        AudioPlayer.getInstance().pause();
    }

    public static void stopPlayerService() {
        AudioPlayer.getInstance().stop();
        Context context = MyApplication.getContext();
        context.stopService(new Intent(context, PlayerService.class));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_NOT_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        AudioPlayer.getInstance().release();
        stopSelf();
        super.onTaskRemoved(rootIntent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
