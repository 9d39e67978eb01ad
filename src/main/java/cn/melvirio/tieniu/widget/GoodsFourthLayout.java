/*
 * Sizes the layout and its children as a square whose side comes from the screen width, ignoring
 * how much space the parent offers.
 */
package cn.melvirio.tieniu.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import cn.melvirio.aframework.utils.AtyUtils;

public class GoodsFourthLayout extends RelativeLayout {

    public GoodsFourthLayout(Context context) {
        super(context);
    }

    public GoodsFourthLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public GoodsFourthLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // This size is replaced when RelativeLayout.onMeasure below sets its own measured size
        // from the exact specs.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        int screenWidth = AtyUtils.getScreenWidth(getContext());
        int widthAll = screenWidth - AtyUtils.dip2px(getContext(), 48);
        // For example, on a 1080px-wide screen at density 3, 48dp is 144px and (1080 − 144) / 3.6
        // = 260, giving 260 × 260px; the int cast drops any fraction.
        int childWidthSize = (int) (widthAll / 3.6);
        int childHeightSize = childWidthSize;
        super.onMeasure(MeasureSpec.makeMeasureSpec(childWidthSize, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(childHeightSize, MeasureSpec.EXACTLY));
    }
}
