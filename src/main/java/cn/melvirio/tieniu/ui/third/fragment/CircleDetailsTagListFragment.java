/*
 * Shows all of a circle's tags using a CircleTagListPresenter. initData asks the presenter for the
 * tags of the circle id. setCircleTagList, the view callback, collects the tag names and hands
 * them to a tag adapter on a vertical RecyclerView.
 */
package cn.melvirio.tieniu.ui.third.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.widget.flowlayout.TagFlowLayout;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.adapter.CircleDynamicTagAdapter;
import cn.melvirio.tieniu.base.BaseFragment;
import cn.melvirio.tieniu.bean.CircleTagList;
import cn.melvirio.tieniu.presenter.CircleTagListPresenter;
import cn.melvirio.tieniu.view.CircleTagListView;

import java.util.ArrayList;
import java.util.List;

// 圈子信息-标签
public class CircleDetailsTagListFragment extends BaseFragment<CircleTagListPresenter> implements CircleTagListView {

	/**
	 * A missing argument leaves this as an empty string, which is still passed to the presenter
	 * and the adapter.
	 */
	private String id;// 圈子id

	private TagFlowLayout mTagFlowLayout;

	private RecyclerView mRecyclerView;

	public static CircleDetailsTagListFragment getInstance(String id) {
		CircleDetailsTagListFragment mFragment = new CircleDetailsTagListFragment();
		Bundle args = new Bundle();
		args.putString("id", id);
		mFragment.setArguments(args);
		return mFragment;
	}

	@Override
	public void initArguments(Bundle arguments) {
		id = arguments.getString("id", "");
	}

	@Override
	public View initFragment(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_circle_details_tag_list, container, false);
	}

	@Override
	public void initView(View view) {
		mTagFlowLayout = (TagFlowLayout) view.findViewById(R.id.mTagFlowLayout);
		mRecyclerView = (RecyclerView) view.findViewById(R.id.mRecyclerView);
		mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
	}

	@Override
	public CircleTagListPresenter initPresenter() {
		return new CircleTagListPresenter();
	}

	@Override
	public void onAttachView() {
		// Registers this fragment as the presenter's view, so results can come back through
		// setCircleTagList.
		mPresenter.onAttach(this);
	}

	@Override
	public void initData() {
		mPresenter.getCircleTagList(id);
	}

	@Override
	public void setCircleTagList(List<CircleTagList> datas) {
		// Null or empty input yields no names. In that case the adapter is left unset, so the list
		// keeps whatever it showed before.
		List<String> list = new ArrayList<>();
		if (datas != null && datas.size() > 0) {
			for (int i = 0; i < datas.size(); i++) {
				CircleTagList data = datas.get(i);
				list.add(data.tagName);
			}
		}
		// The names and the number 3 go to AtyUtils.splitList. Its result and the circle id are
		// passed to the tag adapter.
		if (list.size() != 0) {
			// 圈子全部标签
			mRecyclerView.setAdapter(new CircleDynamicTagAdapter(R.layout.item_dynamic_tag, AtyUtils.splitList(list, 3), id));
		}
	}
}
