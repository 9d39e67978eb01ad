/*
 * Extends the user-info presenter with two actions for the profile-edit screen: loading the
 * education, industry and occupation choice lists, and saving the edited profile. When the
 * attached view implements UpdateUserInfoView, onAttach keeps a second, narrower reference to it,
 * and every request is tagged with that view's request tag. onDetach clears the reference while a
 * request may still be running, so each callback checks it again before touching the view.
 */
package cn.melvirio.tieniu.presenter;

import cn.melvirio.aframework.okgo.OkGoDatasListener;
import cn.melvirio.aframework.okgo.OkGoSuccessListener;
import cn.melvirio.aframework.okgo.ZmOkGo;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.tieniu.bean.ValueLableData;
import cn.melvirio.tieniu.net.API;
import cn.melvirio.tieniu.view.UpdateUserInfoView;

import com.lzy.okgo.request.PostRequest;

import java.io.File;
import java.util.List;
import java.util.Map;

public class UpdateUserInfoPresenter extends UserInfoPresenter {

    protected UpdateUserInfoView mUpdateUserInfoView;

    @Override
    public void onAttach(IBaseView view) {
        // The parent runs first so that the inherited getUserInfo still has its own view reference
        // when this screen calls it.
        super.onAttach(view);
        if (view instanceof UpdateUserInfoView) {
            this.mUpdateUserInfoView = (UpdateUserInfoView) view;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (this.mUpdateUserInfoView != null) {
            this.mUpdateUserInfoView = null;
        }
    }

    /**
     * Only the first record of the response is read, and type picks which of its lists goes back
     * to the view: 2 education, 3 industry, 4 occupation. With any other type the request is still
     * sent, but the view is not updated.
     */
    public void getValueLable(final int type) {// 个人信息中的 学历 行业 职业
        if (mUpdateUserInfoView != null) {
            Map<String, String> params = API.getParams();
            PostRequest<String> postRequest = ZmOkGo.request(API.getUserXhz, params);
            postRequest.tag(mUpdateUserInfoView.getRequestTag());
            postRequest.execute(new OkGoDatasListener<ValueLableData>(mUpdateUserInfoView, "学历 行业 职业", ValueLableData.class) {
                @Override
                public void onDatasResponse(List<ValueLableData> datas) {
                    if (datas != null && datas.size() > 0) {
                        ValueLableData data = datas.get(0);
                        // The view may have detached while the request was in flight.
                        if (mUpdateUserInfoView != null) {
                            switch (type) {
                                case 2:
                                    mUpdateUserInfoView.setValueLable(type, data.xueli);
                                    break;
                                case 3:
                                    mUpdateUserInfoView.setValueLable(type, data.hangye);
                                    break;
                                case 4:
                                    mUpdateUserInfoView.setValueLable(type, data.zhiye);
                                    break;
                            }
                        }
                    }
                }
            });
        }
    }

    public void updateUserInfo(File file, String username, String sex, String birthday, String autograph, String school, String industry, String job, String city) {
        if (mUpdateUserInfoView != null) {
            String url = API.updateUserInfo;
            // Every field is sent on each save, keyed by the current user's id, so the caller must
            // pass the full edited profile and not only the fields that changed.
            Map<String, String> params = API.getParams("id", API.getUserId());
            params.put("name", username);
            params.put("sex", sex);
            params.put("birthday", birthday);
            params.put("userSign", autograph);
            params.put("userEducation", school);
            params.put("userIndustry", industry);
            params.put("userProfession", job);
            params.put("userCity", city);
            AtyUtils.i("保存个人资料", params.toString());
            PostRequest<String> postRequest;
            // With an existing file the image goes out as a multipart upload under "img2", next to
            // the same text fields; a null or missing file falls back to a plain form post that
            // carries text only.
            if (file != null && file.exists()) {
                postRequest = ZmOkGo.upload(url, params, "img2", file);
            } else {
                postRequest = ZmOkGo.request(url, params);
            }
            // Nothing is tagged or sent unless a request object was built.
            if (postRequest != null) {
                postRequest.tag(mUpdateUserInfoView.getRequestTag());
                // The listener gets a label, a progress text and a failure text for the view; only
                // a successful response reaches onSuccessResponse.
                postRequest.execute(new OkGoSuccessListener(mUpdateUserInfoView, "保存个人资料", "正在保存个人资料...", 3, "保存个人资料失败，请稍后再试！") {
                    @Override
                    public void onSuccessResponse(String data) {
                        if (mUpdateUserInfoView != null) {
                            mUpdateUserInfoView.updateUserInfoSuccess();
                        }
                    }
                });
            }
        }
    }
}
