/*
 * Loads two values for a FifthView: the points awarded for inviting a friend, and whether the
 * current user has signed in. Both requests run only while a FifthView is attached, on top of the
 * user-info binding done by UserInfoPresenter. The sign-in request overrides success, data and
 * error handling so that every outcome ends with a definite true or false pushed to the view.
 */
package cn.melvirio.tieniu.presenter;

import android.text.TextUtils;

import cn.melvirio.aframework.okgo.OkGoDatasListener;
import cn.melvirio.aframework.okgo.OkGoSuccessListener;
import cn.melvirio.aframework.okgo.ZmOkGo;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.tieniu.bean.SigninDay;
import cn.melvirio.tieniu.net.API;
import cn.melvirio.tieniu.view.FifthView;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.model.Response;

import java.util.List;
import java.util.Map;

public class FifthPresenter extends UserInfoPresenter {

    protected FifthView mFifthView;

    @Override
    public void onAttach(IBaseView view) {
        super.onAttach(view);
        if (view instanceof FifthView) {
            mFifthView = (FifthView) view;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (mFifthView != null) {
            mFifthView = null;
        }
    }

    /**
     * 推荐好友奖励积分
     */
    public void getInvitePoint() {
        if (mFifthView != null) {
            Map<String, String> map = API.getParams();
            map.put("userId", API.getUserId());
            ZmOkGo.request(API.getInvitePoint, map).tag(mFifthView.getRequestTag()).
                    execute(new OkGoSuccessListener(mFifthView, "推荐好友奖励积分") {
                        @Override
                        public void onSuccessResponse(String response) {
                            String point = "";
                            try {
                                // The value is read from the path data[0].point of the raw JSON. A
                                // missing key, an empty array or a non-JSON body throws, is
                                // caught, and leaves point at its initial value, which the view
                                // still receives.
                                point = JSON.parseObject(response).getJSONArray("data").getJSONObject(0).getString("point");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (mFifthView != null) {
                                mFifthView.setInvitePoint(point);
                            }
                        }
                    });
        }
    }

    /**
     * 签到状态
     */
    public void getSigninState() {
        if (mFifthView != null) {
            Map<String, String> map = API.getParams("userId", API.getUserId());
            ZmOkGo.request(API.getUserSignList, map).tag(mFifthView.getRequestTag()).
                    execute(new OkGoDatasListener<SigninDay>(mFifthView, "签到状态", SigninDay.class) {
                        @Override
                        public void onDatasResponse(List<SigninDay> datas) {
                            // An empty or null list leaves isSignin false rather than skipping the
                            // view call.
                            boolean isSignin = false;
                            if (datas != null && datas.size() > 0) {
                                // TextUtils.equals tolerates null, so the user counts as signed in
                                // only when signFlag is exactly "1". For example, "0" or a missing
                                // flag gives false.
                                isSignin = TextUtils.equals(datas.get(0).signFlag, "1");
                            }
                            if (mFifthView != null) {
                                mFifthView.setSigninState(isSignin);
                            }
                        }

                        @Override
                        public void onSuccess(Response<String> responses) {
                            // A null response or a body rejected by API.filterJson sets false
                            // directly and skips the inherited handling. Only accepted bodies go
                            // on to the parent onSuccess.
                            if (responses == null || !API.filterJson(responses.body())) {
                                if (mFifthView != null) {
                                    mFifthView.setSigninState(false);
                                }
                            } else {
                                super.onSuccess(responses);
                            }
                        }

                        @Override
                        public void onError(Response<String> error) {
                            // The parent's error handling runs first, and then the view is reset
                            // to not signed in, so a failed request never leaves the state unset.
                            super.onError(error);
                            if (mFifthView != null) {
                                mFifthView.setSigninState(false);
                            }
                        }
                    });
        }
    }
}
