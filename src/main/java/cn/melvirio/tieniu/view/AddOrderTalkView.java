/*
 * A single callback that reports a successful order review with its message.
 */
package cn.melvirio.tieniu.view;

import cn.melvirio.aframework.view.IBaseView;

public interface AddOrderTalkView extends IBaseView {

    /**
     * 添加订单评价成功
     */
    void addOrderTalkSuccess(String message);
}
