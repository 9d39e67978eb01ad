// Stand-in for SmartRefreshLayout: a small working replacement, written from the app's callers.
package com.scwang.smartrefresh.layout.listener;

import android.support.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadMoreListener {

    /** The user pulled the layout up past the threshold at the end of its content. */
    void onLoadMore(@NonNull RefreshLayout refreshLayout);
}
