/*
 * Presenter that submits a goods-order evaluation for an attached AddOrderTalkView: it builds the
 * user, order, star and text parameters, attaches existing photo files under evaluateImg when the
 * photo list is non-empty, and reports success back with the order id. Calls do nothing until
 * onAttach has stored a matching view.
 */
package cn.melvirio.tieniu.presenter;

import cn.melvirio.aframework.okgo.OkGoSuccessListener;
import cn.melvirio.aframework.okgo.ZmOkGo;
import cn.melvirio.aframework.presenter.BasePresenter;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.tieniu.net.API;
import cn.melvirio.tieniu.view.AddOrderTalkView;

import com.lzy.okgo.request.PostRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AddOrderTalkPresenter extends BasePresenter {

	protected AddOrderTalkView mAddOrderTalkView;

	@Override
	public void onAttach(IBaseView view) {
		if (view instanceof AddOrderTalkView) {
			mAddOrderTalkView = (AddOrderTalkView) view;
		}
	}

	@Override
	public void onDetach() {
		if (mAddOrderTalkView != null) {
			mAddOrderTalkView = null;
		}
	}

	// 立即评价
	public void addOrderTalk(final String order_id, int star, String content, ArrayList<String> photos) {
		if (mAddOrderTalkView != null) {
			String url = API.saveGoodsEvaluate;
			Map<String, String> params = API.getParams("userId", API.getUserId());
			params.put("goodsOrderId", order_id);
			// The star rating is sent as its decimal string, e.g. 4 becomes "4".
			params.put("evaluateValue", star + "");
			params.put("evaluateInfo", content);
			PostRequest<String> request = null;
			if (photos != null && photos.size() > 0) {
				List<File> imgs = new ArrayList<File>();
				// Missing files are skipped, so the upload may carry fewer images than the paths
				// given.
				for (int i = 0; i < photos.size(); i++) {
					File file = new File(photos.get(i));
					if (file.exists()) {
						imgs.add(file);
					}
				}
				request = ZmOkGo.upload(url, params, "evaluateImg", imgs);
			} else {
				request = ZmOkGo.request(url, params);
			}
			if (request != null) {
				// The request is tagged with the view's request tag; the number 3 and the three
				// texts are passed to OkGoSuccessListener.
				request.tag(mAddOrderTalkView.getRequestTag()).execute(new OkGoSuccessListener(mAddOrderTalkView, "立即评价", "正在发布评价...", 3, "发布评价失败，请稍后再试！") {
					@Override
					public void onSuccessResponse(String response) {
						if (mAddOrderTalkView != null) {
							// order_id is final so this callback can return it, telling the view
							// which order was evaluated.
							mAddOrderTalkView.addOrderTalkSuccess(order_id);
						}
					}
				});
			}
		}
	}
}
