/*
 * Presenter that binds withdrawal accounts to the current user: each of three methods posts to
 * updateUserInfo with the user's id and the account fields for one channel, then reports back
 * through the matching success method of AddWithdrawalAccountView. Every call needs a view stored
 * by onAttach and is tagged with that view's request tag. The name argument is never sent; it is
 * held by the callback and returned to the view together with the values that were sent.
 */
package cn.melvirio.tieniu.presenter;

import cn.melvirio.aframework.okgo.OkGoSuccessListener;
import cn.melvirio.aframework.okgo.ZmOkGo;
import cn.melvirio.aframework.presenter.BasePresenter;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.tieniu.net.API;
import cn.melvirio.tieniu.view.AddWithdrawalAccountView;

import java.util.Map;

public class AddWithdrawalAccountPresenter extends BasePresenter {

	protected AddWithdrawalAccountView mAddWithdrawalAccountView;

	@Override
	public void onAttach(IBaseView view) {
		if (view instanceof AddWithdrawalAccountView) {
			mAddWithdrawalAccountView = (AddWithdrawalAccountView) view;
		}
	}

	@Override
	public void onDetach() {
		if (mAddWithdrawalAccountView != null) {
			mAddWithdrawalAccountView = null;
		}
	}

	// 绑定微信账号
	public void addWxAccount(final String name, final String account) {
		if (mAddWithdrawalAccountView != null) {
			String url = API.updateUserInfo;
			// The user id is sent under the key id rather than userId.
			Map<String, String> params = API.getParams("id", API.getUserId());
			// Only the account goes to the server, under wxAcount; name is kept for the success
			// callback alone.
			params.put("wxAcount", account);
			ZmOkGo.request(url, params).tag(mAddWithdrawalAccountView.getRequestTag()).execute(new OkGoSuccessListener(mAddWithdrawalAccountView, "绑定微信", "正在绑定微信...", 3, "绑定微信失败，请稍后再试！") {
				@Override
				public void onSuccessResponse(String response) {
					if (mAddWithdrawalAccountView != null) {
						mAddWithdrawalAccountView.addWxAccountSuccess(name, account);
					}
				}
			});
		}
	}

	// 绑定支付宝账号
	public void addAliAccount(final String name, final String account) {
		if (mAddWithdrawalAccountView != null) {
			String url = API.updateUserInfo;
			Map<String, String> params = API.getParams("id", API.getUserId());
			// As in addWxAccount, only the account is sent, here under zfbAcount, and name is
			// passed back locally.
			params.put("zfbAcount", account);
			ZmOkGo.request(url, params).tag(mAddWithdrawalAccountView.getRequestTag()).execute(new OkGoSuccessListener(mAddWithdrawalAccountView, "绑定支付宝", "正在绑定支付宝...", 3, "绑定支付宝失败，请稍后再试！") {
				@Override
				public void onSuccessResponse(String response) {
					if (mAddWithdrawalAccountView != null) {
						mAddWithdrawalAccountView.addAliAccountSuccess(name, account);
					}
				}
			});
		}
	}

	// 绑定银行卡账号
	public void addCardAccount(final String name, final String account, final String bank, final String phone) {
		if (mAddWithdrawalAccountView != null) {
			String url = API.updateUserInfo;
			Map<String, String> params = API.getParams("id", API.getUserId());
			// Card binding sends three fields, bankNo, bankName and bankPhone; name again stays
			// local.
			params.put("bankNo", account);
			params.put("bankName", bank);
			params.put("bankPhone", phone);
			ZmOkGo.request(url, params).tag(mAddWithdrawalAccountView.getRequestTag()).execute(new OkGoSuccessListener(mAddWithdrawalAccountView, "绑定银行卡", "正在绑定银行卡...", 3, "绑定银行卡失败，请稍后再试！") {
				@Override
				public void onSuccessResponse(String response) {
					if (mAddWithdrawalAccountView != null) {
						// All four values are handed back to the view as given.
						mAddWithdrawalAccountView.addCardAccountSuccess(name, account, bank, phone);
					}
				}
			});
		}
	}
}
