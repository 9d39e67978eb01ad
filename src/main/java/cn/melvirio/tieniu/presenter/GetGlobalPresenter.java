/*
 * Fetches the global app configuration and the launch-screen advertisement for a GlobalView. It
 * binds only its own view field on attach and clears it on detach. Each request delivers at most
 * the first parsed object to the view, and both override success and error handling so that a
 * rejected body or a failed request is reported to the view as null.
 */
package cn.melvirio.tieniu.presenter;

import cn.melvirio.aframework.okgo.OkGoDatasListener;
import cn.melvirio.aframework.okgo.ZmOkGo;
import cn.melvirio.aframework.presenter.BasePresenter;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.tieniu.bean.AppConfig;
import cn.melvirio.tieniu.bean.BannerList;
import cn.melvirio.tieniu.net.API;
import cn.melvirio.tieniu.view.GlobalView;

import com.lzy.okgo.model.Response;

import java.util.List;
import java.util.Map;

public class GetGlobalPresenter extends BasePresenter {

    protected GlobalView mGlobalView;

    @Override
    public void onAttach(IBaseView view) {
        if (view instanceof GlobalView) {
            mGlobalView = (GlobalView) view;
        }
    }

    @Override
    public void onDetach() {
        if (mGlobalView != null) {
            mGlobalView = null;
        }
    }

    /**
     * 获取全局配置
     */
    public void getAppConfig() {
        if (mGlobalView != null) {
            Map<String, String> map = API.getParams();
            ZmOkGo.request(API.getGlobalConfig, map).tag(mGlobalView.getRequestTag()).
                    execute(new OkGoDatasListener<AppConfig>(mGlobalView, "全局配置", AppConfig.class) {
                        @Override
                        public void onDatasResponse(List<AppConfig> datas) {
                            // Unlike getAppAd, an empty or null list makes no setGlobalConfig call
                            // at all; null is sent only for rejected bodies and errors.
                            if (datas != null && datas.size() > 0 && mGlobalView != null) {
                                mGlobalView.setGlobalConfig(datas.get(0));
                            }
                        }

                        @Override
                        public void onSuccess(Response<String> responses) {
                            // Both a null response and a body rejected by API.filterJson set the
                            // config to null and bypass the inherited parsing.
                            if (responses == null || !API.filterJson(responses.body())) {
                                if (mGlobalView != null) {
                                    mGlobalView.setGlobalConfig(null);
                                }
                            } else {
                                super.onSuccess(responses);
                            }
                        }

                        @Override
                        public void onError(Response<String> error) {
                            // The parent's error handling runs before the view is told there is no
                            // config.
                            super.onError(error);
                            if (mGlobalView != null) {
                                mGlobalView.setGlobalConfig(null);
                            }
                        }
                    });
        }
    }

    /**
     * 获取启动页面广告
     */
    public void getAppAd() {
        if (mGlobalView != null) {
            Map<String, String> map = API.getParams();
            ZmOkGo.request(API.tienAdList, map).tag(mGlobalView.getRequestTag()).
                    execute(new OkGoDatasListener<BannerList>(mGlobalView, "启动广告", BannerList.class) {
                        @Override
                        public void onDatasResponse(List<BannerList> datas) {
                            // data starts as null, so an empty result still reaches setAppAd, as
                            // null, and the caller can stop waiting for an ad.
                            BannerList data = null;
                            if (datas != null && datas.size() > 0) {
                                data = datas.get(0);
                            }
                            if (mGlobalView != null) {
                                mGlobalView.setAppAd(data);
                            }
                        }

                        @Override
                        public void onSuccess(Response<String> responses) {
                            // A rejected body means no ad: null is delivered without handing the
                            // response to the parent onSuccess.
                            if (!API.filterJson(responses.body())) {
                                if (mGlobalView != null) {
                                    mGlobalView.setAppAd(null);
                                }
                            } else {
                                super.onSuccess(responses);
                            }
                        }

                        @Override
                        public void onError(Response<String> error) {
                            super.onError(error);
                            // A failed request also ends with null, so every outcome of getAppAd
                            // calls setAppAd exactly once.
                            if (mGlobalView != null) {
                                mGlobalView.setAppAd(null);
                            }
                        }
                    });
        }
    }
}
