/*
 * Shows the VIP course list as a three-column paged grid inside a padded white container. Requests
 * use a fixed filter set and a page size of 30, and filterResponse logs the raw reply before
 * parsing it into VipCourseList items.
 */
package cn.melvirio.tieniu.ui.fifth.fragment;

import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.tieniu.adapter.VipCourseListAdapter;
import cn.melvirio.tieniu.base.BaseRecyclerFragment;
import cn.melvirio.tieniu.bean.VipCourseList;
import cn.melvirio.tieniu.net.API;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.divider.GridItemDecoration3;

import java.util.List;
import java.util.Map;

public class VipCourseListFragment extends BaseRecyclerFragment<VipCourseList> {

	/**
	 * Runs the base setup first, then adds 8 dp of padding on all sides and a white background.
	 */
	@Override
	public void setRefreshView() {
		super.setRefreshView();
		int padding = AtyUtils.dip2px(mActivity, 8);
		refreshView.setPadding(padding, padding, padding, padding);
		refreshView.setBackgroundColor(Color.WHITE);
	}

	@Override
	public RecyclerView.LayoutManager initLayoutManager() {
		return new GridLayoutManager(mActivity, 3);
	}

	/**
	 * Builds the grid spacing from the inherited adapter field, with a height of 12 and a color
	 * value of 0.
	 */
	@Override
	public RecyclerView.ItemDecoration initItemDecoration() {
		GridItemDecoration3 decor = new GridItemDecoration3(mActivity, adapter, true);
		decor.setDecorationHeight(12);
		decor.setDecorationColor(0);
		return decor;
	}

	@Override
	public BaseQuickAdapter<VipCourseList, BaseViewHolder> initAdapter() {
		VipCourseListAdapter mAdapter = new VipCourseListAdapter(0, dataList);
		return mAdapter;
	}

	@Override
	public String setUrl() {
		return API.getCourseList;
	}

	/**
	 * Class id and course type are sent empty, with getCourseList fixed at "1"; only pageNo
	 * changes between requests.
	 */
	@Override
	public Map<String, String> setParams() {
		Map<String, String> map = API.getParams();
		map.put("courseClassId", "");
		map.put("courseType", "");
		map.put("getCourseList", "1");
		map.put("pageNo", pageindex + "");
		map.put("pageSize", "30");
		return map;
	}

	/**
	 * Logs the raw reply under a fixed tag, then returns null if API.filterJson rejects it.
	 */
	@Override
	public List<VipCourseList> filterResponse(String result) {
		AtyUtils.i("VIP专享", result);
		return API.filterJson(result) ? API.parseJson(result, VipCourseList.class) : null;
	}

}
