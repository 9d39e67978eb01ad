/*
 * Extends the order list record with receiver name, phone and address, plus date strings for each
 * order stage and refund or cancel reasons.
 */
package cn.melvirio.tieniu.bean;

public class UserOrderDetails extends UserOrderList {

    public String shouhr;// 收货人
    public String shdh;// 收货人电话
    public String shdz;// 收货人地址
    public String payDate;
    public String fahuoDate;
    public String shouhuoDate;
    public String finishDate;
    public String refundDate;
    public String refundAuditDate;
    public String refundReason;
    public String cancelReason;

}
