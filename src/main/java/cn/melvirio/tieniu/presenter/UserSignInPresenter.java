/*
 * Drives the sign-in screen. Each public method checks that a UserSignInView is attached, builds a
 * parameter map through API, and posts it with ZmOkGo tagged with the view's request tag. The
 * reply goes back to the view through one of its setters or success callbacks. The view reference
 * is the only state: onAttach sets it after the parent UserInfoPresenter has taken the view, and
 * onDetach clears it after the parent. Replies arrive later, so every callback checks the
 * reference again before using it, and the methods do not depend on one another's order.
 */
package cn.melvirio.tieniu.presenter;

import android.text.TextUtils;

import cn.melvirio.aframework.app.AfApplication;
import cn.melvirio.aframework.okgo.OkGoDatasListener;
import cn.melvirio.aframework.okgo.OkGoSuccessListener;
import cn.melvirio.aframework.okgo.ZmOkGo;
import cn.melvirio.aframework.utils.SpUtils;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.tieniu.bean.IntegralCourseGoodsList;
import cn.melvirio.tieniu.bean.SignInData;
import cn.melvirio.tieniu.bean.SigninDay;
import cn.melvirio.tieniu.bean.VipYearCardDetails;
import cn.melvirio.tieniu.net.API;
import cn.melvirio.tieniu.view.UserSignInView;

import com.lzy.okgo.request.PostRequest;

import java.util.List;
import java.util.Map;

public class UserSignInPresenter extends UserInfoPresenter {

    /**
     * Non-null only between an onAttach given a UserSignInView and the next onDetach; a view of
     * another type leaves it untouched.
     */
    protected UserSignInView mUserSignInView;

    @Override
    public void onAttach(IBaseView iView) {
        // The parent's handling runs first, then this class keeps its own typed reference.
        super.onAttach(iView);
        if (iView instanceof UserSignInView) {
            mUserSignInView = (UserSignInView) iView;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (mUserSignInView != null) {
            mUserSignInView = null;
        }
    }

    /**
     * 签到数据
     */
    public void getSignInData() {
        // Without an attached view there is neither a request tag nor a receiver, so nothing is
        // sent.
        if (mUserSignInView == null) {
            return;
        }
        Map<String, String> map = API.getParams("userId", API.getUserId());
        PostRequest request = ZmOkGo.request(API.getUserSignImg, map);
        // An OkGo tag lets every request of one view be cancelled together by that tag.
        request.tag(mUserSignInView.getRequestTag());
        request.execute(new OkGoDatasListener<SignInData>(mUserSignInView, "签到数据", SignInData.class) {
            @Override
            public void onDatasResponse(List<SignInData> datas) {
                // The view may have been detached while the request was in flight; only the first
                // record is shown, and a null or empty list leaves the view unchanged.
                if (datas != null && datas.size() > 0 && mUserSignInView != null) {
                    mUserSignInView.setSignInData(datas.get(0));
                }
            }
        });
    }

    /**
     * 签到时间轴
     */
    public void getSigninDay() {
        if (mUserSignInView == null) {
            return;
        }
        Map<String, String> map = API.getParams("userId", API.getUserId());
        PostRequest request = ZmOkGo.request(API.getUserSignList, map);
        request.tag(mUserSignInView.getRequestTag());
        request.execute(new OkGoDatasListener<SigninDay>(mUserSignInView, "签到时间轴", SigninDay.class) {
            @Override
            public void onDatasResponse(List<SigninDay> datas) {
                if (datas != null && datas.size() > 0 && mUserSignInView != null) {
                    mUserSignInView.setSigninDay(datas.get(0));
                }
            }
        });
    }

    /**
     * 获取VIP年卡详情
     */
    public void getVipYearCardImg() {
        if (mUserSignInView == null) {
            return;
        }
        Map<String, String> map = API.getParams();
        map.put("userId", API.getUserId());
        PostRequest request = ZmOkGo.request(API.getVipCard, map);
        request.tag(mUserSignInView.getRequestTag());
        request.execute(new OkGoDatasListener<VipYearCardDetails>(mUserSignInView, "vip年卡详情", VipYearCardDetails.class) {
            @Override
            public void onDatasResponse(List<VipYearCardDetails> datas) {
                if (datas != null && datas.size() > 0 && mUserSignInView != null) {
                    // Only the cardImg1 image of the first card record reaches the view, not the
                    // whole details object.
                    mUserSignInView.setVipYearCardImg(datas.get(0).cardImg1);
                }
            }
        });
    }

    /**
     * 积分兑课程
     */
    public void getCourseList() {
        if (mUserSignInView == null) {
            return;
        }
        // The VIP flag is read from saved preferences and defaults to "0" when absent; it is cast
        // to String, so it must have been stored as one.
        String isVip = (String) SpUtils.getData(AfApplication.appContext, "user_is_vip", "0");
        Map<String, String> map = API.getParams();
        // Example: a stored "1" gives courseScope "1"; a stored "0", a missing value or any other
        // text gives "0".
        map.put("courseScope", TextUtils.equals(isVip, "1") ? "1" : "0");// VIP用户取1，否则取0
        map.put("pageNo", "1");
        // Only the first page, holding at most two courses, is requested.
        map.put("pageSize", "2");
        PostRequest request = ZmOkGo.request(API.getPointCourseList, map);
        request.tag(mUserSignInView.getRequestTag());
        request.execute(new OkGoDatasListener<IntegralCourseGoodsList>(mUserSignInView, "积分课程", IntegralCourseGoodsList.class) {
            @Override
            public void onDatasResponse(List<IntegralCourseGoodsList> datas) {
                if (datas != null && datas.size() > 0 && mUserSignInView != null) {
                    mUserSignInView.setCourseList(datas);
                }
            }
        });
    }

    /**
     * 积分兑商品
     */
    public void getGoodsList() {
        if (mUserSignInView == null) {
            return;
        }
        String isVip = (String) SpUtils.getData(AfApplication.appContext, "user_is_vip", "0");
        Map<String, String> map = API.getParams();
        map.put("goodsScope", TextUtils.equals(isVip, "1") ? "1" : "0");// VIP用户取1，否则取0
        map.put("pageNo", "1");
        // Same scope rule as getCourseList, but the first page holds up to four goods.
        map.put("pageSize", "4");
        PostRequest request = ZmOkGo.request(API.getPointGoodsList, map);
        request.tag(mUserSignInView.getRequestTag());
        request.execute(new OkGoDatasListener<IntegralCourseGoodsList>(mUserSignInView, "积分商品", IntegralCourseGoodsList.class) {
            @Override
            public void onDatasResponse(List<IntegralCourseGoodsList> datas) {
                if (datas != null && datas.size() > 0 && mUserSignInView != null) {
                    mUserSignInView.setGoodsList(datas);
                }
            }
        });
    }

    /**
     * 签到
     */
    public void signIn() {
        if (mUserSignInView == null) {
            return;
        }
        Map<String, String> map = API.getParams("userId", API.getUserId());
        PostRequest request = ZmOkGo.request(API.addUserSign, map);
        request.tag(mUserSignInView.getRequestTag());
        // Signing in needs no data back, so a success listener is used and the body is ignored.
        request.execute(new OkGoSuccessListener(mUserSignInView, "签到", "正在签到...", 2, "签到失败，请稍后再试！") {
            @Override
            public void onSuccessResponse(String response) {
                if (mUserSignInView != null) {
                    mUserSignInView.signInSuccess();
                }
            }
        });
    }

    /**
     * 开启或关闭签到提醒
     */
    public void signInPush(final boolean isOpen) {
        // The title is reused in the progress and failure messages below, so all of their wording
        // follows isOpen.
        String title = isOpen ? "开启签到提醒" : "关闭签到提醒";
        if (mUserSignInView == null) {
            return;
        }
        // Here the user id goes under the key "id", not "userId", for the user-update endpoint.
        Map<String, String> map = API.getParams("id", API.getUserId());
        map.put("openSignMsg", isOpen ? "1" : "0");// 是否打开签到消息提醒（1是打开，0是关闭）
        PostRequest request = ZmOkGo.request(API.updateUserInfo, map);
        request.tag(mUserSignInView.getRequestTag());
        request.execute(new OkGoSuccessListener(mUserSignInView, title, "正在" + title + "...", 2, title + "失败，请稍后再试！") {
            @Override
            public void onSuccessResponse(String response) {
                if (mUserSignInView != null) {
                    // isOpen is final so the callback can report which state was applied.
                    mUserSignInView.signInPushSuccess(isOpen);
                }
            }
        });
    }
}
