/*
 * Sends and checks SMS verification codes for a VerifyCodeView. Both methods turn the page type
 * into an endpoint codeType through getCodeType, post it with the phone, and report success
 * through the same setVerifyCode callback. A send success carries the response body as the code,
 * while a check success carries "-1", so the view tells the two results apart by that value. The
 * view reference is set on attach when the type matches and cleared on detach, and callbacks
 * re-check it because replies may arrive afterwards.
 */
package cn.melvirio.tieniu.presenter;

import cn.melvirio.aframework.okgo.OkGoSuccessListener;
import cn.melvirio.aframework.okgo.ZmOkGo;
import cn.melvirio.aframework.presenter.BasePresenter;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.tieniu.bean.VerifyCode;
import cn.melvirio.tieniu.net.API;
import cn.melvirio.tieniu.view.VerifyCodeView;

import com.lzy.okgo.request.PostRequest;

import java.util.Map;

public class VerifyCodePresenter extends BasePresenter {

    protected VerifyCodeView mVerifyCodeView;

    @Override
    public void onAttach(IBaseView iView) {
        if (iView instanceof VerifyCodeView) {
            mVerifyCodeView = (VerifyCodeView) iView;
        }
    }

    @Override
    public void onDetach() {
        if (mVerifyCodeView != null) {
            mVerifyCodeView = null;
        }
    }

    /**
     * 获取验证码
     */
    public void getVerifyCode(int type, String phone) {
        if (mVerifyCodeView == null) {
            return;
        }
        Map<String, String> map = API.getParams("phone", phone);
        // An unknown type yields an empty codeType, which is still sent.
        map.put("codeType", getCodeType(type));
        PostRequest request = ZmOkGo.request(API.getUserPhoneCode, map);
        request.tag(mVerifyCodeView.getRequestTag());
        request.execute(new OkGoSuccessListener(mVerifyCodeView, "发送验证码", "正在发送验证码...", 3, "发送验证码失败，请稍后再试！") {
            @Override
            public void onSuccessResponse(String response) {
                VerifyCode data = new VerifyCode();
                // The raw response body is stored as the code, unparsed.
                data.code = response;
                if (mVerifyCodeView != null) {
                    mVerifyCodeView.setVerifyCode(data);
                }
            }
        });
    }

    /**
     * 检验验证码
     */
    public void checkVerifyCode(int type, String phone, String code) {
        if (mVerifyCodeView == null) {
            return;
        }
        Map<String, String> map = API.getParams("phone", phone);
        map.put("codeType", getCodeType(type));
        map.put("code", code);
        if (mVerifyCodeView != null) {
            PostRequest request = ZmOkGo.request(API.checkSysSmsCode, map);
            request.tag(mVerifyCodeView.getRequestTag());
            request.execute(new OkGoSuccessListener(mVerifyCodeView, "校验验证码", null, 2, "校验验证码失败，请稍后再试！") {
                @Override
                public void onSuccessResponse(String response) {
                    VerifyCode data = new VerifyCode();
                    // "-1" marks a passed check rather than a received code.
                    data.code = "-1";
                    if (mVerifyCodeView != null) {
                        mVerifyCodeView.setVerifyCode(data);
                    }
                }
            });
        }
    }

    /**
     * 把页面类型转换为接口的codeType
     */
    private String getCodeType(int type) {
        String codeType = "";
        // Page types map as 0 to "1", 1 to "4", 2 to "2" and 3 to "3", while 4 and 5 both map to
        // "5"; any other value keeps the empty string.
        switch (type) {
            case 0:
                codeType = "1";
                break;
            case 1:
                codeType = "4";
                break;
            case 2:
                codeType = "2";
                break;
            case 3:
                codeType = "3";
                break;
            case 4:
                codeType = "5";
                break;
            case 5:
                codeType = "5";
                break;
            default:
                break;
        }
        return codeType;
    }
}
