/*
 * Gives each item of a BaseQuickAdapter list its offsets and fill color. Header, footer, empty and
 * loading views get no spacing, while other items take turns as left and right items around a
 * uniform gutter. The constructor stores the context and adapter first, then applies a default
 * margin flag, color and height. getItemOffsets asks the adapter for each position's view type and
 * header count.
 */
package cn.melvirio.tieniu.utils;

import android.content.Context;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.annotation.DimenRes;
import android.support.v4.content.ContextCompat;

import cn.melvirio.tieniu.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.divider.UniversalItemDecoration;

/**
 *
 *
 * 类描述：积分商城商品列表
 */



public class IntegralGoodsDecoration extends UniversalItemDecoration {
    /**
     * The resource-based setters need this to resolve colors and dimensions, so the constructor
     * assigns it before calling them.
     */
    private Context mContext;
    private BaseQuickAdapter mAdapter;
    private boolean mMargin;
    private int mColor;
    private int mHeight;


    public IntegralGoodsDecoration(Context context, BaseQuickAdapter adapter) {
        this(context, adapter, true);
    }

    public IntegralGoodsDecoration(Context context, BaseQuickAdapter adapter, boolean margin) {
        this.mContext = context;
        this.mAdapter = adapter;
        setDecorationMargin(margin);
        setDecorationColorRes(R.color.colorBgLighterGray);
        setDecorationHeightRes(R.dimen.padding_big);
    }

    public void setDecorationMargin(boolean margin) {
        mMargin = margin;
    }

    public void setDecorationColorRes(@ColorRes int res) {
        setDecorationColor(ContextCompat.getColor(mContext, res));
    }

    public void setDecorationColor(@ColorInt int color) {
        mColor = color;
    }

    public void setDecorationHeightRes(@DimenRes int res) {
        mHeight = (int) mContext.getResources().getDimension(res);
    }

    public void setDecorationHeight(float dp) {
        mHeight = dip2px(mContext, dp);
    }

    @Override
    public Decoration getItemOffsets(int position) {
        ColorDecoration decoration = new ColorDecoration();
        decoration.decorationColor = mColor;
        if (isFixedViewType(mAdapter.getItemViewType(position))) {
            decoration.top = 0;
            decoration.bottom = 0;
            decoration.left = 0;
            decoration.right = 0;
        } else {
            // Subtracting the header count puts the first real item at index 0, so it starts on
            // the left. With mHeight 20 and the margin on, an even item gets left 20 and right 10,
            // and an odd item gets left 10 and right 20. The two halves meet as a 20 pixel gap,
            // the same as the outer edges.
            position -= mAdapter.getHeaderLayoutCount();
            if ((position % 2) == 0) {
                decoration.top = 0 ;
                decoration.bottom = mHeight;
                decoration.left = mMargin ? mHeight : 0;
                decoration.right = mHeight / 2;
            } else {
                decoration.top = 0 ;
                decoration.bottom =  mHeight;
                decoration.left = mHeight / 2;
                decoration.right = mMargin ? mHeight : 0;
            }
        }
        return decoration;
    }


    private boolean isFixedViewType(int type) {
        return type == BaseQuickAdapter.HEADER_VIEW
                || type == BaseQuickAdapter.FOOTER_VIEW
                || type == BaseQuickAdapter.EMPTY_VIEW
                || type == BaseQuickAdapter.LOADING_VIEW;
    }
}
