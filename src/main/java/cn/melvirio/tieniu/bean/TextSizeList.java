/*
 * Pairs an image view and a text view with an int size, so a text size option and its widgets are
 * kept together.
 */
package cn.melvirio.tieniu.bean;

import android.widget.ImageView;
import android.widget.TextView;

import java.io.Serializable;

public class TextSizeList implements Serializable {
	public ImageView imgView;
	public TextView tvView;
	public int size;

	public TextSizeList(ImageView img, TextView tv, int sizes) {
		this.imgView = img;
		this.tvView = tv;
		this.size = sizes;
	}
}
