/*
 * Presenter that saves a shipping address through addAndUpdateUserAddr for an attached
 * AddUserAddressView, then echoes the submitted fields back to the view on success. The request
 * carries the view's request tag and nothing is sent while no view is attached.
 */
package cn.melvirio.tieniu.presenter;

import cn.melvirio.aframework.okgo.OkGoSuccessListener;
import cn.melvirio.aframework.okgo.ZmOkGo;
import cn.melvirio.aframework.presenter.BasePresenter;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.tieniu.net.API;
import cn.melvirio.tieniu.view.AddUserAddressView;

import java.util.Map;

public class AddUserAddressPresenter extends BasePresenter {

	protected AddUserAddressView mAddUserAddressView;

	@Override
	public void onAttach(IBaseView view) {
		if (view instanceof AddUserAddressView) {
			mAddUserAddressView = (AddUserAddressView) view;
		}
	}

	@Override
	public void onDetach() {
		if (mAddUserAddressView != null) {
			mAddUserAddressView = null;
		}
	}

	// 保存收货地址
	public void addAddress(String id, final String name, final String mobile, final String sheng, final String shi, final String xian, final String address, final String is_default) {
		if (mAddUserAddressView != null) {
			String url = API.addAndUpdateUserAddr;
			Map<String, String> params = API.getParams("userId", API.getUserId());
			// The same endpoint both adds and updates; the id is sent exactly as the caller passed
			// it.
			params.put("id", id);
			// Form values map onto server keys: name to shouhr, mobile to shdh, address to shdz,
			// and sheng, shi, xian to province, city and country.
			params.put("shouhr", name);
			params.put("shdh", mobile);
			params.put("shdz", address);
			params.put("province", sheng);
			params.put("city", shi);
			params.put("country", xian);
			params.put("defaultFlag", is_default);
			ZmOkGo.request(url, params).tag(mAddUserAddressView.getRequestTag()).execute(new OkGoSuccessListener(mAddUserAddressView, "保存收货地址", "正在保存收货地址...", 3, "保存收货地址失败，请稍后再试！") {
				@Override
				public void onSuccessResponse(String response) {
					if (mAddUserAddressView != null) {
						// The id is not returned; the view gets the other seven values exactly as
						// submitted.
						mAddUserAddressView.addAddressSuccess(name, mobile, sheng, shi, xian, address, is_default);
					}
				}
			});
		}
	}
}
