/*
 * Receives the loaded AboutUs data, on top of the base IBaseView callbacks.
 */
package cn.melvirio.tieniu.view;

import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.tieniu.bean.AboutUs;

public interface AboutUsView extends IBaseView {

    /**
     * 设置关于我们
     */
    void setAboutUs(AboutUs aboutUs);
}
