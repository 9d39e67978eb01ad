/*
 * Holds one popular search keyword as a plain string.
 */
package cn.melvirio.tieniu.bean;

import java.io.Serializable;

public class SearchHot implements Serializable {

	public String keywords;

}
