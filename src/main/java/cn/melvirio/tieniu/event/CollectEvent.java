package cn.melvirio.tieniu.event;

/**
 * Posted when a collection changes. type 1: something was collected; -1: collections were removed.
 */
public class CollectEvent {

    public int type;

    public CollectEvent(int type) {
        this.type = type;
    }
}
