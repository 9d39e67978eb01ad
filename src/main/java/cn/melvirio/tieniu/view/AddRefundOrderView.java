/*
 * Delivers the refund reasons to choose from, and a message once a refund request succeeds.
 */
package cn.melvirio.tieniu.view;

import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.tieniu.bean.RefundOrderReason;

import java.util.List;

public interface AddRefundOrderView extends IBaseView {

    /**
     * 获取退款原因
     */
    void setRefundOrderReason(List<RefundOrderReason> reason);

    /**
     * 申请退款
     */
    void addRefundOrderSuccess(String message);
}
