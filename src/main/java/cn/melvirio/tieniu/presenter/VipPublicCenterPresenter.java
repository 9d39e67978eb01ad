/*
 * Feeds the VIP service center screen with three independent lists: privilege banners, member
 * courses and a bottom carousel. Each is fetched by its own POST tagged with the view's request
 * tag and delivered to a matching setter. The class extends UserInfoPresenter, attaching and
 * detaching the parent before managing its own typed view reference. Every method returns early
 * without a view, and every callback checks the reference again, since it may be cleared while a
 * request runs.
 */
package cn.melvirio.tieniu.presenter;

import cn.melvirio.aframework.okgo.OkGoDatasListener;
import cn.melvirio.aframework.okgo.ZmOkGo;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.tieniu.bean.BannerList;
import cn.melvirio.tieniu.bean.VipBannerList;
import cn.melvirio.tieniu.bean.VipCourseList;
import cn.melvirio.tieniu.net.API;
import cn.melvirio.tieniu.view.VipPublicCenterView;

import com.lzy.okgo.request.PostRequest;

import java.util.List;
import java.util.Map;

public class VipPublicCenterPresenter extends UserInfoPresenter {

    protected VipPublicCenterView mVipPublicCenterView;

    @Override
    public void onAttach(IBaseView iView) {
        super.onAttach(iView);
        if (iView instanceof VipPublicCenterView) {
            mVipPublicCenterView = (VipPublicCenterView) iView;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (mVipPublicCenterView != null) {
            mVipPublicCenterView = null;
        }
    }

    /**
     * vip特权
     */
    public void getVipBannerList() {
        if (mVipPublicCenterView == null) {
            return;
        }
        Map<String, String> map = API.getParams();
        PostRequest request = ZmOkGo.request(API.listVip, map);
        request.tag(mVipPublicCenterView.getRequestTag());
        request.execute(new OkGoDatasListener<VipBannerList>(mVipPublicCenterView, "VIP特权", VipBannerList.class) {
            @Override
            public void onDatasResponse(List<VipBannerList> datas) {
                if (datas != null && datas.size() > 0 && mVipPublicCenterView != null) {
                    // The VipBannerList records go to the view as they are, whereas
                    // VipPrivilegePresenter reduces the same endpoint's reply to image banners.
                    mVipPublicCenterView.setVipBannerList(datas);
                }
            }
        });
    }

    /**
     * vip专享课程
     */
    public void getVipCourseList() {
        if (mVipPublicCenterView == null) {
            return;
        }
        Map<String, String> map = API.getParams();
        // Class and type filters are sent as empty strings alongside the getCourseList flag "1".
        map.put("courseClassId", "");
        map.put("courseType", "");
        map.put("getCourseList", "1");
        map.put("pageNo", "1");
        // Only the first page of up to nine courses is requested.
        map.put("pageSize", "9");
        PostRequest request = ZmOkGo.request(API.getCourseList, map);
        request.tag(mVipPublicCenterView.getRequestTag());
        request.execute(new OkGoDatasListener<VipCourseList>(mVipPublicCenterView, "vip专享课程", VipCourseList.class) {
            @Override
            public void onDatasResponse(List<VipCourseList> datas) {
                if (datas != null && datas.size() > 0 && mVipPublicCenterView != null) {
                    mVipPublicCenterView.setVipCourseList(datas);
                }
            }
        });
    }

    /**
     * 获取VIP服务底部轮播
     */
    public void getBannerList() {
        if (mVipPublicCenterView == null) {
            return;
        }
        Map<String, String> map = API.getParams();
        PostRequest request = ZmOkGo.request(API.otherImgList, map);
        request.tag(mVipPublicCenterView.getRequestTag());
        request.execute(new OkGoDatasListener<BannerList>(mVipPublicCenterView, "VIP服务底部轮播", BannerList.class) {
            @Override
            public void onDatasResponse(List<BannerList> datas) {
                // This callback checks only the view, so a null or empty list is passed through
                // and the view must handle both.
                if (mVipPublicCenterView != null) {
                    mVipPublicCenterView.setBannerList(datas);
                }
            }
        });
    }
}
