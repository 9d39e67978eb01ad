/*
 * Shows an article's detail page inside a consecutive scroll layout: the article body, a preview
 * of its comments and a paged list of related articles. initData sends two requests. The article
 * response fills the details view, the comment count, the comment adapter and the host activity's
 * bottom bar. The related-list response fills dataList, which is shared with its adapter. The
 * fragment casts its activity to ArticleInfoActivity and calls it for the top bar and the bottom
 * input bar, so it only works inside that activity.
 */
package cn.melvirio.tieniu.ui.first.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melvirio.aframework.okgo.OkGoDatasListener;
import cn.melvirio.aframework.okgo.ZmOkGo;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.adapter.ArticleTalkListAdapter;
import cn.melvirio.tieniu.adapter.KnowledgeAdapter;
import cn.melvirio.tieniu.base.BaseScrollerLayoutFragment;
import cn.melvirio.tieniu.bean.ArticleInfo;
import cn.melvirio.tieniu.bean.KnowledgeList;
import cn.melvirio.tieniu.event.LoginEvent;
import cn.melvirio.tieniu.event.RefreshListEvent;
import cn.melvirio.tieniu.net.API;
import cn.melvirio.tieniu.ui.first.activity.AllTalkListActivity;
import cn.melvirio.tieniu.ui.first.activity.ArticleInfoActivity;
import cn.melvirio.tieniu.widget.ArticleDetailsView;
import cn.melvirio.tieniu.widget.TalkBottomView;

import com.donkingliang.consecutivescroller.ConsecutiveScrollerLayout;
import com.lzy.okgo.model.Response;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ArticleInfoFragment extends BaseScrollerLayoutFragment implements View.OnClickListener {
	private ConsecutiveScrollerLayout scrollerLayout;
	private LinearLayout ll_info1,ll_info2;
	private TextView tv_talk_list_count;
	private ImageView iv_write_words;
	private RecyclerView rv_talk_list;
	private TextView tv_see_all;
	private RecyclerView rv_article_list;
	private LinearLayout ll_info3;
	private ArticleDetailsView mArticleDetailsView;

	private String articleId;
	private ArticleTalkListAdapter adapter;
	private ArticleInfo data;
	private List<KnowledgeList> dataList;
	private KnowledgeAdapter dataAdapter;

	/**
	 * Stores the id in the arguments bundle so initArguments can read it back; if the key is
	 * missing, articleId becomes an empty string.
	 */
	public static ArticleInfoFragment getInstance(String articleId) {
		ArticleInfoFragment fragment = new ArticleInfoFragment();
		Bundle bundle = new Bundle();
		bundle.putString("articleId", articleId);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void initArguments(Bundle bundle) {
		articleId = bundle.getString("articleId", "");
	}

	@Override
	public int initScrollerLayoutId() {
		return R.layout.fragment_article_info;
	}

	@Override
	public void initScrollerLayoutView(View view) {
		scrollerLayout = (ConsecutiveScrollerLayout) view.findViewById(R.id.scrollerLayout);
		scrollerLayout.setOnVerticalScrollChangeListener(new ConsecutiveScrollerLayout.OnScrollChangeListener() {

			@Override
			public void onScrollChange(View v, int scrollY, int oldScrollY, int scrollState) {
				 // Overscroll can report a negative scrollY, which is treated as 0. The top view
				 // shows once the page has scrolled at least one screen height, so on a 1920px
				 // screen it appears from scrollY 1920 onward.
				 if (scrollY <= 0) {
			        scrollY = 0;
			     }
			     ((ArticleInfoActivity) getActivity()).showHideTopView(scrollY >= AtyUtils.getScreenHeight(mActivity));
			}
		});
		ll_info1 = (LinearLayout) view.findViewById(R.id.ll_info1);
		mArticleDetailsView = (ArticleDetailsView) view.findViewById(R.id.mArticleDetailsView);
		ll_info2 = (LinearLayout) view.findViewById(R.id.ll_info2);
		tv_talk_list_count = (TextView) view.findViewById(R.id.tv_talk_list_count);
		iv_write_words = (ImageView) view.findViewById(R.id.iv_write_words);
		rv_talk_list = (RecyclerView) view.findViewById(R.id.rv_talk_list);
		rv_talk_list.setLayoutManager(new LinearLayoutManager(mActivity));
		tv_see_all = (TextView) view.findViewById(R.id.tv_see_all);
		ll_info3 = (LinearLayout) view.findViewById(R.id.ll_info3);
		rv_article_list = (RecyclerView) view.findViewById(R.id.rv_article_list);
		rv_article_list.setLayoutManager(new LinearLayoutManager(mActivity));
		
		// dataList is the same list object handed to the adapter and passed again to setNewData,
		// so clearing or appending to it changes what the related list shows.
		dataList = new ArrayList<KnowledgeList>();
		dataAdapter = new KnowledgeAdapter(dataList, null);
		rv_article_list.setAdapter(dataAdapter);

		iv_write_words.setOnClickListener(this);
		tv_see_all.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Both actions require login; without it, any tap opens the login screen instead.
		if (isLogin()) {
			switch (v.getId()) {
			case R.id.iv_write_words:
				// Writing a comment moves focus to the activity's bottom input, sets it to type 1
				// for this article and opens the keyboard.
				TalkBottomView bottomView = ((ArticleInfoActivity) getActivity()).getBottomView();
				bottomView.getEditText().setFocusable(true);
				bottomView.getEditText().setFocusableInTouchMode(true);
				bottomView.getEditText().requestFocus();
				bottomView.setType(1, articleId);
				AtyUtils.showSoftInput(mActivity);
				break;
			case R.id.tv_see_all:
				// The full comment list opens only after the article has loaded with at least one
				// comment; it receives the comment and collection totals.
				if (data != null && data.msgList != null && data.msgList.size() > 0) {
					startActivity(new Intent(mActivity, AllTalkListActivity.class)
							.putExtra("id", articleId)
							.putExtra("talkCount", data.totalCount)
							.putExtra("likeCount", data.articleShoucangCount));
				}
				break;
			}
		} else {
			toLoginActivity();
		}
	}

	@Override
	public void initData() {
		getArticleInfo();
		initDataList();
	}

	private void getArticleInfo() {
		Map<String, String> params = API.getParams("id", articleId);
		params.put("userId", API.getUserId());
		ZmOkGo.request(API.getArticleInfo, params)
				.tag(getRequestTag())
				.execute(new OkGoDatasListener<ArticleInfo>(this, "获取文章详情", ArticleInfo.class) {

					@Override
					public void onDatasResponse(List<ArticleInfo> datas) {
						// Only the first item of the response is used; a null or empty list leaves
						// the page unchanged.
						if (datas != null && datas.size() > 0) {
							ArticleInfo dataInfo = datas.get(0);
							dataInfo.isLike = dataInfo.getIsLike();
							dataInfo.isCollection = dataInfo.getIsCollection();
							setArticleInfo(dataInfo);
						}
					}
					
				});
	}
	
	public void setArticleInfo(ArticleInfo dataInfo) {
		data = dataInfo;
		if (data != null) {
			mArticleDetailsView.setDetailsDatas(data, getChildFragmentManager());
			tv_talk_list_count.setText(API.getFormatCount(data.totalCount));
			((ArticleInfoActivity) getActivity()).getBottomView().setMsgCount(data.totalCount, data.articleShoucangCount);
			((ArticleInfoActivity) getActivity()).getBottomView().getCollectionView().setImageResource(data.isCollection ? R.drawable.dynamic_collect_count_selected : R.drawable.dynamic_collect_count_normal);
			// The visibility set in this branch is replaced a few lines later by the totalCount
			// check, so "see all" ends up shown only when totalCount is over 5: 6 shows it, 5
			// hides it.
			if (data.msgList != null && data.msgList.size() > 0) {
				tv_see_all.setVisibility(View.VISIBLE);
				// The adapter is built once, with the bottom view and article id; later loads only
				// replace its data.
				if (adapter == null) {
					adapter = new ArticleTalkListAdapter(0, data.msgList, ((ArticleInfoActivity) getActivity()).getBottomView(), articleId);
					rv_talk_list.setAdapter(adapter);
				} else {
					adapter.setNewData(data.msgList);
				}
			} else {
				tv_see_all.setVisibility(View.GONE);
			}
			tv_see_all.setVisibility(data.totalCount > 5 ? View.VISIBLE : View.GONE);
		}
	}

	@Override
	public void initDataList() {
		// On page 1 the list is emptied at once, so old related items disappear while the request
		// runs; the response clears it again before appending.
		if (pageindex == 1) {
			dataList.clear();
			dataAdapter.setNewData(dataList);
		}
		Map<String, String> params = API.getParams();
		params.put("pageNo", pageindex + "");
		params.put("pageSize", "10");
		params.put("articleId", articleId);
		params.put("articleIndexFlag", "1");
		ZmOkGo.request(API.tuijArticleList, params)
				.tag(getRequestTag())
				.execute(new OkGoDatasListener<KnowledgeList>(this, "相关信息", KnowledgeList.class) {

					@Override
					public void onDatasResponse(List<KnowledgeList> datas) {
						// The related section is hidden only when the first page comes back empty;
						// an empty later page keeps it visible.
						ll_info3.setVisibility(pageindex == 1 && datas.size() == 0 ? View.GONE : View.VISIBLE);
						for (KnowledgeList item : datas) {
							// Every fetched item gets bigItem set to 1 before it is added to the
							// shared list.
							item.bigItem = 1;
						}
						if (pageindex == 1) {
							dataList.clear();
						}
						dataList.addAll(datas);
						dataAdapter.setNewData(dataList);
					}

					@Override
					public void onSuccess(Response<String> response) {
						// pageindex decides which indicator stops, page 1 meaning pull-to-refresh
						// and later pages meaning load-more; this happens before the base listener
						// handles the response, on success and on error alike.
						if (pageindex == 1) {
							stopRefresh();
						} else {
							stopLoadMore();
						}
						super.onSuccess(response);
					}

					@Override
					public void onError(Response<String> response) {
						if (pageindex == 1) {
							stopRefresh();
						} else {
							stopLoadMore();
						}
						super.onError(response);
					}

				});
	}
	
	public void shareArticleDetails(){
		if (mArticleDetailsView != null) {
			mArticleDetailsView.isShare();
		}
	}

	@Subscribe
	public void refreshInfo(RefreshListEvent event) {
		// Only type 1 reloads the article; AudioPlayFragment posts type 1 after a like, collect or
		// share succeeds.
		if (event.type == 1) {
			getArticleInfo();
		}
	}

	/**
	 * After login the bottom bar's avatar is updated and the page reloads through refresh.
	 */
	@Subscribe
	public void updateLoginEvent(LoginEvent event) {
		((ArticleInfoActivity) getActivity()).getBottomView().setUserAvatar();
		refresh();
	}

	public void addArticleTalkSuccess() {
		refresh();
	}
	
	public void onClickHeadCollectionView(){
		mArticleDetailsView.onClickHeadCollectionView();
	}

	/**
	 * Scrolls the consecutive layout to the container that holds the comment section.
	 */
	public void seeArticleTalk() {
		scrollerLayout.scrollToChild(ll_info2);
	}

}
