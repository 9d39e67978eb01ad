package cn.melvirio.aframework.presenter;

import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.aframework.view.IPullToRefreshView;

import java.util.Map;

/**
 * Presenter of a paged screen: getData loads one page (url and params already hold the page) and
 * hands the reply to the attached IPullToRefreshView.
 */
public abstract class PullToRefreshPresenter extends BasePresenter {

    protected IPullToRefreshView mPullToRefreshView;

    @Override
    public void onAttach(IBaseView view) {
        if (view instanceof IPullToRefreshView) {
            mPullToRefreshView = (IPullToRefreshView) view;
        }
    }

    @Override
    public void onDetach() {
        mPullToRefreshView = null;
    }

    public abstract void getData(String url, Map<String, String> params);
}
