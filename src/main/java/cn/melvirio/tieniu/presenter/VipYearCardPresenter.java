/*
 * Runs the VIP year card flow for a VipYearCardView: load the card details, check whether the
 * user's points cover a card's price, and buy a card by id. The check overrides onSuccess to
 * screen the body with API.filterJson before the normal success path runs, and reports to the view
 * in both branches. The view reference is set on attach when the type matches and cleared on
 * detach. Each method returns early without it, and each callback re-checks it.
 */
package cn.melvirio.tieniu.presenter;

import cn.melvirio.aframework.okgo.OkGoDatasListener;
import cn.melvirio.aframework.okgo.OkGoSuccessListener;
import cn.melvirio.aframework.okgo.ZmOkGo;
import cn.melvirio.aframework.presenter.BasePresenter;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.tieniu.bean.VipYearCardDetails;
import cn.melvirio.tieniu.net.API;
import cn.melvirio.tieniu.view.VipYearCardView;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.util.List;
import java.util.Map;

public class VipYearCardPresenter extends BasePresenter {

    protected VipYearCardView mVipYearCardView;

    @Override
    public void onAttach(IBaseView iView) {
        if (iView instanceof VipYearCardView) {
            mVipYearCardView = (VipYearCardView) iView;
        }
    }

    @Override
    public void onDetach() {
        if (mVipYearCardView != null) {
            mVipYearCardView = null;
        }
    }

    /**
     * 获取VIP年卡详情
     */
    public void getVipYearCardDetails() {
        if (mVipYearCardView == null) {
            return;
        }
        Map<String, String> map = API.getParams();
        map.put("userId", API.getUserId());
        PostRequest request = ZmOkGo.request(API.getVipCard, map);
        request.tag(mVipYearCardView.getRequestTag());
        request.execute(new OkGoDatasListener<VipYearCardDetails>(mVipYearCardView, "vip年卡详情", VipYearCardDetails.class) {
            @Override
            public void onDatasResponse(List<VipYearCardDetails> datas) {
                if (datas != null && datas.size() > 0 && mVipYearCardView != null) {
                    // Only the first details record reaches the view; an empty reply leaves it
                    // unchanged.
                    mVipYearCardView.setVipYearCardDetails(datas.get(0));
                }
            }
        });
    }

    /**
     * 判断积分余额是否充足
     * 用于积分兑VIP年卡
     */
    public void checkVipYearCard(final String cardPoint) {
        if (mVipYearCardView == null) {
            return;
        }
        Map<String, String> map = API.getParams("userId", API.getUserId());
        map.put("point", cardPoint);// 年卡积分
        PostRequest request = ZmOkGo.request(API.estimateUserPoint, map);
        request.tag(mVipYearCardView.getRequestTag());
        // This listener gets only a title, unlike the purchase request, which also passes progress
        // and failure messages.
        request.execute(new OkGoSuccessListener(mVipYearCardView, "判断积分余额是否充足") {
            @Override
            public void onSuccess(Response<String> response) {
                String result = response.body();
                // If the body fails the filter, the view is told with a null user point, so it can
                // tell this case apart from a parsed balance.
                if (API.filterJson(result)) {// 返回正确的数据
                    super.onSuccess(response);
                } else if (mVipYearCardView != null) {
                    mVipYearCardView.checkVipYearCardSuccess(null, cardPoint);
                }
            }

            @Override
            public void onSuccessResponse(String response) {
                if (mVipYearCardView != null) {
                    String userPoint = "0";
                    try {
                        // Reads data[0].userPoint; for example {"data":[{"userPoint":"120"}]}
                        // gives "120".
                        userPoint = JSON.parseObject(response).getJSONArray("data").getJSONObject(0).getString("userPoint");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // cardPoint is passed back with the balance, so the view gets both values in
                    // one call.
                    mVipYearCardView.checkVipYearCardSuccess(userPoint, cardPoint);
                }
            }
        });
    }

    /**
     * 购买VIP年卡
     */
    public void exchangeVipYearCard(String id) {
        if (mVipYearCardView == null) {
            return;
        }
        Map<String, String> map = API.getParams("userId", API.getUserId());
        // The card id goes along with the user id; on success the view gets only a notice, no
        // data.
        map.put("id", id);
        PostRequest request = ZmOkGo.request(API.buyVipCard, map);
        request.tag(mVipYearCardView.getRequestTag());
        request.execute(new OkGoSuccessListener(mVipYearCardView, "兑换VIP年卡", "正在兑换VIP年卡...", 3, "兑换VIP年卡失败，请稍后再试！") {
            @Override
            public void onSuccessResponse(String response) {
                if (mVipYearCardView != null) {
                    mVipYearCardView.exchangeVipYearCardSuccess();
                }
            }
        });
    }
}
