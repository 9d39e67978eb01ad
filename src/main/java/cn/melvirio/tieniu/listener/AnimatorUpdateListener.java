package cn.melvirio.tieniu.listener;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;

/**
 * The update listener registered on the player avatar's rotation animator. The animator turns
 * the view by itself and its owner starts and pauses it, so there is nothing more to do per frame.
 */
public class AnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    private final ObjectAnimator animator;

    public AnimatorUpdateListener(ObjectAnimator animator) {
        this.animator = animator;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
    }
}
