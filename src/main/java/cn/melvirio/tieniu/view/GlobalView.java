/*
 * Delivers app-wide configuration as AppConfig and a single advertising image as BannerList.
 */
package cn.melvirio.tieniu.view;

import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.tieniu.bean.AppConfig;
import cn.melvirio.tieniu.bean.BannerList;

public interface GlobalView extends IBaseView {

    /**
     * 设置App基本配置
     */
    void setGlobalConfig(AppConfig config);

    /**
     * 设置app广告图
     */
    void setAppAd(BannerList data);
}
