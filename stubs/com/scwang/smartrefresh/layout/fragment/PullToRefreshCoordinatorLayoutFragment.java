// Stand-in for SmartRefreshLayout's list fragments (the maker's additions): a small working
// replacement, written from the app's callers.
package com.scwang.smartrefresh.layout.fragment;

import android.support.v7.widget.RecyclerView;

/**
 * The paged list of PullToRefreshRecyclerViewFragment, with the list also at hand as a
 * RecyclerView (recyclerView, the same view as refreshView).
 */
public abstract class PullToRefreshCoordinatorLayoutFragment<T> extends PullToRefreshRecyclerViewFragment<T> {

    protected RecyclerView recyclerView;

    @Override
    public void initRefreshView() {
        recyclerView = (RecyclerView) refreshView;
        super.initRefreshView();
    }
}
