/*
 * Delivers the list of complaint reasons to choose from, and signals without any data that a
 * complaint was submitted.
 */
package cn.melvirio.tieniu.view;

import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.tieniu.bean.IllegalityReason;

import java.util.List;

public interface AddIllegalityView extends IBaseView {

    /**
     * 获取投诉违规原因
     */
    void setIllegalityReason(List<IllegalityReason> reason);

    /**
     * 提交投诉成功
     */
    void addIllegalitySuccess();
}
