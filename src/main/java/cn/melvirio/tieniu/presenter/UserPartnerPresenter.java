/*
 * Loads three pieces of partner data for the current user and hands each to an attached
 * UserPartnerView: level, center summary, and income statistics over a date range. Each method
 * posts userId through ZmOkGo with the view's request tag and passes only the first element of the
 * response list to the view. The view is kept only if it implements UserPartnerView and is cleared
 * on detach. Every method and callback checks it, so calls made while detached send nothing and
 * late or empty responses are ignored. The three requests are independent and can be made in any
 * order.
 */
package cn.melvirio.tieniu.presenter;

import cn.melvirio.aframework.okgo.OkGoDatasListener;
import cn.melvirio.aframework.okgo.ZmOkGo;
import cn.melvirio.aframework.presenter.BasePresenter;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.tieniu.bean.UserPartnerData;
import cn.melvirio.tieniu.bean.UserPartnerIncome;
import cn.melvirio.tieniu.bean.UserPartnerLevelData;
import cn.melvirio.tieniu.net.API;
import cn.melvirio.tieniu.view.UserPartnerView;

import com.lzy.okgo.request.PostRequest;

import java.util.List;
import java.util.Map;

public class UserPartnerPresenter extends BasePresenter {

    /**
     * Null before attach and after detach; it is also where each request gets its tag.
     */
    protected UserPartnerView mUserPartnerView;

    @Override
    public void onAttach(IBaseView view) {
        if (view instanceof UserPartnerView) {
            mUserPartnerView = (UserPartnerView) view;
        }
    }

    @Override
    public void onDetach() {
        if (mUserPartnerView != null) {
            mUserPartnerView = null;
        }
    }

    /**
     * 获取合伙人等级
     */
    public void getUserPartnerLevel() {
        if (mUserPartnerView != null) {
            Map<String, String> params = API.getParams("userId", API.getUserId());
            ((PostRequest) ZmOkGo.request(API.getUserPartnerLevel, params)
                    .tag(mUserPartnerView.getRequestTag()))
                    .execute(new OkGoDatasListener<UserPartnerLevelData>(mUserPartnerView, "合伙人等级", UserPartnerLevelData.class) {

                        @Override
                        public void onDatasResponse(List<UserPartnerLevelData> datas) {
                            if (datas != null && datas.size() > 0 && mUserPartnerView != null) {
                                mUserPartnerView.setUserPartnerLevelData(datas.get(0));
                            }
                        }
                    });
        }
    }

    /**
     * 获取合伙人中心数据
     */
    public void getUserPartnerData() {
        if (mUserPartnerView != null) {
            Map<String, String> params = API.getParams("userId", API.getUserId());
            ((PostRequest) ZmOkGo.request(API.getUserPartnerCenter, params)
                    .tag(mUserPartnerView.getRequestTag()))
                    .execute(new OkGoDatasListener<UserPartnerData>(mUserPartnerView, "合伙人中心", UserPartnerData.class) {

                        @Override
                        public void onDatasResponse(List<UserPartnerData> datas) {
                            if (datas != null && datas.size() > 0 && mUserPartnerView != null) {
                                mUserPartnerView.setUserPartnerData(datas.get(0));
                            }
                        }
                    });
        }
    }

    /**
     * 获取合伙人业绩
     */
    public void getUserPartnerIncome(final String dateStart, String dateEnd) {
        if (mUserPartnerView != null) {
            Map<String, String> params = API.getParams("userId", API.getUserId());
            // The dates are passed through unchanged as beginDate and endDate, in whatever format
            // the caller supplies.
            params.put("beginDate", dateStart);
            params.put("endDate", dateEnd);
            ((PostRequest) ZmOkGo.request(API.getUserTongJi, params)
                    .tag(mUserPartnerView.getRequestTag()))
                    .execute(new OkGoDatasListener<UserPartnerIncome>(mUserPartnerView, "业绩统计", UserPartnerIncome.class) {

                        @Override
                        public void onDatasResponse(List<UserPartnerIncome> datas) {
                            // An empty statistics list leaves the view unchanged, as in the level
                            // and center fetches.
                            if (datas != null && datas.size() > 0 && mUserPartnerView != null) {
                                mUserPartnerView.setUserPartnerIncome(datas.get(0));
                            }
                        }
                    });
        }
    }

}
