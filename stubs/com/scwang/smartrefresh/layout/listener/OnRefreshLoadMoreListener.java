// Stand-in for SmartRefreshLayout: a small working replacement, written from the app's callers.
package com.scwang.smartrefresh.layout.listener;

/** Both refresh and load-more in one listener. */
public interface OnRefreshLoadMoreListener extends OnRefreshListener, OnLoadMoreListener {
}
