package cn.melvirio.tieniu.event;

/**
 * Sign-in state: type 1 logged in (or profile changed), type 2 logged out.
 */
public class LoginEvent {

    public int type;

    public LoginEvent(int type) {
        this.type = type;
    }
}
