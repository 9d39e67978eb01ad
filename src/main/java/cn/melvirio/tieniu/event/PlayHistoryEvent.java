package cn.melvirio.tieniu.event;

/**
 * Play history changed: type is the audio type of the list to reload (0 article, 1 course).
 */
public class PlayHistoryEvent {

    public int type;

    public PlayHistoryEvent(int type) {
        this.type = type;
    }
}
