/*
 * Each player event is mapped to an action string. Those that carry data store it under private
 * extra keys. The send... helpers build the intent and hand it to LocalBroadcastManager.
 * registerReceiver subscribes a receiver to all eight actions at once. onReceive reads the extras
 * back and calls the one abstract method for that action. A new event must be added in three
 * places: a send helper, the filter and the switch.
 */
package cn.melvirio.tieniu.widget.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

/**
 * The audio player's events, as in-app broadcasts. AudioPlayer sends them through the static
 * send... helpers; a screen subclasses this receiver, registers it with registerReceiver and
 * gets each event on the main thread through the matching on... method.
 */
public abstract class BasePlayReceiver extends BroadcastReceiver {

    /**
     * Action strings for the eight player events. registerReceiver's filter and onReceive's switch
     * both list exactly these eight.
     */
    public static final String ACTION_INIT_SOURCE = "cn.melvirio.tieniu.player.INIT_SOURCE";
    public static final String ACTION_PREPARED = "cn.melvirio.tieniu.player.PREPARED";
    public static final String ACTION_BUFFERING_UPDATE = "cn.melvirio.tieniu.player.BUFFERING_UPDATE";
    public static final String ACTION_SEEK_COMPLETE = "cn.melvirio.tieniu.player.SEEK_COMPLETE";
    public static final String ACTION_COMPLETION = "cn.melvirio.tieniu.player.COMPLETION";
    public static final String ACTION_PLAY_STATUS = "cn.melvirio.tieniu.player.PLAY_STATUS";
    public static final String ACTION_ERROR = "cn.melvirio.tieniu.player.ERROR";
    public static final String ACTION_INFO = "cn.melvirio.tieniu.player.INFO";

    /**
     * Extra keys are private, so only the send helpers write them and only onReceive reads them.
     */
    private static final String EXTRA_SOURCE = "source";
    private static final String EXTRA_PERCENT = "percent";
    private static final String EXTRA_WHAT = "what";
    private static final String EXTRA_EXTRA = "extra";

    // ---------------------------------------- sending ----------------------------------------

    private static void send(Context context, Intent intent) {
        // LocalBroadcastManager delivers only to receivers registered through it in this process,
        // never to other apps.
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /** A new source is about to be loaded. */
    public static void sendBroadcastInitSource(Context context, AudioBean source) {
        // The source travels as an intent extra and is read back in onReceive with
        // getSerializableExtra.
        send(context, new Intent(ACTION_INIT_SOURCE).putExtra(EXTRA_SOURCE, source));
    }

    public static void sendBroadcastPrepared(Context context) {
        send(context, new Intent(ACTION_PREPARED));
    }

    public static void sendBroadcastBufferingUpdate(Context context, int percent) {
        // The buffering percent is passed through as given; onReceive reads 0 if it is missing.
        send(context, new Intent(ACTION_BUFFERING_UPDATE).putExtra(EXTRA_PERCENT, percent));
    }

    public static void sendBroadcastSeekComplete(Context context) {
        send(context, new Intent(ACTION_SEEK_COMPLETE));
    }

    public static void sendBroadcastCompletion(Context context) {
        send(context, new Intent(ACTION_COMPLETION));
    }

    /** The play state changed; receivers read it from AudioPlayer.getStatus(). */
    public static void sendBroadcastPlayStatus(Context context) {
        // Carries no data; the receiver has to ask the player for the current state.
        send(context, new Intent(ACTION_PLAY_STATUS));
    }

    public static void sendBroadcastError(Context context, int what, int extra) {
        // Error and info events both carry the player's what and extra codes unchanged.
        send(context, new Intent(ACTION_ERROR).putExtra(EXTRA_WHAT, what).putExtra(EXTRA_EXTRA, extra));
    }

    public static void sendBroadcastInfo(Context context, int what, int extra) {
        send(context, new Intent(ACTION_INFO).putExtra(EXTRA_WHAT, what).putExtra(EXTRA_EXTRA, extra));
    }

    // -------------------------------------- registering --------------------------------------

    public static void registerReceiver(Context context, BasePlayReceiver receiver) {
        // One filter for every action, so a subclass gets all events and cannot subscribe to only
        // some.
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_INIT_SOURCE);
        filter.addAction(ACTION_PREPARED);
        filter.addAction(ACTION_BUFFERING_UPDATE);
        filter.addAction(ACTION_SEEK_COMPLETE);
        filter.addAction(ACTION_COMPLETION);
        filter.addAction(ACTION_PLAY_STATUS);
        filter.addAction(ACTION_ERROR);
        filter.addAction(ACTION_INFO);
        // The same receiver object must be passed to unregisterReceiver, or it stays registered.
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);
    }

    public static void unregisterReceiver(Context context, BasePlayReceiver receiver) {
        // Removes the receiver from all eight actions at once.
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
    }

    // --------------------------------------- receiving ---------------------------------------

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // A switch on a null String would throw, so intents without an action are dropped.
        if (action == null) {
            return;
        }
        switch (action) {
            case ACTION_INIT_SOURCE:
                // The source is cast back to AudioBean, the type sendBroadcastInitSource puts in.
                onInitSource((AudioBean) intent.getSerializableExtra(EXTRA_SOURCE));
                break;
            case ACTION_PREPARED:
                onPrepared();
                break;
            case ACTION_BUFFERING_UPDATE:
                // Missing extras read as 0 here and for the error and info codes below.
                onBufferingUpdate(intent.getIntExtra(EXTRA_PERCENT, 0));
                break;
            case ACTION_SEEK_COMPLETE:
                onSeekComplete();
                break;
            case ACTION_COMPLETION:
                onCompletion();
                break;
            case ACTION_PLAY_STATUS:
                onPlayStatus();
                break;
            case ACTION_ERROR:
                onError(intent.getIntExtra(EXTRA_WHAT, 0), intent.getIntExtra(EXTRA_EXTRA, 0));
                break;
            case ACTION_INFO:
                onInfo(intent.getIntExtra(EXTRA_WHAT, 0), intent.getIntExtra(EXTRA_EXTRA, 0));
                break;
        }
    }

    /**
     * Every subclass must implement all eight handlers, even those it ignores.
     */
    protected abstract void onInitSource(AudioBean source);

    protected abstract void onPrepared();

    protected abstract void onBufferingUpdate(int percent);

    protected abstract void onSeekComplete();

    protected abstract void onCompletion();

    protected abstract void onPlayStatus();

    protected abstract void onError(int what, int extra);

    protected abstract void onInfo(int what, int extra);
}
