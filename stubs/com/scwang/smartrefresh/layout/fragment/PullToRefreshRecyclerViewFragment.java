// Stand-in for SmartRefreshLayout's list fragments (the maker's additions): a small working
// replacement, written from the app's callers. The fragment every paged list screen extends.
package com.scwang.smartrefresh.layout.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.melvirio.aframework.R;
import cn.melvirio.aframework.fragment.AfFragment;
import cn.melvirio.aframework.presenter.PullToRefreshOkGoPresenter;
import cn.melvirio.aframework.presenter.PullToRefreshPresenter;
import cn.melvirio.aframework.view.IPullToRefreshView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A paged list in a pull-to-refresh layout, with a top bar (topLayout), a bottom bar
 * (bottomLayout) and a corner over the list (endLayout).
 * <p>
 * Building the view runs initRefreshLayout, initTopView, initBottomView, initRefreshView
 * (initLayoutManager, initAdapter over dataList, initItemDecoration, initHeaderView,
 * initFooterView; a header may use the bars), setRefreshView, initEndView and initListener
 * (refresh on, load-more as setRefreshMode says).
 * <p>
 * Paging: pageindex starts at 1. Pull-down (or refresh()) sets it to 1 and calls initData;
 * pull-up adds one and calls initData. initData asks the presenter for setUrl() with setParams()
 * (which should carry pageindex). The reply goes through filterResponse into dataList: page 1
 * replaces the rows, later pages add theirs. A later page that brings no rows (or fails) puts
 * pageindex back; an empty one also ends load-more until the next refresh. The empty view
 * (setEmptyView) is set after the first reply.
 */
public abstract class PullToRefreshRecyclerViewFragment<T> extends AfFragment<PullToRefreshPresenter>
        implements IPullToRefreshView, OnRefreshListener, OnLoadMoreListener {

    /** The fragment's whole view. */
    protected FrameLayout rootLayout;
    protected SmartRefreshLayout refreshLayout;
    /** The list (a RecyclerView). */
    protected View refreshView;
    protected FrameLayout topLayout;
    protected FrameLayout bottomLayout;
    protected FrameLayout endLayout;
    protected BaseQuickAdapter<T, BaseViewHolder> adapter;
    protected List<T> dataList = new ArrayList<>();
    protected int pageindex = 1;

    private Bundle savedInstanceState;
    private boolean emptyViewSet;

    @Override
    public View initFragment(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.savedInstanceState = savedInstanceState;
        return inflater.inflate(R.layout.af_fragment_pull_to_refresh, container, false);
    }

    @Override
    public void initView(View view) {
        rootLayout = (FrameLayout) view;
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.af_refresh_layout);
        refreshView = view.findViewById(R.id.af_refresh_view);
        topLayout = (FrameLayout) view.findViewById(R.id.af_top_layout);
        bottomLayout = (FrameLayout) view.findViewById(R.id.af_bottom_layout);
        endLayout = (FrameLayout) view.findViewById(R.id.af_end_layout);
        initRefreshLayout(savedInstanceState);
        initTopView();
        initBottomView();
        initRefreshView();
        setRefreshView();
        initEndView();
        initListener();
    }

    @Override
    public PullToRefreshPresenter initPresenter() {
        return new PullToRefreshOkGoPresenter();
    }

    @Override
    public void onAttachView() {
        mPresenter.onAttach(this);
    }

    public void initRefreshLayout(Bundle savedInstanceState) {
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
    }

    public void initRefreshView() {
        RecyclerView recyclerView = (RecyclerView) refreshView;
        recyclerView.setLayoutManager(initLayoutManager());
        adapter = initAdapter();
        RecyclerView.ItemDecoration decor = initItemDecoration();
        if (decor != null) {
            recyclerView.addItemDecoration(decor);
        }
        initHeaderView(adapter);
        initFooterView(adapter);
        recyclerView.setAdapter(adapter);
    }

    /** Further set-up of the list (background, padding, scroll listeners). */
    public void setRefreshView() {
    }

    public void initTopView() {
    }

    public void initBottomView() {
    }

    public void initEndView() {
    }

    public void initHeaderView(BaseQuickAdapter<T, BaseViewHolder> adapter) {
    }

    public void initFooterView(BaseQuickAdapter<T, BaseViewHolder> adapter) {
    }

    protected void initListener() {
        setEnableRefreshLoadMore(true, setRefreshMode());
    }

    public void setEnableRefreshLoadMore(boolean enableRefresh, boolean enableLoadMore) {
        refreshLayout.setEnableRefresh(enableRefresh);
        refreshLayout.setEnableLoadMore(enableLoadMore);
    }

    /** Whether the list loads more pages when pulled up. */
    public boolean setRefreshMode() {
        return true;
    }

    public abstract RecyclerView.LayoutManager initLayoutManager();

    public RecyclerView.ItemDecoration initItemDecoration() {
        return null;
    }

    /** The adapter, built over dataList. */
    public abstract BaseQuickAdapter<T, BaseViewHolder> initAdapter();

    public abstract String setUrl();

    public abstract Map<String, String> setParams();

    /** The rows of one reply, or null when it brought none. */
    public abstract List<T> filterResponse(String response);

    /** True: pages are loaded by the presenter's request; false: the subclass brings them. */
    protected boolean isOkGoRequest() {
        return true;
    }

    @Override
    public void initData() {
        if (isOkGoRequest() && mPresenter != null) {
            mPresenter.getData(setUrl(), setParams());
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        onRefresh();
    }

    public void onRefresh() {
        pageindex = 1;
        refreshLayout.setNoMoreData(false);
        initData();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        pageindex++;
        initData();
    }

    /** Reloads from page 1, as a pull-down does. */
    public void refresh() {
        onRefresh(refreshLayout);
    }

    @Override
    public void notifyData() {
        refresh();
    }

    public void toScrollTop() {
        ((RecyclerView) refreshView).scrollToPosition(0);
    }

    /** The view an empty list shows. */
    public View setEmptyView() {
        return View.inflate(mActivity, R.layout.af_fragment_empty, null);
    }

    @Override
    public void onSuccessResponse(String response) {
        List<T> datas = filterResponse(response);
        if (pageindex == 1) {
            dataList.clear();
            refreshLayout.finishRefresh();
        } else if (datas == null || datas.isEmpty()) {
            pageindex--;
            refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            refreshLayout.finishLoadMore();
        }
        if (datas != null) {
            dataList.addAll(datas);
        }
        showData();
    }

    @Override
    public void onFailedResponse(String message) {
        if (pageindex == 1) {
            refreshLayout.finishRefresh();
        } else {
            pageindex--;
            refreshLayout.finishLoadMore();
        }
        showData();
    }

    private void showData() {
        if (!emptyViewSet) {
            emptyViewSet = true;
            View emptyView = setEmptyView();
            if (emptyView != null) {
                adapter.setEmptyView(emptyView);
            }
        }
        adapter.notifyDataSetChanged();
    }
}
