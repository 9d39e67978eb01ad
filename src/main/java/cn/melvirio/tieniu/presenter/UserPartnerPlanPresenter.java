/*
 * Supplies the partner-plan settings (join flag, open and close values) from the global app config
 * to an attached UserPartnerPlanView. The config is cached as a JSON string under the "app_config"
 * key through SpUtils. When that string is empty, the config is fetched from the server, stored,
 * then shown; otherwise the stored copy is parsed and shown without a request. Nothing in this
 * class refreshes a stored config.
 */
package cn.melvirio.tieniu.presenter;

import android.content.Context;
import android.text.TextUtils;

import cn.melvirio.aframework.okgo.OkGoDatasListener;
import cn.melvirio.aframework.okgo.ZmOkGo;
import cn.melvirio.aframework.presenter.BasePresenter;
import cn.melvirio.aframework.utils.SpUtils;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.tieniu.bean.AppConfig;
import cn.melvirio.tieniu.net.API;
import cn.melvirio.tieniu.view.UserPartnerPlanView;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.request.PostRequest;

import java.util.List;
import java.util.Map;

public class UserPartnerPlanPresenter extends BasePresenter {

    protected UserPartnerPlanView mUserPartnerPlanView;

    @Override
    public void onAttach(IBaseView view) {
        if (view instanceof UserPartnerPlanView) {
            mUserPartnerPlanView = (UserPartnerPlanView) view;
        }
    }

    @Override
    public void onDetach() {
        if (mUserPartnerPlanView != null) {
            mUserPartnerPlanView = null;
        }
    }

    public void getPartnerPlan(final Context context) {
        if (mUserPartnerPlanView != null) {
            // With an empty default, a missing key and an empty stored value both lead to a fetch.
            String app_config = (String) SpUtils.getData(context, "app_config", "");
            if (TextUtils.isEmpty(app_config)) {
                Map<String, String> params = API.getParams();
                ((PostRequest) ZmOkGo.request(API.getGlobalConfig, params)
                        .tag(mUserPartnerPlanView.getRequestTag()))
                        .execute(new OkGoDatasListener<AppConfig>(mUserPartnerPlanView, "全局配置", AppConfig.class) {

                            @Override
                            public void onDatasResponse(List<AppConfig> datas) {
                                if (datas != null && datas.size() > 0) {
                                    AppConfig data = datas.get(0);
                                    // The first config is saved before the view check, so the
                                    // cache is filled even if the view detached in the meantime.
                                    SpUtils.putData(context, "app_config", JSON.toJSONString(data));
                                    if (mUserPartnerPlanView != null) {
                                        mUserPartnerPlanView.setPartnerPlan(data.partnerJoinFlag, data.partnerJoinOpen, data.partnerJoinClose);
                                    }
                                }
                            }
                        });
            } else {
                // Parsed with fastjson into the same AppConfig type that is serialized when the
                // config is fetched.
                AppConfig data = JSON.parseObject(app_config, AppConfig.class);
                if (mUserPartnerPlanView != null) {
                    mUserPartnerPlanView.setPartnerPlan(data.partnerJoinFlag, data.partnerJoinOpen, data.partnerJoinClose);
                }
            }
        }
    }
}
