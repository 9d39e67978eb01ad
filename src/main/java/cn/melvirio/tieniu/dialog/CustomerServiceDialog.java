/*
 * Shows a centered dialog with up to five customer-service contacts, which are fetched from the
 * server while the dialog is being built. The context must be both an AfActivity and an IBaseView,
 * because initDialog and getCustomerService cast it to each. The first record of the response
 * fills the text views and is kept in dataBean. Clicks copy a value or start a phone call, then
 * close the dialog.
 */
package cn.melvirio.tieniu.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.aframework.activity.AfActivity;
import cn.melvirio.aframework.dialog.BaseDialog;
import cn.melvirio.aframework.okgo.OkGoDatasListener;
import cn.melvirio.aframework.okgo.ZmOkGo;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.bean.CustomerService;
import cn.melvirio.tieniu.net.API;
import cn.melvirio.tieniu.utils.FastClickUtil;

import com.lzy.okgo.request.PostRequest;

import java.util.List;
import java.util.Map;

public class CustomerServiceDialog extends BaseDialog {

	/**
	 * This is the same object as context, cast when the dialog is built. The cast throws if the
	 * context is not an AfActivity.
	 */
	private AfActivity mActivity;
	private TextView tv_company_wx1,tv_company_wx2,tv_company_qq1,tv_company_qq2,tv_company_phone;
	private ImageView iv_close_dialog;
	/**
	 * Stays null until a non-empty response arrives. onClick relies on this to ignore contact taps
	 * before any data exists.
	 */
	private CustomerService dataBean;

	public CustomerServiceDialog(Context context) {
		super(context);
	}

	@Override
	public Dialog initDialog(Context context) {
		mActivity = (AfActivity) context;
		View view = View.inflate(context, R.layout.dialog_customer_service, null);
		tv_company_wx1 = (TextView) view.findViewById(R.id.tv_company_wx1);
		tv_company_wx2 = (TextView) view.findViewById(R.id.tv_company_wx2);
		tv_company_qq1 = (TextView) view.findViewById(R.id.tv_company_qq1);
		tv_company_qq2 = (TextView) view.findViewById(R.id.tv_company_qq2);
		tv_company_phone = (TextView) view.findViewById(R.id.tv_company_phone);
		iv_close_dialog = (ImageView) view.findViewById(R.id.iv_close_dialog);
		tv_company_wx1.setOnClickListener(this);
		tv_company_wx2.setOnClickListener(this);
		tv_company_qq1.setOnClickListener(this);
		tv_company_qq2.setOnClickListener(this);
		tv_company_phone.setOnClickListener(this);
		iv_close_dialog.setOnClickListener(this);
		// The request starts before the dialog is returned, so the response may land after the
		// dialog is already visible. The views are looked up above so setCustomerService can fill
		// them whenever the response comes.
		getCustomerService();
		return initCenterToastDialog(view, context);
	}

	private void getCustomerService() {
		// The cast throws if the context does not implement IBaseView. The null check only guards
		// against a null context.
		IBaseView mView = (IBaseView) context;
		if (mView != null) {
			// The request is tagged with the view's request tag. The response is parsed as a list
			// of CustomerService under the "客服咨询" label.
			Map<String, String> params = API.getParams();
			((PostRequest) ZmOkGo.request(API.getTienKeFu, params)
					.tag(mView.getRequestTag()))
					.execute(new OkGoDatasListener<CustomerService>(mView, "客服咨询", CustomerService.class) {
				@Override
				public void onDatasResponse(List<CustomerService> datas) {
					// Only the first record is used. A null or empty list leaves the views as
					// inflated and dataBean null.
					if (datas != null && datas.size() > 0) {
						setCustomerService(datas.get(0));
					}
				}
			});
		}
	}

	private void setCustomerService(CustomerService data) {
		dataBean = data;
		if(dataBean != null){
			tv_company_wx1.setText(dataBean.getComanyWx1());
			// Each empty field is hidden with INVISIBLE rather than GONE, so the remaining entries
			// keep their layout positions.
			tv_company_wx1.setVisibility(TextUtils.isEmpty(dataBean.getComanyWx1())? View.INVISIBLE: View.VISIBLE);
			tv_company_wx2.setText(dataBean.getComanyWx2());
			tv_company_wx2.setVisibility(TextUtils.isEmpty(dataBean.getComanyWx2())? View.INVISIBLE: View.VISIBLE);
			tv_company_qq1.setText(dataBean.getComanyQQ1());
			tv_company_qq1.setVisibility(TextUtils.isEmpty(dataBean.getComanyQQ1())? View.INVISIBLE: View.VISIBLE);
			tv_company_qq2.setText(dataBean.getComanyQQ2());
			tv_company_qq2.setVisibility(TextUtils.isEmpty(dataBean.getComanyQQ2())? View.INVISIBLE: View.VISIBLE);
			tv_company_phone.setText(dataBean.getCompanyPhone());
			tv_company_phone.setVisibility(TextUtils.isEmpty(dataBean.getCompanyPhone())? View.INVISIBLE: View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		// While dataBean is null, every click except the close icon is ignored. Any accepted
		// click dismisses the dialog after its action.
		if (!FastClickUtil.isFastClick() && (dataBean != null || v.getId() == R.id.iv_close_dialog)) {
			// The close icon matches no case and falls through to the dismiss call below.
			switch (v.getId()) {
				case R.id.tv_company_wx1:
					AtyUtils.copyText(mActivity, dataBean.getComanyWx1());
					break;
				case R.id.tv_company_wx2:
					AtyUtils.copyText(mActivity, dataBean.getComanyWx2());
					break;
				case R.id.tv_company_qq1:
					AtyUtils.copyText(mActivity, dataBean.getComanyQQ1());
					break;
				case R.id.tv_company_qq2:
					AtyUtils.copyText(mActivity, dataBean.getComanyQQ2());
					break;
				case R.id.tv_company_phone:
					// The phone entry starts a call through AtyUtils instead of copying text.
					AtyUtils.callPhone(mActivity, dataBean.getCompanyPhone());
					break;
			}
			dismissDialog();
		}
	}

}
