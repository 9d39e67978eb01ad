/*
 * Loads the VIP privilege carousel for a VipPrivilegeView: getBannerList posts the shared
 * parameters, wraps each returned vipImg in a BannerList and passes the new list to the view. The
 * view reference is the only state, set on attach when the type matches and cleared on detach.
 */
package cn.melvirio.tieniu.presenter;

import cn.melvirio.aframework.okgo.OkGoDatasListener;
import cn.melvirio.aframework.okgo.ZmOkGo;
import cn.melvirio.aframework.presenter.BasePresenter;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.tieniu.bean.BannerList;
import cn.melvirio.tieniu.bean.VipBannerList;
import cn.melvirio.tieniu.net.API;
import cn.melvirio.tieniu.view.VipPrivilegeView;

import com.lzy.okgo.request.PostRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class VipPrivilegePresenter extends BasePresenter {

    protected VipPrivilegeView mVipPrivilegeView;

    @Override
    public void onAttach(IBaseView iView) {
        if (iView instanceof VipPrivilegeView) {
            mVipPrivilegeView = (VipPrivilegeView) iView;
        }
    }

    @Override
    public void onDetach() {
        if (mVipPrivilegeView != null) {
            mVipPrivilegeView = null;
        }
    }

    /**
     * 获取VIP特权轮播
     */
    public void getBannerList() {
        if (mVipPrivilegeView == null) {
            return;
        }
        Map<String, String> map = API.getParams();
        PostRequest request = ZmOkGo.request(API.listVip, map);
        request.tag(mVipPrivilegeView.getRequestTag());
        request.execute(new OkGoDatasListener<VipBannerList>(mVipPrivilegeView, "VIP特权轮播", VipBannerList.class) {
            @Override
            public void onDatasResponse(List<VipBannerList> datas) {
                // A null or empty reply leaves the view unchanged; otherwise the order of the
                // reply is kept.
                if (datas != null && datas.size() > 0) {
                    List<BannerList> list = new ArrayList<BannerList>();
                    for (int i = 0; i < datas.size(); i++) {
                        // Concatenating with "" turns vipImg into a String, so a null value
                        // becomes the text "null".
                        list.add(new BannerList("" + datas.get(i).vipImg));
                    }
                    // Checked after the list is built, because the view may have been detached
                    // during the request.
                    if (mVipPrivilegeView != null) {
                        mVipPrivilegeView.setBannerList(list);
                    }
                }
            }
        });
    }
}
