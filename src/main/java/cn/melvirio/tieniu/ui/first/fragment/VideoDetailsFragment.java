/*
 * Hosts the detail page for one article. It fetches the article by id, then puts a child screen
 * into fl_fragment_details chosen by type: 0 is ArticleFragment, 1 AudioPlayFragment and 2
 * VideoPlayFragment. Below that it shows the comment count, the comments in msgList and a bottom
 * comment bar. The page reloads by calling getArticleInfo again: after the bar's callback, and on
 * a RefreshListEvent of type 1, which VideoPlayFragment posts after a successful action. Repeat
 * loads update the existing child screen and adapter instead of creating new ones.
 */
package cn.melvirio.tieniu.ui.first.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.melvirio.aframework.okgo.OkGoDatasListener;
import cn.melvirio.aframework.okgo.ZmOkGo;
import cn.melvirio.aframework.widget.noscroll.NoScrollRecyclerView;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.adapter.ArticleTalkListAdapter;
import cn.melvirio.tieniu.base.BaseFragment;
import cn.melvirio.tieniu.bean.ArticleInfo;
import cn.melvirio.tieniu.event.LoginEvent;
import cn.melvirio.tieniu.event.RefreshListEvent;
import cn.melvirio.tieniu.net.API;
import cn.melvirio.tieniu.ui.first.activity.AllTalkListActivity;
import cn.melvirio.tieniu.widget.TalkBottomView;

import com.squareup.otto.Subscribe;

import java.util.List;
import java.util.Map;

public class VideoDetailsFragment extends BaseFragment implements View.OnClickListener {

    private TalkBottomView mTalkBottomView;
    private TextView tv_talk_list_count;
    private NoScrollRecyclerView rv_talk_list;
    private TextView tv_see_all;
    /**
     * Chooses the child screen: 0, 1 or 2. Any other value shows no child screen but still fills
     * the comment area.
     */
    private int type;
    private String articleId;
    private ArticleFragment articleFragment;
    private VideoPlayFragment videoFragment;
    private AudioPlayFragment audioFragment;
    /**
     * Latest article fetched. It stays null until the first response, and while it is null the
     * see-all tap does nothing.
     */
    private ArticleInfo data;
    /**
     * Created for the first non-empty comment list, then reused with new data.
     */
    private ArticleTalkListAdapter adapter;

    /**
     * Stores type and articleId in the arguments, where initArguments reads them back.
     */
    public static VideoDetailsFragment getInstance(int type, String articleId) {
        VideoDetailsFragment fragment = new VideoDetailsFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putString("articleId", articleId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initArguments(Bundle arguments) {
        type = arguments.getInt("type");
        articleId = arguments.getString("articleId");
    }

    @Override
    public View initFragment(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return View.inflate(mActivity, R.layout.fragment_video_details, null);
    }

    @Override
    public void initView(View view) {
        tv_talk_list_count = view.findViewById(R.id.tv_talk_list_count);
        rv_talk_list = view.findViewById(R.id.rv_talk_list);
        tv_see_all = view.findViewById(R.id.tv_see_all);
        mTalkBottomView = view.findViewById(R.id.mTalkBottomView);
        // Binds the bar to this article with mode 1; any callback from the bar reloads the article
        // so counts and comments refresh.
        mTalkBottomView.setType(1, articleId);
        mTalkBottomView.setOnCallbackListener((type1, obj) -> {
            getArticleInfo();
        });
        tv_see_all.setOnClickListener(this);
        // Type 0 hides the separator line; the other types show it.
        view.findViewById(R.id.line_talk).setVisibility(type == 0 ? View.GONE : View.VISIBLE);
    }

    @Subscribe
    public void updateLoginEvent(LoginEvent event) {
        // A login event can arrive before initView has run, so the bar is checked for null first.
        if (mTalkBottomView != null) {
            mTalkBottomView.setUserAvatar();
        }
    }

    @Override
    public void initData() {
        getArticleInfo();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_see_all:
                // The extras take the comment and thumb counts from the loaded article, so nothing
                // opens before it arrives.
                if (data != null) {
                    startActivity(new Intent(mActivity, AllTalkListActivity.class)
                            .putExtra("id", articleId).putExtra("talkCount", data.totalCount)
                            .putExtra("likeCount", data.articleThumbCount));
                }
                break;
        }
    }

    private void getArticleInfo() {
        Map<String, String> params = API.getParams("id", articleId);
        // The request carries both the article id and the current user id.
        params.put("userId", API.getUserId());
        ZmOkGo.request(API.getArticleInfo, params)
                .tag(getRequestTag())
                .execute(new OkGoDatasListener<ArticleInfo>(this, "获取文章详情", ArticleInfo.class) {
                    @Override
                    public void onDatasResponse(List<ArticleInfo> datas) {
                        // Only the first element is used; a null or empty list leaves the screen
                        // as it was.
                        if (datas != null && datas.size() > 0) {
                            ArticleInfo dataInfo = datas.get(0);
                            // Copies the getter results into the isLike and isCollection fields
                            // before the info is passed on.
                            dataInfo.isLike = dataInfo.getIsLike();
                            dataInfo.isCollection = dataInfo.getIsCollection();
                            setArticleInfo(dataInfo);
                        }
                    }
                });
    }

    private void setArticleInfo(final ArticleInfo dataInfo) {
        data = dataInfo;
        if (data != null) {
            switch (type) {
                case 0:
                    // The first load creates and attaches the child screen. Later loads only pass
                    // the new data to it, so the same page or player instance stays in place.
                    if (articleFragment == null) {
                        articleFragment = ArticleFragment.getInstance(data);
                        getChildFragmentManager().beginTransaction().replace(R.id.fl_fragment_details, articleFragment).commitAllowingStateLoss();
                    } else {
                        articleFragment.updateInfo(data);
                    }
                    break;
                case 1:
                    if (audioFragment == null) {
                        audioFragment = AudioPlayFragment.getInstance(articleId, data);
                        mFragmentManager.beginTransaction().replace(R.id.fl_fragment_details, audioFragment).commitAllowingStateLoss();
                    } else {
                        audioFragment.updateInfo(articleId, data);
                    }
                    break;
                case 2:
                    if (videoFragment == null) {
                        videoFragment = VideoPlayFragment.getInstance(articleId, data);
                        mFragmentManager.beginTransaction().replace(R.id.fl_fragment_details, videoFragment).commitAllowingStateLoss();
                    } else {
                        videoFragment.updateInfo(articleId, data);
                    }
                    break;

            }
            // Comment total, shown through API.getFormatCount.
            tv_talk_list_count.setText(API.getFormatCount(data.totalCount));// 评论总数
            // Updates the bar with the comment total and the collection count.
            mTalkBottomView.setMsgCount(data.totalCount, data.articleShoucangCount);
            // A null or empty list leaves the adapter's earlier contents untouched.
            if (data.msgList != null && data.msgList.size() > 0) {
                tv_see_all.setVisibility(View.VISIBLE);
                if (adapter == null) {
                    adapter = new ArticleTalkListAdapter(0, data.msgList, mTalkBottomView, articleId);
                    rv_talk_list.setLayoutManager(new LinearLayoutManager(mActivity));
                    rv_talk_list.setAdapter(adapter);
                } else {
                    adapter.setNewData(data.msgList);
                }
            }
            // This call sets the final state of the see-all link. For example, a totalCount of 25
            // shows it, and 20 or less hides it, whatever the step above set.
            tv_see_all.setVisibility(data.totalCount > 20 ? View.VISIBLE : View.GONE);
        }
    }

    @Subscribe
    public void refreshInfo(RefreshListEvent dataList) {
        // Only type 1 reloads; VideoPlayFragment posts RefreshListEvent(1) after each successful
        // praise, collect or share.
        if (dataList.type == 1) {
            getArticleInfo();
        }
    }
}
