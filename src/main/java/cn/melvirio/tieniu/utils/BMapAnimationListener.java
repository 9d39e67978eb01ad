/*
 * Fills onAnimationStart and onAnimationRepeat with empty bodies, so subclasses only have to write
 * onAnimationEnd.
 */
package cn.melvirio.tieniu.utils;

import android.view.animation.Animation;

public abstract class BMapAnimationListener implements Animation.AnimationListener {

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
