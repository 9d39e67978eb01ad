/*
 * Holds the five home navigation titles as separate string fields.
 */
package cn.melvirio.tieniu.bean;

import java.io.Serializable;

public class TitleList implements Serializable {

	public String indexTitle1; // 首页导航项1
	public String indexTitle2; // 首页导航项2
	public String indexTitle3; // 首页导航项3
	public String indexTitle4; // 首页导航项4
	public String indexTitle5; // 首页导航项5

}
