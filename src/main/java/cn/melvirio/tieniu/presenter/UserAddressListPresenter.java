/*
 * Deletes a shipping address after the user confirms it in a dialog, and tells the list view which
 * entry went away; list loading comes from the pull-to-refresh base presenter. The Activity from
 * the constructor is used only to build the dialog, and the typed view reference set in onAttach
 * tags the request and receives the result.
 */
package cn.melvirio.tieniu.presenter;

import android.app.Activity;

import cn.melvirio.aframework.dialog.DefaultHintDialog;
import cn.melvirio.aframework.listener.ConfirmHintDialogListener;
import cn.melvirio.aframework.okgo.OkGoSuccessListener;
import cn.melvirio.aframework.okgo.ZmOkGo;
import cn.melvirio.aframework.presenter.PullToRefreshOkGoPresenter;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.tieniu.bean.UserAddressList;
import cn.melvirio.tieniu.net.API;
import cn.melvirio.tieniu.view.UserAddressListView;

import com.lzy.okgo.request.PostRequest;

import java.util.Map;

public class UserAddressListPresenter extends PullToRefreshOkGoPresenter {

    protected Activity mActivity;
    protected UserAddressListView mUserAddressListView;

    /**
     * The activity must still be showing when a deletion starts, because the dialog is built on
     * it.
     */
    public UserAddressListPresenter(Activity activity) {
        this.mActivity = activity;
    }

    @Override
    public void onAttach(IBaseView view) {
        super.onAttach(view);
        if (view instanceof UserAddressListView) {
            this.mUserAddressListView = (UserAddressListView) view;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (this.mUserAddressListView != null) {
            this.mUserAddressListView = null;
        }
    }

    /**
     * Despite its name, this starts the deletion: it shows the dialog, and the view's method of
     * the same name runs only after the server confirms success. The dialog opens even with no
     * view attached, but the request is sent only if a view is attached when the user confirms.
     */
    public void delAddressSuccess(final UserAddressList address) {
        new DefaultHintDialog(mActivity).showHintDialog2("确定删除该收货地址吗？", new ConfirmHintDialogListener() {
            @Override
            public void clickConfirmButton() {
                if (mUserAddressListView != null) {
                    // The address id is sent under the "ids" key.
                    Map<String, String> params = API.getParams("ids", address.id);
                    PostRequest<String> postRequest = ZmOkGo.request(API.deleteUserAddr, params);
                    postRequest.tag(mUserAddressListView.getRequestTag());
                    postRequest.execute(new OkGoSuccessListener(mUserAddressListView, "删除收货地址", "正在删除收货地址...", 3, "删除收货地址失败，请稍后再试！") {
                        @Override
                        public void onSuccessResponse(String data) {
                            if (mUserAddressListView != null) {
                                mUserAddressListView.delAddressSuccess(address);
                            }
                        }
                    });
                }
            }
        });
    }
}
