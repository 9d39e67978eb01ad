/*
 * Computes per-item spacing for a two-column grid whose items come from a BaseQuickAdapter.
 * Header, footer, empty and loading rows get no spacing. Content items are assigned to the left or
 * right column by their position after the headers. Every content item gets zero top spacing and a
 * bottom gap of the configured height, and the gap between columns is split in half between the
 * two neighbours. Color and size are kept in fields by the setters and read on each getItemOffsets
 * call.
 */
package cn.melvirio.tieniu.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.divider.UniversalItemDecoration;

public class GridItemDecoration2NoTop extends UniversalItemDecoration {

    /**
     * 自定义分割线
     */
    private Context mContext;
    private int mColor;
    private int mHeight;
    private boolean mMargin;//是否边距留白
    private BaseQuickAdapter mAdapter;

    /**
     * Defaults to no outer margin, so the outer edges of both columns sit flush with the parent.
     */
    public GridItemDecoration2NoTop(Context context, BaseQuickAdapter adapter) {
        this(context, adapter, false);
    }

    public GridItemDecoration2NoTop(Context context, BaseQuickAdapter adapter, boolean margin) {
        // mContext must be assigned first, because the defaults below use it: setDecorationHeight
        // passes 4 through dip2px with this context.
        mContext = context;
        mAdapter = adapter;
        setDecorationMargin(margin);
        setDecorationColor(0xFFF5F5F5);
        setDecorationHeight(4);
    }

    /**
     * 设置是否两边留白
     *
     * @param margin
     */
    public void setDecorationMargin(boolean margin) {
        this.mMargin = margin;
    }

    /**
     * 设置分割线的颜色
     *
     * @param colorRes
     */
    public void setDecorationColorRes(int colorRes) {
        setDecorationColor(ContextCompat.getColor(mContext, colorRes));
    }

    /**
     * 设置分割线的颜色
     *
     * @param color
     */
    public void setDecorationColor(int color) {
        mColor = color;
    }

    /**
     * 设置分割线高度
     *
     * @param dimenRes
     */
    public void setDecorationHeightRes(int dimenRes) {
        // Takes the resource's pixel size directly, truncated by the int cast, whereas
        // setDecorationHeight runs its value through dip2px.
        mHeight = (int) mContext.getResources().getDimension(dimenRes);
    }

    /**
     * 设置分割线高度
     *
     * @param dimen
     */
    public void setDecorationHeight(float dimen) {
        mHeight = dip2px(mContext, dimen);
    }

    @Override
    public Decoration getItemOffsets(int position) {
        ColorDecoration decoration = new ColorDecoration();
        decoration.decorationColor = mColor;
        int viewType = mAdapter.getItemViewType(position);
        // Fixed rows get all four offsets zero, so they span the grid without gaps.
        if (isFixedViewType(viewType)) {
            decoration.top = 0;
            decoration.bottom = 0;
            decoration.left = 0;
            decoration.right = 0;
        } else {
            // Subtracting the header count makes the first content item even. For example, with
            // one header, position 1 gives 0 and goes in the left column, and position 2 gives 1
            // and goes in the right column. This assumes each content item fills one cell in rows
            // of two.
            if ((position - mAdapter.getHeaderLayoutCount()) % 2 == 0) {
                //左边的item
                decoration.top = 0;
                decoration.bottom = mHeight;
                decoration.left = mMargin ? mHeight : 0;
                // The two halves make up the column gap. With mHeight 8 each side gets 4, so
                // columns are 8 apart, like the bottom gap. With an odd mHeight of 9, integer
                // division gives 4 + 4 = 8.
                decoration.right = mHeight / 2;
            } else {
                //右边的item
                decoration.top = 0;
                decoration.bottom = mHeight;
                decoration.left = mHeight / 2;
                decoration.right = mMargin ? mHeight : 0;
            }
        }
        return decoration;
    }

    private boolean isFixedViewType(int type) {
        return type == BaseQuickAdapter.EMPTY_VIEW || type == BaseQuickAdapter.HEADER_VIEW || type == BaseQuickAdapter.LOADING_VIEW || type == BaseQuickAdapter.FOOTER_VIEW;
    }
}
