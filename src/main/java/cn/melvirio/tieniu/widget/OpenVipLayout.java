/*
 * Forces this layout to a fixed size worked out from the screen width, ignoring the specs its
 * parent passes in: a third of the screen width minus 48 dp, with the height scaled by 278/206.
 */
package cn.melvirio.tieniu.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import cn.melvirio.aframework.utils.AtyUtils;

/**
 * 开通会员的布局，高度根据宽度来确定
 */
public class OpenVipLayout extends RelativeLayout {

    public OpenVipLayout(Context context) {
        super(context);
    }

    public OpenVipLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public OpenVipLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),
                getDefaultSize(0, heightMeasureSpec));
        // Example: with a 1080 px screen and dip2px giving 144 for 48, the width is 936 / 3 = 312
        // and the height is 312 * 278 / 206 = 421 after integer division.
        int width = AtyUtils.getScreenWidth(getContext());
        width -= AtyUtils.dip2px(getContext(), 48);
        width /= 3;
        int height = width * 278 / 206;
        widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
        heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


}
