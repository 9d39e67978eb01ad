/*
 * Fetches the current user's record by id and turns its payout fields into a list of
 * WithdrawalAccount entries for the attached WithdrawalAccountView. onAttach must supply that view
 * first, since getWithdrawalAccount does nothing while the field is null. onDetach clears the
 * field, so callbacks that arrive later deliver nothing. When the response fails API.filterJson or
 * the request errors, the view gets an empty list instead of parsed data.
 */
package cn.melvirio.tieniu.presenter;

import android.text.TextUtils;

import cn.melvirio.aframework.okgo.OkGoDatasListener;
import cn.melvirio.aframework.okgo.ZmOkGo;
import cn.melvirio.aframework.presenter.BasePresenter;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.tieniu.bean.UserInfo;
import cn.melvirio.tieniu.bean.WithdrawalAccount;
import cn.melvirio.tieniu.net.API;
import cn.melvirio.tieniu.view.WithdrawalAccountView;

import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WithdrawalAccountPresenter extends BasePresenter {

	protected WithdrawalAccountView mWithdrawalAccountView;

	@Override
	public void onAttach(IBaseView view) {
		if (view instanceof WithdrawalAccountView) {
			this.mWithdrawalAccountView = (WithdrawalAccountView) view;
		}
	}

	@Override
	public void onDetach() {
		if (mWithdrawalAccountView != null) {
			mWithdrawalAccountView = null;
		}
	}

	/**
	 * isCheckEmpty chooses between listing only the accounts that are filled in and always listing
	 * all three kinds.
	 */
	public void getWithdrawalAccount(final boolean isCheckEmpty) {
		if (mWithdrawalAccountView != null) {
			Map<String, String> params = API.getParams("id", API.getUserId());
			ZmOkGo.request(API.getUserById, params)
					.tag(mWithdrawalAccountView.getRequestTag())
					.execute(new OkGoDatasListener<UserInfo>(mWithdrawalAccountView, "提现账户", UserInfo.class) {

						@Override
						public void onDatasResponse(List<UserInfo> datas) {
							// A response that passes filtering but holds no user delivers nothing,
							// not even an empty list.
							if (datas != null && datas.size() > 0) {
								UserInfo user = datas.get(0);
								List<WithdrawalAccount> list = new ArrayList<>();
								// Entries keep the order 1, 2, 3. Example: a user with only
								// zfbAcount set yields one entry of kind 2 in this branch, but
								// three entries in the else branch, with kinds 1 and 3 carrying
								// empty strings.
								if (isCheckEmpty) {
									if (!TextUtils.isEmpty(user.wxAcount)) {
										list.add(new WithdrawalAccount(1, user.trueName, user.wxAcount));
									}
									if (!TextUtils.isEmpty(user.zfbAcount)) {
										list.add(new WithdrawalAccount(2, user.trueName, user.zfbAcount));
									}
									if (!TextUtils.isEmpty(user.bankNo)) {
										list.add(new WithdrawalAccount(3, user.trueName, user.bankNo, user.bankName, user.bankPhone));
									}
								} else {
									// Null account fields become empty strings; trueName is passed
									// as it is.
									list.add(new WithdrawalAccount(1, user.trueName, user.wxAcount == null ? "" : user.wxAcount));
									list.add(new WithdrawalAccount(2, user.trueName, user.zfbAcount == null ? "" : user.zfbAcount));
									list.add(new WithdrawalAccount(3, user.trueName, user.bankNo == null ? "" : user.bankNo, user.bankName == null ? "" : user.bankName, user.bankPhone == null ? "" : user.bankPhone));
								}
								if (mWithdrawalAccountView != null) {
									mWithdrawalAccountView.setWithdrawalAccount(list);
								}
							}
						}

						@Override
						public void onSuccess(Response<String> responses) {
							// Only bodies that pass API.filterJson go on to the base listener's
							// handling; any other body delivers an empty list.
							if (API.filterJson(responses.body())) {
								super.onSuccess(responses);
							} else {
								if (mWithdrawalAccountView != null) {
									mWithdrawalAccountView.setWithdrawalAccount(new ArrayList<WithdrawalAccount>());
								}
							}
						}

						@Override
						public void onError(Response<String> error) {
							// The base error handling runs first, and then the view still receives
							// an empty list, so it gets a result on failure too.
							super.onError(error);
							if (mWithdrawalAccountView != null) {
								mWithdrawalAccountView.setWithdrawalAccount(new ArrayList<WithdrawalAccount>());
							}
						}
					});
		}
	}

}
