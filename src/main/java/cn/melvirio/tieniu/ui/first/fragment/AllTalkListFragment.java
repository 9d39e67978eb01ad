/*
 * Lists every comment on one article and keeps a bottom bar with comment and like counts.
 * getInstance packs the article id and both counts into arguments; initArguments restores them;
 * setParams sends the id and current user with each page. The bottom bar's callback updates the
 * counts and reloads, while bus events toggle a comment's thumb state or refresh the avatar after
 * login.
 */
package cn.melvirio.tieniu.ui.first.fragment;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.adapter.ArticleTalkListAdapter;
import cn.melvirio.tieniu.base.BaseRecyclerFragment;
import cn.melvirio.tieniu.bean.ArticleTalkList;
import cn.melvirio.tieniu.event.LoginEvent;
import cn.melvirio.tieniu.event.RefreshListEvent;
import cn.melvirio.tieniu.net.API;
import cn.melvirio.tieniu.widget.TalkBottomView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.squareup.otto.Subscribe;

import java.util.List;
import java.util.Map;

public class AllTalkListFragment extends BaseRecyclerFragment<ArticleTalkList> {
    /**
     * Article id, used both as a request parameter and to tag the bottom bar and adapter.
     */
    private String id;
    /**
     * Local counts shown in the bottom bar; they start from the arguments and only grow through
     * callbacks.
     */
    private int talkCount;
    private int likeCount;

    public static AllTalkListFragment getInstance(String id, int talkCount, int likeCount) {
        AllTalkListFragment mFragment = new AllTalkListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        bundle.putInt("talkCount", talkCount);
        bundle.putInt("likeCount", likeCount);
        mFragment.setArguments(bundle);
        return mFragment;
    }

    @Override
    public void initArguments(Bundle bundle) {
        // No default here, so a missing "id" leaves id null, which then flows into the request
        // parameters.
        this.id = bundle.getString("id");
        this.talkCount = bundle.getInt("talkCount", 0);
        this.likeCount = bundle.getInt("likeCount", 0);
    }


    private TalkBottomView bottomView;

    @Override
    public RecyclerView.LayoutManager initLayoutManager() {
        return new LinearLayoutManager(mActivity);
    }

    @Override
    public BaseQuickAdapter<ArticleTalkList, BaseViewHolder> initAdapter() {
        // Passes the current bottomView, which is null if this runs before initBottomView has
        // built it.
        return new ArticleTalkListAdapter(0, dataList, bottomView, id);
    }

    @Override
    public void setRefreshView() {
        super.setRefreshView();
        refreshView.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.colorWhite));
    }

    @Override
    public String setUrl() {
        return API.getArticleMsgList;
    }

    @Override
    public Map<String, String> setParams() {
        // The article id is the base of the map; userId is added so the server can mark the user's
        // own state per comment.
        Map<String, String> params = API.getParams("id", id);
        params.put("userId", API.getUserId());
        params.put("pageNo", pageindex + "");
        params.put("pageSize", 20 + "");
        return params;
    }

    @Override
    public List<ArticleTalkList> filterResponse(String response) {
        AtyUtils.i("文章全部留言", response);
        boolean filterJson = API.filterJson(response);
        if (filterJson) {
            return API.parseJson(response, ArticleTalkList.class);
        }
        return null;
    }

    @Override
    public void initBottomView() {
        // Drops any earlier bar first so repeated calls never stack two bars in bottomLayout.
        if (bottomView != null) {
            bottomLayout.removeView(bottomView);
            bottomView = null;
        }
        bottomView = new TalkBottomView(mActivity);
        bottomView.setType(1, id);
        // Only the like count is set at creation; the comment count is passed as -1 until the
        // first callback.
        bottomView.setMsgCount(-1, likeCount);
        bottomView.setOnCallbackListener(new TalkBottomView.OnCallbackListener() {
            @Override
            public void onCallback(int type, Object obj) {
                // A sent comment (type 1) adds one to talkCount, any other callback adds one to
                // likeCount; then the counts are redrawn and the list reloads.
                if (type == 1) {
                    talkCount++;
                } else {
                    likeCount = ++likeCount;
                }
                bottomView.setMsgCount(talkCount, likeCount);
                refresh();
            }
        });
        bottomLayout.addView(bottomView);
    }

    @Subscribe
    public void refreshInfo(RefreshListEvent event) {
        switch (event.type) {
            case 1:
                // obj[0] must be a list position; e.g. thumbFlag "1" becomes "0", and any other
                // value, including null, becomes "1".
                if (event.obj.length > 0) {
                    int position = (int) event.obj[0];
                    ArticleTalkList talkList = dataList.get(position);
                    talkList.thumbFlag = TextUtils.equals(dataList.get(position).thumbFlag, "1") ? "0" : "1";
                    ((ArticleTalkListAdapter) adapter).setNewData(dataList);
                }
                break;
        }
    }

    @Subscribe
    public void updateLoginEvent(LoginEvent event) {
        // Only redraws the avatar if the bar already exists; before initBottomView a login event
        // changes nothing.
        if (bottomView != null) {
            bottomView.setUserAvatar();
        }
    }
    @Override
    protected String getEmptyMsg() {
        // Text and image shown when the comment list is empty.
        return "竟无评论 立即拿下";
    }

    @Override
    protected int getEmptyImage() {
        return R.drawable.empty_talk_add;
    }
}
