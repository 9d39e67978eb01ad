// Stand-in for SmartRefreshLayout (the maker's divider additions): a small working replacement,
// written from the app's callers. GridItemDecoration for a three-column grid.
package com.scwang.smartrefresh.layout.divider;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;

public class GridItemDecoration3 extends GridItemDecoration {

    public GridItemDecoration3(Context context, BaseQuickAdapter adapter) {
        super(context, adapter, 3, false);
    }

    public GridItemDecoration3(Context context, BaseQuickAdapter adapter, boolean margin) {
        super(context, adapter, 3, margin);
    }
}
