/*
 * Holds the number of goods currently in the shopping cart.
 */
package cn.melvirio.tieniu.bean;

import java.io.Serializable;

public class ShoppingCartCount implements Serializable {

	public int count; // 购物车中有商品数量

}
