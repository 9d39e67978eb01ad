/*
 * Presenter for filing a violation report: it holds the attached AddIllegalityView, loads the list
 * of report reasons into it, and posts a report whose endpoint and file field depend on the report
 * type. Both requests are tagged with the view's request tag and deliver results only while the
 * view field is non-null, so onAttach must run before either call and onDetach keeps later
 * callbacks from reaching the view. Photo paths become File objects, and when the photo list is
 * non-empty the report goes out as a multipart upload instead of a plain request.
 */
package cn.melvirio.tieniu.presenter;

import cn.melvirio.aframework.okgo.OkGoDatasListener;
import cn.melvirio.aframework.okgo.OkGoSuccessListener;
import cn.melvirio.aframework.okgo.ZmOkGo;
import cn.melvirio.aframework.presenter.BasePresenter;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.tieniu.bean.IllegalityReason;
import cn.melvirio.tieniu.net.API;
import cn.melvirio.tieniu.view.AddIllegalityView;

import com.lzy.okgo.request.PostRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AddIllegalityPresenter extends BasePresenter {

	/**
	 * Set only when the attached view implements AddIllegalityView; null means no view, and every
	 * method and callback checks it before use.
	 */
	protected AddIllegalityView mAddIllegalityView;

	@Override
	public void onAttach(IBaseView view) {
		if (view instanceof AddIllegalityView) {
			mAddIllegalityView = (AddIllegalityView) view;
		}
	}

	@Override
	public void onDetach() {
		if (mAddIllegalityView != null) {
			mAddIllegalityView = null;
		}
	}

	// 获取举报原因列表
	public void getIllegalityReason(int type) {
		// Requests the reason list with only the base parameters from API.getParams;
		// OkGoDatasListener parses the reply into IllegalityReason items and the override hands
		// them to the view.
		if (mAddIllegalityView != null) {
			String url = API.listTipItem;
			Map<String, String> params = API.getParams();
			ZmOkGo.request(url, params).tag(mAddIllegalityView.getRequestTag()).execute(new OkGoDatasListener<IllegalityReason>(mAddIllegalityView, "举报原因", IllegalityReason.class) {
				@Override
				public void onDatasResponse(List<IllegalityReason> datas) {
					if (mAddIllegalityView != null) {
						mAddIllegalityView.setIllegalityReason(datas);
					}
				}
			});
		}
	}

	// 添加违规举报
	public void addIllegality(int type, String id, String reason, String content, ArrayList<String> photos) {
		if (mAddIllegalityView != null) {
			String url = null;
			Map<String, String> params = null;
			String fileKey = null;
			// The type selects endpoint and file field: 1 goes to topicPostTip and 2 or 3 share
			// topicPostMsgTip, both with tipFile; 5 and 6 use quanziPostTip and quanziPostMsgTip
			// with postFile. Any other type, such as 4, leaves all three null.
			switch (type) {
			case 1:
				url = API.topicPostTip;
				params = API.getParams("id", id);
				params.put("userId", API.getUserId());
				params.put("tipItem", reason);
				params.put("tipInfo", content);
				fileKey = "tipFile";
				break;
			case 2:
			case 3:
				url = API.topicPostMsgTip;
				params = API.getParams("id", id);
				params.put("userId", API.getUserId());
				params.put("tipItem", reason);
				params.put("tipInfo", content);
				fileKey = "tipFile";
				break;
			case 5:
				url = API.quanziPostTip;
				params = API.getParams("id", id);
				params.put("userId", API.getUserId());
				params.put("tipItem", reason);
				params.put("tipInfo", content);
				fileKey = "postFile";
				break;
			case 6:
				url = API.quanziPostMsgTip;
				params = API.getParams("id", id);
				params.put("userId", API.getUserId());
				params.put("tipItem", reason);
				params.put("tipInfo", content);
				fileKey = "postFile";
				break;
			}
			// With an unmatched type nothing is sent and the view gets no callback.
			if (url != null && params != null && fileKey != null) {
				PostRequest<String> request = null;
				if (photos != null && photos.size() > 0) {
					List<File> imgs = new ArrayList<File>();
					// Paths whose file does not exist are dropped; if none exist the upload still
					// goes out, e.g. two stale paths give imgs of size 0.
					for (int i = 0; i < photos.size(); i++) {
						File file = new File(photos.get(i));
						if (file.exists()) {
							imgs.add(file);
						}
					}
					request = ZmOkGo.upload(url, params, fileKey, imgs);
				} else {
					request = ZmOkGo.request(url, params);
				}
				if (request != null) {
					// The number 3 and the three texts go to OkGoSuccessListener; success is
					// reported only through addIllegalitySuccess.
					request.tag(mAddIllegalityView.getRequestTag()).execute(new OkGoSuccessListener(mAddIllegalityView, "举报", "正在举报...", 3, "举报失败，请稍后再试！") {
						@Override
						public void onSuccessResponse(String response) {
							if (mAddIllegalityView != null) {
								mAddIllegalityView.addIllegalitySuccess();
							}
						}
					});
				}
			}
		}
	}
}
