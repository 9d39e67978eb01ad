/*
 * Fetches the about-us entries for an attached AboutUsView and hands the first one to it. onAttach
 * keeps the view only when it implements AboutUsView, and onDetach clears it. getAboutUs does
 * nothing until such a view is attached.
 */
package cn.melvirio.tieniu.presenter;

import android.content.Context;

import cn.melvirio.aframework.okgo.OkGoDatasListener;
import cn.melvirio.aframework.okgo.ZmOkGo;
import cn.melvirio.aframework.presenter.BasePresenter;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.tieniu.bean.AboutUs;
import cn.melvirio.tieniu.net.API;
import cn.melvirio.tieniu.view.AboutUsView;

import java.util.List;
import java.util.Map;

public class AboutUsPresenter extends BasePresenter {

    protected AboutUsView mAboutUsView;

    @Override
    public void onAttach(IBaseView view) {
        // A view of any other type is ignored and the field stays null, so getAboutUs becomes a
        // no-op.
        if (view instanceof AboutUsView) {
            mAboutUsView = (AboutUsView) view;
        }
    }

    @Override
    public void onDetach() {
        if (mAboutUsView != null) {
            mAboutUsView = null;
        }
    }

    /**
     * 获取关于我们
     */
    public void getAboutUs(Context context) {
        if (mAboutUsView != null) {
            String url = API.listAboutUs;
            Map<String, String> params = API.getParams();
            ZmOkGo.request(url, params).tag(mAboutUsView.getRequestTag()).execute(new OkGoDatasListener<AboutUs>(mAboutUsView, "关于我们", AboutUs.class) {
                @Override
                public void onDatasResponse(List<AboutUs> datas) {
                    // The view may have been detached while the request was in flight, so it is
                    // checked again. An empty or null list leaves the view untouched.
                    if (datas != null && datas.size() > 0 && mAboutUsView != null) {
                        mAboutUsView.setAboutUs(datas.get(0));
                    }
                }
            });
        }
    }
}
