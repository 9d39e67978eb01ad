package cn.melvirio.tieniu.event;

/**
 * Goods changes: type 0 added to the cart, 1/2 collected/uncollected. id is the goods id.
 */
public class GoodsEvent {

    public int type;
    public String id;

    public GoodsEvent(int type, String id) {
        this.type = type;
        this.id = id;
    }
}
