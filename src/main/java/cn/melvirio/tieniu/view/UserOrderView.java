/*
 * Order list callbacks for paying, buying, cancelling, confirming and deleting orders, each with a
 * message, plus the balance as a double and user_yoeka as an int.
 */
package cn.melvirio.tieniu.view;

import cn.melvirio.aframework.view.IPullToRefreshView;

public interface UserOrderView extends IPullToRefreshView {
	public void payOrderSuccess(int payType, String orderNo, String msg);
	public void buyOrderSuccess(String msg);
	public void cancelOrderSuccess(String msg);
	public void confirmOrderSuccess(String msg);
	public void deleteOrderSuccess(String msg);
	public void setUserBalance(double user_balance, int user_yoeka);
}
