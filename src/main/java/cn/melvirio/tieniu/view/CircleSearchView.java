/*
 * Delivers hot search terms and search history as plain string lists through two setters.
 */
package cn.melvirio.tieniu.view;

import cn.melvirio.aframework.view.IBaseView;

import java.util.List;

public interface CircleSearchView extends IBaseView {

    /**
     * 设置热门搜索
     */
    void setSearchHot(List<String> searchHot);

    /**
     * 设置搜索历史
     */
    void setSearchHistory(List<String> searchHistory);

}
