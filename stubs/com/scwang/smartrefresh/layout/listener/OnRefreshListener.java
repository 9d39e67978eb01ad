// Stand-in for SmartRefreshLayout: a small working replacement, written from the app's callers.
package com.scwang.smartrefresh.layout.listener;

import android.support.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshListener {

    /** The user pulled the layout down past the threshold, or autoRefresh was called. */
    void onRefresh(@NonNull RefreshLayout refreshLayout);
}
