package cn.melvirio.tieniu.event;

/**
 * Goods order changes: type 0 order placed from the cart, 1 paid, 2 cancelled, 3 deleted, 4/5
 * refund or return applied, 6 received, 7 reviewed, 8 bought again. order_id is the order.
 */
public class UserOrderEvent {

    public int type;
    public String order_id;

    public UserOrderEvent(int type) {
        this.type = type;
    }

    public UserOrderEvent(int type, String order_id) {
        this.type = type;
        this.order_id = order_id;
    }
}
