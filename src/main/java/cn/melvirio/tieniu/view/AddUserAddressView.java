/*
 * Reports a saved address field by field, with province, city and area passed as ids.
 */
package cn.melvirio.tieniu.view;

import cn.melvirio.aframework.view.IBaseView;

public interface AddUserAddressView extends IBaseView {

    /**
     * 修改收货地址成功
     */
    void addAddressSuccess(String id, String consignee, String phone,
                           String provinceId, String cityId, String areaId, String address);
}
