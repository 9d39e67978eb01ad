/*
 * Pairs an int image value with a share target name, both set once through the constructor.
 */
package cn.melvirio.tieniu.bean;

import java.io.Serializable;

public class ShareList implements Serializable {

	public int shareImg;
	public String shareName;

	public ShareList(int shareImg, String shareName) {
		this.shareImg = shareImg;
		this.shareName = shareName;
	}

}
