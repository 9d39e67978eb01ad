/*
 * Loads display text for a web-content screen from two endpoints and hands it to the attached
 * WebContentsView as a WebContents object. onAttach must first receive a WebContentsView, because
 * both request methods do nothing while the view field is null. onDetach clears the field, and
 * each response callback checks it again before delivering. Only the first item of each returned
 * list is used.
 */
package cn.melvirio.tieniu.presenter;

import cn.melvirio.aframework.okgo.OkGoDatasListener;
import cn.melvirio.aframework.okgo.ZmOkGo;
import cn.melvirio.aframework.presenter.BasePresenter;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.tieniu.bean.AboutUs;
import cn.melvirio.tieniu.bean.HotMessageList;
import cn.melvirio.tieniu.bean.WebContents;
import cn.melvirio.tieniu.net.API;
import cn.melvirio.tieniu.view.WebContentsView;

import java.util.List;
import java.util.Map;

public class WebContentsPresenter extends BasePresenter {

	/**
	 * Set only by onAttach when the view is a WebContentsView; any other view type leaves the
	 * current value unchanged.
	 */
	protected WebContentsView mWebContentsView;

	@Override
	public void onAttach(IBaseView view) {
		if (view instanceof WebContentsView) {
			this.mWebContentsView = (WebContentsView) view;
		}
	}

	@Override
	public void onDetach() {
		if (mWebContentsView != null) {
			mWebContentsView = null;
		}
	}
	
    //type=1取用户规则，type=2取隐私政策
	public void getAgreement(final int type) {
		if (mWebContentsView != null) {
			Map<String, String> params = API.getParams();
			ZmOkGo.request(API.listAboutUs, params)
					.tag(mWebContentsView.getRequestTag())
					.execute(new OkGoDatasListener<AboutUs>(mWebContentsView,"平台配置",AboutUs.class) {

						@Override
						public void onDatasResponse(List<AboutUs> datas) {
							// An empty or null list delivers nothing to the view.
							if (datas != null && datas.size() > 0) {
								AboutUs dataBean=datas.get(0);
								WebContents data=new WebContents();
								// Type 1 takes userRule and type 2 takes userPrivate; any other
								// type delivers a WebContents whose Contents is never assigned
								// here.
								switch (type){
									case 1:
										data.Contents=dataBean.userRule;
										break;
									case 2:
										data.Contents=dataBean.userPrivate;
										break;
								}
								if(mWebContentsView!=null){
									mWebContentsView.setWebContents(data);
								}


							}
						}

					});
		}
	}
	//热门活动详情接口
	public void getHotMessage(String id){
		if (mWebContentsView != null) {
			Map<String, String> params = API.getParams();
			// The activity id is the only parameter added to the API base parameters.
			params.put("id",id);
			ZmOkGo.request(API.activityList, params)
					.tag(mWebContentsView.getRequestTag())
					.execute(new OkGoDatasListener<HotMessageList>(mWebContentsView,"热门活动详情",HotMessageList.class) {

						@Override
						public void onDatasResponse(List<HotMessageList> datas) {
							if (datas != null && datas.size() > 0) {
								if(mWebContentsView!=null){
									WebContents data=new WebContents();
									data.Contents=datas.get(0).acInfo;
									if (mWebContentsView!=null){
										mWebContentsView.setWebContents(data);
									}

								}



							}
						}

					});
		}
	}

}
