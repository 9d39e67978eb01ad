/*
 * Receives the hot search terms and the search history as two plain string lists.
 */
package cn.melvirio.tieniu.view;

import cn.melvirio.aframework.view.IBaseView;

import java.util.List;

public interface SearchGoodsView extends IBaseView {
	public void setSearchHot(List<String> searchHotList);
	public void setSearchHistory(List<String> searchHistoryList);
}
