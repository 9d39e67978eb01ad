/*
 * Adds delivery of the default shipping address to the user-info callbacks.
 */
package cn.melvirio.tieniu.view;

import cn.melvirio.tieniu.bean.UserAddressList;

public interface DefaultAddressView extends UserInfoView {

    /**
     * 设置默认收货地址
     */
    void setDefaultAddress(UserAddressList address);
}
