package cn.melvirio.tieniu.event;

/**
 * Posted when the user's membership of a circle changes: type 1 joined, type 2 left. id is the
 * circle's id.
 */
public class CircleEvent {

    public int type;
    public String id;

    public CircleEvent(int type, String id) {
        this.type = type;
        this.id = id;
    }
}
