package cn.melvirio.tieniu.event;

/**
 * The user's account changed: type 1 profile edited, 2 VIP opened, 3 coins recharged, 4 points
 * changed, 5 the Me tab reloaded the user (its own subscriber skips 5).
 */
public class UserEvent {

    public int type;

    public UserEvent(int type) {
        this.type = type;
    }
}
