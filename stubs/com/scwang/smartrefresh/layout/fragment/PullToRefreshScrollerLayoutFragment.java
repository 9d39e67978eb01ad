// Stand-in for SmartRefreshLayout's list fragments (the maker's additions): a small working
// replacement, written from the app's callers.
package com.scwang.smartrefresh.layout.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.melvirio.aframework.R;
import cn.melvirio.aframework.fragment.AfFragment;
import cn.melvirio.aframework.presenter.PullToRefreshOkGoPresenter;
import cn.melvirio.aframework.presenter.PullToRefreshPresenter;
import cn.melvirio.aframework.view.IPullToRefreshView;

import com.donkingliang.consecutivescroller.ConsecutiveScrollerLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * The screen's own scrolling layout (initScrollerLayoutId, set up in initScrollerLayoutView) in a
 * pull-to-refresh layout. Pull-down (or refresh()) sets pageindex to 1 and calls initData, which
 * loads the whole screen; pull-up adds one to pageindex and calls initDataList, which loads the
 * next page of its list (while isMore holds). The subclass ends the indicators with stopRefresh /
 * stopLoadMore.
 */
public abstract class PullToRefreshScrollerLayoutFragment extends AfFragment<PullToRefreshPresenter>
        implements IPullToRefreshView, OnRefreshListener, OnLoadMoreListener {

    protected SmartRefreshLayout refreshLayout;
    protected int pageindex = 1;
    /** Whether pulling up may load another page; a subclass clears it when its list has ended. */
    protected boolean isMore = true;
    /** The screen's own layout. */
    protected View scrollerView;

    private Bundle savedInstanceState;

    @Override
    public View initFragment(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.savedInstanceState = savedInstanceState;
        return inflater.inflate(R.layout.af_fragment_pull_to_refresh_scroller, container, false);
    }

    @Override
    public void initView(View view) {
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.af_refresh_layout);
        scrollerView = LayoutInflater.from(mActivity).inflate(initScrollerLayoutId(), refreshLayout, false);
        refreshLayout.addView(scrollerView);
        initRefreshLayout(savedInstanceState);
        initScrollerLayoutView(scrollerView);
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
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);
    }

    public abstract int initScrollerLayoutId();

    public abstract void initScrollerLayoutView(View view);

    /** Loads page pageindex of the screen's list. */
    public abstract void initDataList();

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        pageindex = 1;
        initData();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        if (isMore) {
            pageindex++;
            initDataList();
        } else {
            stopLoadMore();
        }
    }

    public void refresh() {
        onRefresh(refreshLayout);
    }

    @Override
    public void notifyData() {
        refresh();
    }

    /** Scrolls the screen's scrolling layout back to its top. */
    public void toScrollTop() {
        View scroller = findScroller(scrollerView);
        if (scroller != null) {
            scroller.scrollTo(0, 0);
        }
    }

    private static View findScroller(View view) {
        if (view instanceof ConsecutiveScrollerLayout) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findScroller(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public void stopRefresh() {
        refreshLayout.finishRefresh();
    }

    public void stopLoadMore() {
        refreshLayout.finishLoadMore();
    }

    @Override
    public void onSuccessResponse(String response) {
        stopRefresh();
        stopLoadMore();
    }

    @Override
    public void onFailedResponse(String message) {
        stopRefresh();
        stopLoadMore();
    }
}
