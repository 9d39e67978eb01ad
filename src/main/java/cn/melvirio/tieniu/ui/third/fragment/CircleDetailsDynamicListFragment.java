/*
 * Shows a circle's posts in a mode chosen by the index argument. Index 0 is a preview: it shows
 * the list passed to setCircleDynamicList, turns off refresh and load-more, and answers taps with
 * a join-the-circle prompt. Other values load pages from the circle post URL through the inherited
 * list logic. For index above 0 a header is added; for index 1 it shows the pinned and featured
 * posts. These come from two chained requests, type 1 then type 2, and only the type 2 result
 * redraws the header. Login and post events from the event bus either reload the list or patch
 * matching items in place.
 */
package cn.melvirio.tieniu.ui.third.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melvirio.aframework.okgo.OkGoDatasListener;
import cn.melvirio.aframework.okgo.ZmOkGo;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.bean.CircleDynamicList;
import cn.melvirio.tieniu.dialog.CircleDynamicMoreDialog;
import cn.melvirio.tieniu.event.DynamicEvent;
import cn.melvirio.tieniu.event.LoginEvent;
import cn.melvirio.tieniu.net.API;
import cn.melvirio.tieniu.ui.third.activity.CircleDynamicDetailsActivity;
import cn.melvirio.tieniu.utils.FastClickUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzy.okgo.model.Response;
import com.squareup.otto.Subscribe;

import java.util.List;
import java.util.Map;

// 圈子信息-Tab
public class CircleDetailsDynamicListFragment extends CircleDynamicListFragment implements View.OnClickListener {

	// 0 为预览，1 带置顶和精华帖子
	private int index;

	// 预览界面数据
	private List<CircleDynamicList> yuLanList;

	/**
	 * Holds both the pinned and the featured rows; it is visible only when index is 1.
	 */
	private LinearLayout ll_top_excellent;

	// 置顶动态
	private CircleDynamicList topPost;
	private LinearLayout ll_dynamic_top;
	private TextView tv_dynamic_content_top;
	private ImageView iv_dynamic_more_top;

	private View line_middle;

	// 精华动态
	private CircleDynamicList bestPost;
	private LinearLayout ll_dynamic_excellent;
	private TextView tv_dynamic_content_excellent;
	private ImageView iv_dynamic_more_excellent;

	private View line_bottom;

	/**
	 * Kept so initHeaderView can remove the old header before adding a new one.
	 * setOneTopOrBestPost checks it so that a result arriving before the header exists does not
	 * touch views that were never looked up.
	 */
	private View headerView;

	/**
	 * index picks the mode and is also sent as the server's type. id is the circle id sent with
	 * every request.
	 */
	public static CircleDetailsDynamicListFragment getInstance(int index, String id) {
		CircleDetailsDynamicListFragment mFragment = new CircleDetailsDynamicListFragment();
		Bundle args = new Bundle();
		args.putInt("index", index);
		args.putString("id", id);
		mFragment.setArguments(args);
		return mFragment;
	}

	@Override
	public void initArguments(Bundle arguments) {
		index = arguments.getInt("index", 0);
		// A missing id becomes an empty string, which is still sent as the id parameter.
		id = arguments.getString("id", "");
	}

	@Override
	protected boolean isCircle() {
		return true;
	}

	@Override
	protected boolean isShowAdmin() {
		// 类型3不显示管理
		return index != 3;
	}

	@Override
	public String setUrl() {
		return API.getQuanziPostList;
	}

	@Override
	public Map<String, String> setParams() {
		// The index doubles as the type parameter, so one URL serves the preview (0), the full
		// list (1) and other types. The page number comes from the inherited pageindex, and the
		// page size is fixed at 10.
		Map<String, String> params = API.getParams("id", id);
		params.put("userId", API.getUserId());
		params.put("type", index + "");
		params.put("pageNo", pageindex + "");
		params.put("pageSize", "10");
		return params;
	}

	@Override
	protected void initListener() {
		// Preview mode disables both pull-to-refresh and load-more, so only the list handed in is
		// ever shown.
		if (index == 0) {
			setEnableRefreshLoadMore(false, false);
			// 预览
		} else {
			super.initListener();
		}
	}

	@Override
	public void initData() {
		if (index == 0) {
			setCircleDynamicList(yuLanList);
		} else {
			// The pinned/featured header is fetched only on the first page and only for index 1,
			// so loading further pages does not repeat the two chained requests.
			if (pageindex == 1 && index == 1) {
				getOneTopOrBestPost(id, 1);
			}
			super.initData();
		}
	}

	/**
	 * Stores the list so that initData can show it again later. It reaches the screen only if the
	 * inherited dataList exists, and the adapter is updated only if it has been created. A null
	 * list just clears the shown items.
	 */
	public void setCircleDynamicList(List<CircleDynamicList> yuLanList) {
		this.yuLanList = yuLanList;
		if (dataList != null) {
			dataList.clear();
			if (yuLanList != null) {
				dataList.addAll(yuLanList);
			}
			if (adapter != null) {
				adapter.setNewData(dataList);
			}
		}
	}

	@Override
	public void initHeaderView(BaseQuickAdapter<CircleDynamicList, BaseViewHolder> adapter) {
		// Index 0 gets no header. Removing any earlier header first keeps repeated calls from
		// stacking two headers on the adapter.
		if (index > 0) {
			if (headerView != null) {
				adapter.removeHeaderView(headerView);
				headerView = null;
			}
			headerView = View.inflate(mActivity, R.layout.fragment_circle_details_dynamic_list_header, null);
			ll_top_excellent = (LinearLayout) headerView.findViewById(R.id.ll_top_excellent);
			ll_dynamic_top = (LinearLayout) headerView.findViewById(R.id.ll_dynamic_top);
			tv_dynamic_content_top = (TextView) headerView.findViewById(R.id.tv_dynamic_content_top);
			iv_dynamic_more_top = (ImageView) headerView.findViewById(R.id.iv_dynamic_more_top);
			line_middle = headerView.findViewById(R.id.line_middle);
			ll_dynamic_excellent = (LinearLayout) headerView.findViewById(R.id.ll_dynamic_excellent);
			tv_dynamic_content_excellent = (TextView) headerView.findViewById(R.id.tv_dynamic_content_excellent);
			iv_dynamic_more_excellent = (ImageView) headerView.findViewById(R.id.iv_dynamic_more_excellent);
			line_bottom = headerView.findViewById(R.id.line_bottom);
			// Index 2 and higher still get the header view, but its pinned/featured block is
			// hidden.
			ll_top_excellent.setVisibility(index == 1 ? View.VISIBLE : View.GONE);
			ll_dynamic_top.setOnClickListener(this);
			iv_dynamic_more_top.setOnClickListener(this);
			ll_dynamic_excellent.setOnClickListener(this);
			iv_dynamic_more_excellent.setOnClickListener(this);
			adapter.addHeaderView(headerView);
		}
	}

	// 获取圈子置顶和精华帖子
	private void getOneTopOrBestPost(String id, final int type) {
		Map<String, String> params = API.getParams("id", id);
		params.put("userId", API.getUserId());
		params.put("type", type + "");// 1置顶，2精华
		// Each overridden callback ends in setOneTopOrBestPost with the same type. That covers
		// data, a body rejected by API.filterJson, or an error. So a failed type 1 lookup still
		// leads on to the type 2 request.
		ZmOkGo.request(API.getOneTopOrBestPost, params).tag(getRequestTag()).execute(new OkGoDatasListener<CircleDynamicList>(this, "置顶和精华帖子", CircleDynamicList.class) {

			@Override
			public void onDatasResponse(List<CircleDynamicList> datas) {
				// Only the first item is used; a null or empty list counts as no post.
				if (datas != null && datas.size() > 0) {
					setOneTopOrBestPost(type, datas.get(0));
				} else {
					setOneTopOrBestPost(type, null);
				}
			}

			@Override
			public void onSuccess(Response<String> responses) {
				if (API.filterJson(responses.body())) {
					super.onSuccess(responses);
				} else {
					setOneTopOrBestPost(type, null);
				}
			}

			@Override
			public void onError(Response<String> error) {
				super.onError(error);
				setOneTopOrBestPost(type, null);
			}
		});
	}

	/**
	 * Type 1 stores the pinned post and starts the type 2 request. Type 2 stores the featured
	 * post, then redraws the header from both fields. Example: pinned found and featured missing
	 * gives a visible pinned row, a hidden featured row, a hidden middle line and a visible bottom
	 * line.
	 */
	public void setOneTopOrBestPost(int type, CircleDynamicList data) {
		if (type == 1) {
			topPost = data;
			getOneTopOrBestPost(id, 2);
		} else if (type == 2) {
			bestPost = data;
			if (headerView != null) {
				ll_dynamic_top.setVisibility(topPost == null ? View.GONE : View.VISIBLE);
				ll_dynamic_excellent.setVisibility(bestPost == null ? View.GONE : View.VISIBLE);
				// Each row shows postTitle, or postInfo when the title is empty.
				tv_dynamic_content_top.setText(topPost == null ? "" : TextUtils.isEmpty(topPost.postTitle) ? topPost.postInfo : topPost.postTitle);
				tv_dynamic_content_excellent.setText(bestPost == null ? "" : TextUtils.isEmpty(bestPost.postTitle) ? bestPost.postInfo : bestPost.postTitle);
				line_middle.setVisibility(topPost != null && bestPost != null ? View.VISIBLE : View.GONE);
				line_bottom.setVisibility(topPost != null || bestPost != null ? View.VISIBLE : View.GONE);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Taps that FastClickUtil reports as too fast are dropped, so a details screen or dialog
		// is not opened twice.
		if (FastClickUtil.isFastClick()) {
			return;
		}
		switch (v.getId()) {
		case R.id.ll_dynamic_top:// 查看置顶动态
			if (topPost != null) {
				CircleDynamicDetailsActivity.startCircleDynamicDetailsActivity(mActivity, topPost.id);
			}
			break;
		case R.id.iv_dynamic_more_top:// 管理置顶动态
			if (topPost != null) {
				if (isLogin()) {
					// The inherited dialogMore is created once, on first use, with this fragment
					// as its listener. It is then reused for both the pinned and the featured
					// post.
					if (dialogMore == null) {
						dialogMore = new CircleDynamicMoreDialog(mActivity);
						dialogMore.setOnCircleDynamicMoreListener(this);
					}
					dialogMore.showCircleDynamicMoreDialog(topPost);
				} else {
					toLoginActivity();
				}
			}
			break;
		case R.id.ll_dynamic_excellent:// 查看精华动态
			if (bestPost != null) {
				CircleDynamicDetailsActivity.startCircleDynamicDetailsActivity(mActivity, bestPost.id);
			}
			break;
		case R.id.iv_dynamic_more_excellent:// 管理精华动态
			if (bestPost != null) {
				if (isLogin()) {
					if (dialogMore == null) {
						dialogMore = new CircleDynamicMoreDialog(mActivity);
						dialogMore.setOnCircleDynamicMoreListener(this);
					}
					dialogMore.showCircleDynamicMoreDialog(bestPost);
				} else {
					toLoginActivity();
				}
			}
			break;
		}
	}

	@Override
	public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
		// In preview mode, taps on items only show a join-the-circle prompt.
		if (index == 0) {
			AtyUtils.showShort(mActivity, "请先加入圈子", false);
		} else {
			super.onItemClick(adapter, view, position);
		}
	}

	@Override
	public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
		if (index == 0) {
			AtyUtils.showShort(mActivity, "请先加入圈子", false);
		} else {
			super.onItemChildClick(adapter, view, position);
		}
	}

	// 登录成功。刷新
	@Subscribe
	public void updateLoginEvent(LoginEvent event) {
		refresh();
	}

	// 动态更新
	@Override
	@Subscribe
	public void updateDynamicEvent(DynamicEvent event) {
		// Types 0 and 1 reload everything and return early. Other types fall through, so several
		// ranges can apply to one event. For example, type 3 refetches the header when index is 1
		// and also sets postTopFlag on the matching item.
		if (event.type == 0 || event.type == 1) {
			// 刷新列表
			refresh();
			return;
		}
		if (event.type >= 2 && event.type <= 6) {
			// 置顶和精华帖子可能变化
			if (index == 1) {
				getOneTopOrBestPost(id, 1);
			}
		}
		if (event.type == 12 || event.type == 13) {
			// 关注用户
			for (int i = 0; i < dataList.size(); i++) {
				CircleDynamicList data = dataList.get(i);
				if (TextUtils.equals(data.postUserId, event.id)) {
					switch (event.type) {
					case 12:
						data.focusFlag = "1";
						break;
					case 13:
						data.focusFlag = "0";
						break;
					}
				}
			}
			adapter.notifyDataSetChanged();
		}
		if (event.type == 14 || event.type == 15 || event.type == 16) {
			// 分享数和评论数
			int position = -1;
			// Only the first item with a matching id changes, and the adapter is notified only
			// when such an item was found.
			for (int i = 0; i < dataList.size(); i++) {
				CircleDynamicList data = dataList.get(i);
				if (TextUtils.equals(data.id, event.id)) {
					position = i;
					switch (event.type) {
					case 14:// 分享数+1
						data.postShareCount++;
						break;
					case 15:// 分享数-1
						data.postShareCount--;
						break;
					case 16:// 评论数-1
						data.postReplyCount--;
						break;
					}
					break;
				}
			}
			if (position != -1) {
				adapter.notifyDataSetChanged();
			}
		}
		if (event.type >= 2 && event.type <= 11) {
			// 动态变化
			int position = -1;
			for (int i = 0; i < dataList.size(); i++) {
				CircleDynamicList data = dataList.get(i);
				if (TextUtils.equals(data.id, event.id)) {
					position = i;
					switch (event.type) {
					case 2:// 删除帖子
						// The loop breaks right after this removal, so the shifted indices are
						// never read.
						dataList.remove(i);
						break;
					case 3:
						data.postTopFlag = "1";
						break;
					case 4:
						data.postTopFlag = "0";
						break;
					case 5:
						data.postBestFlag = "1";
						break;
					case 6:
						data.postBestFlag = "0";
						break;
					case 7:
						data.thumbFlag = "1";
						data.postThumbCount++;
						break;
					case 8:
						data.thumbFlag = "0";
						data.postThumbCount--;
						break;
					case 9:
						data.shoucangFlag = "1";
						data.postShoucangCount++;
						break;
					case 10:
						data.shoucangFlag = "0";
						data.postShoucangCount--;
						break;
					case 11:
						data.postReplyCount++;
						break;
					}
					break;
				}
			}
			if (position != -1) {
				adapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * An optional view supplied from outside, hidden once the list has scrolled past one screen
	 * height.
	 */
	private ImageView iv;

	public void setImageView(ImageView iv) {
		this.iv = iv;
	}

	@Override
	protected void onRefreshViewScrolled(RecyclerView recyclerView, int dx, int dy) {
		super.onRefreshViewScrolled(recyclerView, dx, dy);
		if (iv != null) {
			// Uses the inherited scrollY. Example: with a screen height of 1920, a scrollY of 2000
			// hides the view and a scrollY of 1500 shows it again.
			if (scrollY > AtyUtils.getScreenHeight(mActivity)) {
				iv.setVisibility(View.GONE);
			} else {
				iv.setVisibility(View.VISIBLE);
			}
		}
	}
}
