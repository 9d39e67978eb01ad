package cn.melvirio.tieniu.event;

/**
 * Asks screens to refresh. type 1: reload the details, or with obj[0] an Integer position, flip
 * the praise of that list row.
 */
public class RefreshListEvent {

    public int type;
    public Object[] obj;

    public RefreshListEvent(int type, Object... obj) {
        this.type = type;
        this.obj = obj;
    }
}
