// Stand-in for SmartRefreshLayout (the maker's divider additions): a small working replacement,
// written from the app's callers. Even gaps between the cells of a grid.
package com.scwang.smartrefresh.layout.divider;

import android.content.Context;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.annotation.DimenRes;
import android.support.v4.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 * Cells of a grid with spanCount columns get a gap of the decoration height between columns and
 * below every row, so the columns stay of equal width. With margin, the same gap also runs along
 * the outer left and right edges and above the first row. The adapter's header, footer, empty
 * and load-more rows get no gap, and the columns are counted from the first data item.
 * Defaults: 4dp, colour 0xFFF5F5F5, no margin.
 */
public class GridItemDecoration extends UniversalItemDecoration {

    private final Context mContext;
    private final BaseQuickAdapter mAdapter;
    private final int mSpanCount;
    private final boolean mMargin;
    private int mColor = 0xFFF5F5F5;
    private int mHeight;

    public GridItemDecoration(Context context, BaseQuickAdapter adapter, int spanCount) {
        this(context, adapter, spanCount, false);
    }

    public GridItemDecoration(Context context, BaseQuickAdapter adapter, int spanCount, boolean margin) {
        mContext = context;
        mAdapter = adapter;
        mSpanCount = spanCount;
        mMargin = margin;
        mHeight = dip2px(context, 4);
    }

    public void setDecorationColorRes(@ColorRes int colorRes) {
        mColor = ContextCompat.getColor(mContext, colorRes);
    }

    public void setDecorationColor(@ColorInt int color) {
        mColor = color;
    }

    /** The gap from a dimension resource, in pixels. */
    public void setDecorationHeightRes(@DimenRes int dimenRes) {
        mHeight = (int) mContext.getResources().getDimension(dimenRes);
    }

    /** The gap in dp. */
    public void setDecorationHeight(float dp) {
        mHeight = dip2px(mContext, dp);
    }

    @Override
    public Decoration getItemOffsets(int position) {
        ColorDecoration decoration = new ColorDecoration();
        decoration.decorationColor = mColor;
        int type = mAdapter.getItemViewType(position);
        if (type == BaseQuickAdapter.HEADER_VIEW || type == BaseQuickAdapter.FOOTER_VIEW
                || type == BaseQuickAdapter.EMPTY_VIEW || type == BaseQuickAdapter.LOADING_VIEW) {
            return decoration;
        }
        int index = position - mAdapter.getHeaderLayoutCount();
        int column = index % mSpanCount;
        // Each cell takes its share of the row's gaps: (columns - 1) inner ones, plus two outer
        // ones with margin. With a 12px gap in 2 columns and margin: 12|cell|6 6|cell|12.
        if (mMargin) {
            decoration.left = mHeight - column * mHeight / mSpanCount;
            decoration.right = (column + 1) * mHeight / mSpanCount;
            decoration.top = index < mSpanCount ? mHeight : 0;
        } else {
            decoration.left = column * mHeight / mSpanCount;
            decoration.right = mHeight - (column + 1) * mHeight / mSpanCount;
        }
        decoration.bottom = mHeight;
        return decoration;
    }
}
