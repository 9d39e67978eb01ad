/*
 * Same two string-list callbacks as SearchGoodsView, kept as a separate type for searching
 * integral goods.
 */
package cn.melvirio.tieniu.view;

import cn.melvirio.aframework.view.IBaseView;

import java.util.List;

public interface SearchIntegralGoodsView extends IBaseView {
	public void setSearchHot(List<String> searchHotList);
	public void setSearchHistory(List<String> searchHistoryList);
}
