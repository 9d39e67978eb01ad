/*
 * Lists what the user has praised, articles when type is 1 and posts when type is 2, as a paged
 * list built by BaseRecyclerFragment. setUrl picks the endpoint from the type, and filterResponse
 * stamps that type on every parsed item before handing the list on.
 */
package cn.melvirio.tieniu.ui.fifth.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.adapter.UserPraiseListAdapter;
import cn.melvirio.tieniu.base.BaseRecyclerFragment;
import cn.melvirio.tieniu.bean.UserPraiseList;
import cn.melvirio.tieniu.net.API;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;
import java.util.Map;

public class UserPraiseListFragment extends BaseRecyclerFragment<UserPraiseList> {

	/**
	 * The type is stored in the arguments and read back in initArguments.
	 */
	public static UserPraiseListFragment getInstance(int type) {
		UserPraiseListFragment fragment = new UserPraiseListFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("type", type);
		fragment.setArguments(bundle);
		return fragment;
	}

	public int type;

	@Override
	public void initArguments(Bundle bundle) {
		// A missing argument defaults to 1, the article list.
		type = bundle.getInt("type", 1);
	}

	@Override
	public RecyclerView.LayoutManager initLayoutManager() {
		return new LinearLayoutManager(mActivity);
	}

	@Override
	public BaseQuickAdapter<UserPraiseList, BaseViewHolder> initAdapter() {
		return new UserPraiseListAdapter(dataList);
	}

	@Override
	public String setUrl() {
		// Any type other than 1 or 2 leaves the URL as an empty string.
		String url = "";
		switch (type) {
		case 1:
			url = API.userThumbArticleList;
			break;
		case 2:
			url = API.userThumbPostList;
			break;
		}
		return url;
	}

	@Override
	public Map<String, String> setParams() {
		Map<String, String> map = API.getParams("userId", API.getUserId());
		map.put("pageNo", pageindex + "");
		map.put("pageSize", "10");
		return map;
	}

	/**
	 * Sets each item's type field to this fragment's type, so every row carries which list it came
	 * from. A reply that fails API.filterJson returns null.
	 */
	@Override
	public List<UserPraiseList> filterResponse(String result) {
		List<UserPraiseList> list = null;
		if (API.filterJson(result)) {
			list = API.parseJson(result, UserPraiseList.class);
			for (int i = 0; i < list.size(); i++) {
				list.get(i).type = type;
			}
		}
		return list;
	}

	@Override
	protected String getEmptyMsg() {
		// Types other than 1 and 2 use the base class's empty message.
		return type == 1 ? "暂未点赞文章" : (type == 2 ? "暂未点赞帖子" : super.getEmptyMsg());
	}

	@Override
	protected int getEmptyImage() {
		return R.drawable.empty_praised;
	}

}
