/*
 * An image view that remembers the last touch event it received and refuses a click while that
 * event is a press-down.
 */
package cn.melvirio.tieniu.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import cn.melvirio.aframework.widget.image.SuperImageView;

public class VipServiceImageView extends SuperImageView {

	/**
	 * Last event passed to onTouchEvent; it stays null until the first touch.
	 */
	private MotionEvent event;

	public VipServiceImageView(Context context) {
		super(context);
	}

	public VipServiceImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		this.event = event;
		return super.onTouchEvent(event);
	}

	@Override
	public boolean performClick() {
		// While no touch has been seen yet, the click goes through as normal.
		if (event != null) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				return false;
			}
		}
		return super.performClick();
	}
}
