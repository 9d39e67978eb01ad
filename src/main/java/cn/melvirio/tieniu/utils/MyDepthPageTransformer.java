/*
 * Shrinks each ViewPager page vertically and fades it as it moves away from the center, keeping Y
 * scale and alpha between 0.9 and 1 by distance.
 */
package cn.melvirio.tieniu.utils;

import android.support.v4.view.ViewPager;
import android.view.View;

public class MyDepthPageTransformer implements ViewPager.PageTransformer {

//定义Y轴缩放比
    private static final float MIN_SCALE = 0.9f;
    private static final float MAX_SCALE = 1f;

    //定义alpha的值改变范围
    private static final float MIN_ALPHA = 0.9f;
    private static final float MAX_ALPHA = 1f;



    @Override
    public void transformPage(View view, float position)
    {
//判断页面的位置是否满足条件，屏幕左边
        if (position < -1)
        {
            // Pages more than one page width away stay at the minimum values.
            view.setScaleY(MIN_SCALE);
            view.setAlpha(MIN_ALPHA);
        }
        //位置滑动在中心页面边上或page的scroll position=0
        else if (position == 0)
        {
            view.setScaleY(MAX_SCALE);
            view.setAlpha(MAX_ALPHA);
        }
        //位置在[-1,1]区间内
        else if (position <= 1)
        {
            // This is a linear blend by distance from the center. At position 0.5 or -0.5 both
            // factors are 0.9 + 0.1 × 0.5 = 0.95, and they fall to 0.9 at ±1.
            float scaleFactor = MIN_SCALE + (MAX_SCALE - MIN_SCALE) * (1 - Math.abs(position));
            float alphaFactor = MIN_ALPHA + (MAX_ALPHA - MIN_ALPHA) * (1 - Math.abs(position));
            view.setScaleY(scaleFactor);
            view.setAlpha(alphaFactor);
        }
        else
        {
// (1,+Infinity)
            view.setScaleY(MIN_SCALE);
            view.setAlpha(MIN_ALPHA);
        }
    }
}
