/*
 * Pull-to-refresh address list that is handed back the address object that was deleted.
 */
package cn.melvirio.tieniu.view;

import cn.melvirio.aframework.view.IPullToRefreshView;
import cn.melvirio.tieniu.bean.UserAddressList;

public interface UserAddressListView extends IPullToRefreshView {
	public void delAddressSuccess(UserAddressList delAddress);
}
