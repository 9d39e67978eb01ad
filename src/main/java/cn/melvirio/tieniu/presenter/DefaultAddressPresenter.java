/*
 * Fetches the signed-in user's address list limited to page 1 with one entry and gives that entry
 * to the attached DefaultAddressView as its default address. onAttach must store a
 * DefaultAddressView first; until then, and after onDetach clears it, getDefaultAddress sends
 * nothing.
 */
package cn.melvirio.tieniu.presenter;

import cn.melvirio.aframework.okgo.OkGoDatasListener;
import cn.melvirio.aframework.okgo.ZmOkGo;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.tieniu.bean.UserAddressList;
import cn.melvirio.tieniu.net.API;
import cn.melvirio.tieniu.view.DefaultAddressView;

import com.lzy.okgo.request.PostRequest;

import java.util.List;
import java.util.Map;

public class DefaultAddressPresenter extends UserInfoPresenter {

	protected DefaultAddressView mDefaultAddressView;

	@Override
	public void onAttach(IBaseView view) {
		super.onAttach(view);
		if (view instanceof DefaultAddressView) {
			mDefaultAddressView = (DefaultAddressView) view;
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		if (mDefaultAddressView != null) {
			mDefaultAddressView = null;
		}
	}

	public void getDefaultAddress() {
		if (mDefaultAddressView != null) {
			Map<String, String> maps = API.getParams("userId", API.getUserId());
			// Page 1 with a page size of 1 asks for just the first address the server lists, which
			// is the one shown as default.
			maps.put("pageNo", "1");
			maps.put("pageSize", "1");
			PostRequest request = ZmOkGo.request(API.listUserAddr, maps);
			request.tag(mDefaultAddressView.getRequestTag());
			request.execute(new OkGoDatasListener<UserAddressList>(mDefaultAddressView, "获取默认地址",
					UserAddressList.class) {

				@Override
				public void onDatasResponse(List<UserAddressList> datas) {
					// A null or empty list leaves the view uncalled, so it keeps whatever it
					// showed before.
					if (datas != null && datas.size() > 0) {
						if (mDefaultAddressView != null) {
							mDefaultAddressView.setDefaultAddress(datas.get(0));
						}
					}
				}
			});
		}
	}
}
