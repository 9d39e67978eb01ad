/*
 * Fetches the app version record for the version-update screen. It extends the user-info
 * presenter, so the same screen can also load the user's profile. onAttach lets the parent store
 * its view first and then keeps a typed reference, which onDetach clears.
 */
package cn.melvirio.tieniu.presenter;

import cn.melvirio.aframework.okgo.OkGoDatasListener;
import cn.melvirio.aframework.okgo.ZmOkGo;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.tieniu.bean.AppVersion;
import cn.melvirio.tieniu.net.API;
import cn.melvirio.tieniu.view.UpdateVersionView;

import com.lzy.okgo.request.PostRequest;

import java.util.List;
import java.util.Map;

public class UpdateVersionPresenter extends UserInfoPresenter {

    protected UpdateVersionView mUpdateVersionView;

    @Override
    public void onAttach(IBaseView view) {
        super.onAttach(view);
        if (view instanceof UpdateVersionView) {
            this.mUpdateVersionView = (UpdateVersionView) view;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (this.mUpdateVersionView != null) {
            this.mUpdateVersionView = null;
        }
    }

    /**
     * No request is sent while no view is attached. Only the first returned record is passed on,
     * and an empty or null list leaves the view as it was.
     */
    public void getVersion() {
        if (mUpdateVersionView != null) {
            Map<String, String> params = API.getParams();
            PostRequest<String> postRequest = ZmOkGo.request(API.listAppVersion, params);
            postRequest.tag(mUpdateVersionView.getRequestTag());
            postRequest.execute(new OkGoDatasListener<AppVersion>(mUpdateVersionView, "版本更新", AppVersion.class) {
                @Override
                public void onDatasResponse(List<AppVersion> datas) {
                    if (datas != null && datas.size() > 0 && mUpdateVersionView != null) {
                        mUpdateVersionView.setVersion(datas.get(0));
                    }
                }
            });
        }
    }
}
