package cn.melvirio.tieniu.event;

/**
 * The user's total of unread messages, for the badges.
 */
public class UnreadCountEvent {

    public int count;

    public UnreadCountEvent(int count) {
        this.count = count;
    }
}
