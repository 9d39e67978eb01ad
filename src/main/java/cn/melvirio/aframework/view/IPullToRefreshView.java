package cn.melvirio.aframework.view;

/**
 * A screen that loads through PullToRefreshPresenter.getData: it gets the raw reply text (whatever
 * its code, so it can filter it itself) or the failure message.
 */
public interface IPullToRefreshView extends IBaseView {

    void onSuccessResponse(String response);

    void onFailedResponse(String message);
}
