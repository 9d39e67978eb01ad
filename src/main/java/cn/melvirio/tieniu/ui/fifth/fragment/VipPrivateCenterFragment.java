/*
 * Shows the VIP private-service list in a single column, loaded from the listPrivateService
 * endpoint with only the base parameters and no page number. setRefreshMode returns false to the
 * base class, and a UserEvent with type 2 triggers refresh.
 */
package cn.melvirio.tieniu.ui.fifth.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.melvirio.tieniu.adapter.VipPrivateCenterAdapter;
import cn.melvirio.tieniu.base.BaseRecyclerFragment;
import cn.melvirio.tieniu.bean.VipPrivateCenter;
import cn.melvirio.tieniu.event.UserEvent;
import cn.melvirio.tieniu.net.API;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.squareup.otto.Subscribe;

import java.util.List;
import java.util.Map;

public class VipPrivateCenterFragment extends BaseRecyclerFragment<VipPrivateCenter> {

	@Override
	public RecyclerView.LayoutManager initLayoutManager() {
		return new LinearLayoutManager(mActivity);
	}

	@Override
	public BaseQuickAdapter<VipPrivateCenter, BaseViewHolder> initAdapter() {
		VipPrivateCenterAdapter mAdapter = new VipPrivateCenterAdapter(0, dataList);
		return mAdapter;
	}

	@Override
	public String setUrl() {
		return API.listPrivateService;
	}

	@Override
	public Map<String, String> setParams() {
		Map<String, String> map = API.getParams();
		return map;
	}

	@Override
	public boolean setRefreshMode() {
		return false;
	}

	@Override
	public List<VipPrivateCenter> filterResponse(String result) {
		return API.filterJson(result) ? API.parseJson(result, VipPrivateCenter.class) : null;
	}

	/**
	 * Only UserEvent type 2 reloads the list; other event types are ignored.
	 */
	@Subscribe
	public void updateUserEvent(UserEvent event) {
		if (event.type == 2) {
			refresh();
		}
	}

}
