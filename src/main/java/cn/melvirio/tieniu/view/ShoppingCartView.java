/*
 * Cart screen callbacks on top of pull-to-refresh: the cart list, a count change at a given list
 * position, and a deletion.
 */
package cn.melvirio.tieniu.view;

import cn.melvirio.aframework.view.IPullToRefreshView;
import cn.melvirio.tieniu.bean.ShoppingCartGoods;

import java.util.List;

public interface ShoppingCartView extends IPullToRefreshView {
	public void setShoppingCartGoods(List<ShoppingCartGoods> goodsList);
	public void updateGoodsCountSuccess(int position, int count);
	public void deleteCartSuccess();
}
