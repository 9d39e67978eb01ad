/*
 * Shows one topic: a header with its image, title, avatars, join count and text, and a vote panel
 * shown only for vote-type topics. Below that is a paged list of talk posts, sorted hot or new by
 * two radio buttons. The first non-empty page of posts also fills a pool from which MyHandler adds
 * a random post as a bubble to ll_container every 2 seconds, keeping at most five. Item clicks
 * open activities or dialogs or call the presenter. Presenter results come back as TopicEvent
 * posts on the bus, and updateTopicEvent then changes the counts in the list. Vote choices are
 * joined into comma-separated strings and passed to the hosting TopicDetailsActivity.
 */
package cn.melvirio.tieniu.ui.first.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.melvirio.aframework.app.AfApplication;
import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.aframework.okgo.OkGoDatasListener;
import cn.melvirio.aframework.okgo.ZmOkGo;
import cn.melvirio.aframework.presenter.PullToRefreshPresenter;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.adapter.TopicTalkListAdapter;
import cn.melvirio.tieniu.adapter.TopicVoteAdapter;
import cn.melvirio.tieniu.base.BaseScrollerLayoutFragment;
import cn.melvirio.tieniu.bean.TopicDetails;
import cn.melvirio.tieniu.bean.TopicReply;
import cn.melvirio.tieniu.bean.TopicReplyList;
import cn.melvirio.tieniu.bean.TopicTalkList;
import cn.melvirio.tieniu.bean.TopicVote;
import cn.melvirio.tieniu.bean.TopicVoteList;
import cn.melvirio.tieniu.dialog.AddReplyDialog;
import cn.melvirio.tieniu.dialog.ShareDialog;
import cn.melvirio.tieniu.dialog.TopicTalkMoreDialog;
import cn.melvirio.tieniu.event.LoginEvent;
import cn.melvirio.tieniu.event.TopicEvent;
import cn.melvirio.tieniu.listener.MyPlatformActionListener;
import cn.melvirio.tieniu.net.API;
import cn.melvirio.tieniu.presenter.TopicTalkListPresenter;
import cn.melvirio.tieniu.ui.first.activity.AddIllegalityActivity;
import cn.melvirio.tieniu.ui.first.activity.TopicDetailsActivity;
import cn.melvirio.tieniu.ui.first.activity.TopicTalkDetailsActivity;
import cn.melvirio.tieniu.utils.FastClickUtil;
import cn.melvirio.tieniu.view.TopicTalkListView;
import cn.melvirio.tieniu.widget.TopicUserAvatarView;
import cn.melvirio.wximageselector.ShowBigImageListActivity;
import cn.sharesdk.framework.Platform;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.donkingliang.consecutivescroller.ConsecutiveScrollerLayout;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.divider.ListItemDecoration;
import com.squareup.otto.Subscribe;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import zm.bus.event.BusProvider;

public class TopicInfoFragment extends BaseScrollerLayoutFragment implements TopicTalkListView, BaseQuickAdapter.OnItemChildClickListener,
        TopicTalkMoreDialog.OnTopicTalkMoreListener, View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private ConsecutiveScrollerLayout scrollerLayout;
    private ImageView iv_topic_image;
    private LinearLayout ll_container;
    private TextView tv_topic_title, tv_topic_join_count, tv_topic_content;
    private TopicUserAvatarView iv_topic_avatar;
    private LinearLayout ll_topic_vote;
    private RecyclerView rv_topic_vote;
    private TextView tv_add_vote;
    private View line_add_vote;
    private RadioButton btn_topic_hot, btn_topic_new;
    private RelativeLayout rl_topic_talk;
    private RecyclerView rv_topic_talk;
    /**
     * Backs the talk adapter; the same instance is given to the adapter and to every setNewData
     * call, so clearing it also empties what the adapter holds.
     */
    private List<TopicTalkList> dataList;
    private TopicTalkListAdapter adapter;

    /**
     * Created only when the first non-empty first page arrives; it stays null until then, which is
     * why onDestroy checks for null.
     */
    private Handler handler;
    /**
     * Counts bubbles shown, wrapping to 0 once it reaches the pool size, and is reset to 0 when
     * the pool is replaced on a later first-page load.
     */
    private int index = 0;
    /**
     * Pool of posts the bubble ticker picks from; null until the first non-empty first page,
     * replaced on later first-page loads and extended by each later page.
     */
    private List<TopicTalkList> datasTalk;
    private String topicId;
    private TopicDetails dataBean;
    private TopicTalkMoreDialog dialogMore;
    /**
     * Sort sent as the "type" parameter: 0 when the hot button is checked, 1 for the new button.
     */
    private int topicType;
    /**
     * Makes the first successful load leave the scroll position alone; later first-page loads
     * (refresh, sort switch, login) scroll to the talk list.
     */
    private boolean isFirstData = true;

    /**
     * The "topic" key must match the one read in initArguments.
     */
    public static TopicInfoFragment getInstance(TopicDetails dataBean) {
        TopicInfoFragment fragment = new TopicInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("topic", dataBean);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initArguments(Bundle bundle) {
        // If no topic was passed, dataBean and topicId stay null, and requests are sent with a
        // null topicId.
        dataBean = (TopicDetails) bundle.getSerializable("topic");
        if (dataBean != null) {
            topicId = dataBean.id;
        }
    }

    @Override
    public int initScrollerLayoutId() {
        return R.layout.fragment_topic_info;
    }

    @Override
    public void initScrollerLayoutView(View view) {
        scrollerLayout = (ConsecutiveScrollerLayout) view.findViewById(R.id.scrollerLayout);

        iv_topic_image = (ImageView) view.findViewById(R.id.iv_topic_image);
        ll_container = (LinearLayout) view.findViewById(R.id.ll_container);
        tv_topic_title = (TextView) view.findViewById(R.id.tv_topic_title);
        iv_topic_avatar = (TopicUserAvatarView) view.findViewById(R.id.iv_topic_avatar);
        tv_topic_join_count = (TextView) view.findViewById(R.id.tv_topic_join_count);
        tv_topic_content = (TextView) view.findViewById(R.id.tv_topic_content);

        ll_topic_vote = (LinearLayout) view.findViewById(R.id.ll_topic_vote);
        rv_topic_vote = (RecyclerView) view.findViewById(R.id.rv_topic_vote);
        rv_topic_vote.setLayoutManager(new LinearLayoutManager(mActivity));
        rv_topic_vote.addItemDecoration(getItemDecoration());
        tv_add_vote = (TextView) view.findViewById(R.id.tv_add_vote);
        line_add_vote = view.findViewById(R.id.line_add_vote);

        btn_topic_hot = (RadioButton) view.findViewById(R.id.btn_topic_hot);
        btn_topic_new = (RadioButton) view.findViewById(R.id.btn_topic_new);

        tv_add_vote.setOnClickListener(this);
        // Hot is checked before the listeners are attached, so setting the default does not fire
        // onCheckedChanged and start an extra refresh.
        btn_topic_hot.setChecked(true);
        btn_topic_hot.setOnCheckedChangeListener(this);
        btn_topic_new.setOnCheckedChangeListener(this);

        // Must run after the header and vote views above are found, because it writes into them.
        setTopicDetails(dataBean);

        // Bubbles added to ll_container grow from scale 0 to 1, using the default appearing
        // duration.
        LayoutTransition transition = new LayoutTransition();
        PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY", 0f, 1f);
        PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX", 0f, 1f);
        // The target is null here because LayoutTransition sets each added child as the target, so
        // the start listener reads the view from the animator.
        ObjectAnimator valueAnimator = ObjectAnimator.ofPropertyValuesHolder((Object) null, scaleX, scaleY)
                .setDuration(transition.getDuration(LayoutTransition.APPEARING));
        valueAnimator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                ObjectAnimator objectAnimator = (ObjectAnimator) animation;
                View view = (View) objectAnimator.getTarget();
                // Pivot at the bottom-left corner, so a bubble grows up and out from its lower
                // left edge.
                view.setPivotX(0);
                view.setPivotY(view.getMeasuredHeight());
            }
        });
        transition.setAnimator(LayoutTransition.APPEARING, valueAnimator);
        // Removal uses a 3 ms animator, so a bubble removed at the five-bubble cap vanishes almost
        // at once.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(null, "alpha", 0, 1).setDuration(3);
        transition.setAnimator(LayoutTransition.DISAPPEARING, objectAnimator);
        ll_container.setLayoutTransition(transition);

        rl_topic_talk = (RelativeLayout) view.findViewById(R.id.rl_topic_talk);
        rv_topic_talk = (RecyclerView) view.findViewById(R.id.rv_topic_talk);
        rv_topic_talk.setLayoutManager(new LinearLayoutManager(mActivity));
        rv_topic_talk.addItemDecoration(getItemDecoration());
        dataList = new ArrayList<>();
        adapter = new TopicTalkListAdapter(0, dataList);
        adapter.setOnItemChildClickListener(this);
        // The adapter must already exist here, because the empty view is set on it.
        initEmptyView();
        rv_topic_talk.setAdapter(adapter);
    }

    private void initEmptyView() {
        // Inflated without a parent; the adapter takes it as the view shown when dataList is
        // empty.
        View emptyView = View.inflate(mActivity, R.layout.fragment_empty, null);
        ((TextView) emptyView.findViewById(R.id.tv_empty_msg)).setText("竟无评论 立即拿下");
        ((ImageView) emptyView.findViewById(R.id.iv_empty_image)).setImageResource(R.drawable.empty_talk_add);
        adapter.setEmptyView(emptyView);
    }

    // 获取列表分割线
    private RecyclerView.ItemDecoration getItemDecoration() {
        ListItemDecoration decor = new ListItemDecoration(mActivity);
        decor.setDecorationHeightRes(R.dimen.padding_big);
        decor.setDecorationColorRes(R.color.colorWhite);
        return decor;
    }

    /**
     * Can be called again with new details: it replaces dataBean and rebuilds the vote panel. With
     * null it changes nothing, so the views keep their old contents.
     */
    public void setTopicDetails(TopicDetails data) {
        this.dataBean = data;
        if (dataBean != null) {
            // Concatenating "" turns a null image field into the string "null", so the loader
            // always gets a non-null string.
            AfApplication.imageLoader.loadImage(dataBean.topicShareImg + "", iv_topic_image);
            tv_topic_title.setText(dataBean.topicTitle);
            iv_topic_avatar.setHeadImgList(dataBean.userImgList);
            tv_topic_join_count.setText(API.getFormatCount(dataBean.topicUserCount));
            tv_topic_content.setText(dataBean.topicInfo);
            // The vote views are shown only when the topic's type label equals the vote label; for
            // any other label all four are hidden.
            if (TextUtils.equals(dataBean.topicTypeLabel, "投票")) {
                if (dataBean.topicVoteList != null && data.topicVoteList.size() > 0) {
                    for (int i = 0; i < data.topicVoteList.size(); i++) {
                        TopicVote topicVote = data.topicVoteList.get(i);
                        if (topicVote.tienTopicVoteItemsList != null && topicVote.tienTopicVoteItemsList.size() > 0) {
                            // Copies each question's total onto every item in it, overwriting the
                            // item's own topicVoteCount, so each item carries the question total.
                            int max = topicVote.topicVoteCount;
                            for (int j = 0; j < topicVote.tienTopicVoteItemsList.size(); j++) {
                                topicVote.tienTopicVoteItemsList.get(j).topicVoteCount = max;
                            }
                            // Keeps the first four items in a second list, e.g. 6 items give items
                            // 0 to 3 and isShow true, while 3 items give all three and isShow
                            // false.
                            topicVote.tienTopicVoteItemsList4 = new ArrayList<>();
                            if (topicVote.tienTopicVoteItemsList.size() > 4) {
                                for (int j = 0; j < 4; j++) {
                                    topicVote.tienTopicVoteItemsList4.add(topicVote.tienTopicVoteItemsList.get(j));
                                }
                                topicVote.isShow = true;
                            } else {
                                topicVote.tienTopicVoteItemsList4.addAll(topicVote.tienTopicVoteItemsList);
                                topicVote.isShow = false;
                            }
                        }
                    }
                }
                // An ended vote ("1") takes precedence over voteFlag: the button is disabled and
                // grey whether or not this user has voted.
                if (TextUtils.equals(dataBean.voteEndFlag, "1")) {
                    tv_add_vote.setEnabled(false);
                    tv_add_vote.setText("已截止");
                    tv_add_vote.setTextColor(ContextCompat.getColor(mActivity, R.color.colorTextDarkerGray));
                    tv_add_vote.setBackgroundResource(R.drawable.shape_join_topic_bg_gray);
                } else {
                    // voteFlag 1 gives the disabled, already-voted state; any other value leaves
                    // the button enabled and themed.
                    if (dataBean.voteFlag == 1) {
                        tv_add_vote.setEnabled(false);
                        tv_add_vote.setText("已投票");
                        tv_add_vote.setTextColor(ContextCompat.getColor(mActivity, R.color.colorTextDarkerGray));
                        tv_add_vote.setBackgroundResource(R.drawable.shape_join_topic_bg_gray);
                    } else {
                        tv_add_vote.setEnabled(true);
                        tv_add_vote.setText("我要投票");
                        tv_add_vote.setTextColor(ContextCompat.getColor(mActivity, R.color.colorText));
                        tv_add_vote.setBackgroundResource(R.drawable.shape_join_topic_bg_theme);
                    }
                }
                // A new adapter is built on every call, and voteFlag is passed so the rows can
                // render for the user's voting state.
                rv_topic_vote.setAdapter(new TopicVoteAdapter(0, dataBean.topicVoteList, dataBean.voteFlag));
                ll_topic_vote.setVisibility(View.VISIBLE);
                rv_topic_vote.setVisibility(View.VISIBLE);
                tv_add_vote.setVisibility(View.VISIBLE);
                line_add_vote.setVisibility(View.VISIBLE);
            } else {
                ll_topic_vote.setVisibility(View.GONE);
                rv_topic_vote.setVisibility(View.GONE);
                tv_add_vote.setVisibility(View.GONE);
                line_add_vote.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Repeated taps that FastClickUtil reports as too fast are dropped.
        if (FastClickUtil.isFastClick()) return;
        switch (v.getId()) {
            case R.id.iv_back:
                getActivity().finish();
                break;
            case R.id.tv_add_vote:
                if (isLogin()) {
                    if (dataBean != null && dataBean.topicVoteList != null) {
                        // One slot per vote question; ids and names are built in parallel so index
                        // i in each belongs to the same question.
                        int size = dataBean.topicVoteList.size();
                        if (size == 0) {
                            return;
                        }
                        String[] ids = new String[size];
                        String[] names = new String[size];
                        // Slots start as "" rather than null, so the += below does not produce the
                        // text "null".
                        for (int i = 0; i < size; i++) {
                            ids[i] = "";
                            names[i] = "";
                        }
                        // Each selected item adds its id and its text, each followed by a comma,
                        // e.g. a question with items 7 and 9 selected gives "7,9,".
                        for (int i = 0; i < dataBean.topicVoteList.size(); i++) {
                            TopicVote topicVote = dataBean.topicVoteList.get(i);
                            if (topicVote.tienTopicVoteItemsList != null && topicVote.tienTopicVoteItemsList.size() > 0) {
                                for (int j = 0; j < topicVote.tienTopicVoteItemsList.size(); j++) {
                                    TopicVoteList vote = topicVote.tienTopicVoteItemsList.get(j);
                                    if (vote.isSelected) {
                                        ids[i] += vote.id + ",";
                                        names[i] += vote.topicVoteItem + ",";
                                    }
                                }
                            }
                        }
                        // Every question needs at least one selection; one empty slot shows a
                        // toast and stops the whole submission.
                        for (int i = 0; i < ids.length; i++) {
                            if (TextUtils.isEmpty(ids[i])) {
                                AtyUtils.showShort(mActivity, "请选择投票选项", false);
                                return;
                            } else {
                                if (ids[i].endsWith(",")) {
                                    ids[i] = ids[i].substring(0, ids[i].length() - 1);
                                }
                                if (names[i].endsWith(",")) {
                                    names[i] = names[i].substring(0, names[i].length() - 1);
                                }
                            }
                        }
                        // Joins all questions into one list, e.g. slots "7,9" and "12" give id
                        // "7,9,12"; the result no longer marks which question each id came from.
                        String id = "", name = "";
                        for (int i = 0; i < ids.length; i++) {
                            id += ids[i] + ",";
                            name += names[i] + ",";
                        }
                        if (id.endsWith(",")) {
                            id = id.substring(0, id.length() - 1);
                        }
                        if (name.endsWith(",")) {
                            name = name.substring(0, name.length() - 1);
                        }
                        // The host activity is cast to TopicDetailsActivity, so this fragment must
                        // only be hosted there.
                        AtyUtils.i("投票id", id);
                        AtyUtils.i("投票name", name);
                        ((TopicDetailsActivity) getActivity()).addVote(id, name);
                    }
                } else {
                    // A user who is not logged in goes to login instead, and nothing is submitted.
                    toLoginActivity();
                }
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the button that became checked reacts, so each change of sort triggers one refresh.
        if (isChecked) {
            switch (buttonView.getId()) {
                case R.id.btn_topic_hot:
                    topicType = 0;
                    break;
                case R.id.btn_topic_new:
                    topicType = 1;
                    break;
            }
            // Reloads the talk list with the sort just chosen.
            refresh();
        }
    }

    @Override
    public void initData() {
        initDataList();
    }

    @Override
    public void initDataList() {
        // On page 1 the old items are cleared before the request, so the list of the previous sort
        // does not stay on screen while loading.
        if (pageindex == 1) {
            dataList.clear();
            adapter.setNewData(dataList);
        }
        // Stays false unless a non-empty page arrives, so an empty or failed page marks the end of
        // the list.
        isMore = false;
        Map<String, String> params = API.getParams("topicId", topicId);
        params.put("userId", API.getUserId());
        params.put("pageNo", pageindex + "");
        // Ten posts per page; pageNo starts at 1, as the page-1 branches assume.
        params.put("pageSize", "10");
        params.put("type", topicType + "");
        ZmOkGo.request(API.topicPostList, params).tag(getRequestTag()).execute(new OkGoDatasListener<TopicTalkList>(this, "话题评论列表", TopicTalkList.class) {
            @Override
            public void onDatasResponse(List<TopicTalkList> datas) {
                // Cleared again on arrival, in case items were added between the request and this
                // response.
                if (pageindex == 1) {
                    dataList.clear();
                }
                // A null result counts as an empty page, which leaves the list and the bubble pool
                // as they are.
                if (datas == null) {
                    datas = new ArrayList<>();
                }
                if (datas.size() > 0) {
                    if (pageindex == 1) {
                        // The first non-empty first page creates the pool and the handler and
                        // starts the bubble loop at once.
                        if (datasTalk == null) {
                            datasTalk = new ArrayList<>();
                            datasTalk.addAll(datas);
                            handler = new MyHandler(TopicInfoFragment.this);
                            handler.sendEmptyMessage(0);
                        } else {
                            // Later first-page loads stop the pending tick, clear the bubbles,
                            // reset index and refill the pool before restarting, so only one loop
                            // runs and bubbles from the old sort are removed.
                            handler.removeMessages(0);
                            ll_container.removeAllViews();
                            index = 0;
                            datasTalk.clear();
                            datasTalk.addAll(datas);
                            if (datasTalk.size() > 0) {
                                handler.sendEmptyMessage(0);
                            }
                        }
                    } else {
                        // Later pages only add to the pool; the loop already running picks from it
                        // too.
                        datasTalk.addAll(datas);
                    }
                    isMore = true;
                    dataList.addAll(datas);
                    adapter.setNewData(dataList);
                    // The first arrival only clears the flag; each later first page scrolls the
                    // outer layout to the talk list.
                    if (isFirstData) {
                        isFirstData = false;
                    } else {
                        if (pageindex == 1) {
                            scrollerLayout.scrollToChild(rl_topic_talk);
                        }
                    }
                }
            }

            @Override
            public void onSuccess(Response<String> response) {
                // pageindex decides whether the refresh or the load-more indicator is stopped;
                // success and error both stop it before the base handling runs.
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

    @Override
    public void onDestroy() {
        // Removes the pending tick, so the self-posting bubble loop does not run again after the
        // fragment is destroyed.
        if (handler != null && handler.hasMessages(0)) {
            handler.removeMessages(0);
        }
        super.onDestroy();
    }

    @Override
    public PullToRefreshPresenter initPresenter() {
        return new TopicTalkListPresenter();
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (FastClickUtil.isFastClick()) return;
        // The position is used as an index into dataList, so it must be the data position, not
        // counting header rows.
        final TopicTalkList item = dataList.get(position);
        if (view.getId() == R.id.ll_topic_talk) {
            // The whole topic is sent as JSON next to the post id, so the details screen gets the
            // topic without loading it again.
            startActivity(new Intent(mActivity, TopicTalkDetailsActivity.class).putExtra("id", item.id).putExtra("datas", JSON.toJSONString(dataBean)));
        } else if (view.getId() == R.id.ll_image) {
            // The cast needs postImgList to actually be an ArrayList at runtime; the viewer opens
            // at page 0.
            startActivity(new Intent(mActivity, ShowBigImageListActivity.class)
                    .putExtra("page", 0).putStringArrayListExtra("images", (ArrayList<String>) item.postImgList));
        } else if (view.getId() == R.id.iv_more) {
            // The more dialog is created once and reused, with this fragment as its listener for
            // share, copy and report.
            if (dialogMore == null) {
                dialogMore = new TopicTalkMoreDialog(mActivity);
                dialogMore.setOnTopicTalkMoreListener(this);
            }
            dialogMore.showTalkMoreDialog(item);
        } else {
            // Praise and reply need a login; any other child click that reaches here does nothing
            // when logged in.
            if (isLogin()) {
                switch (view.getId()) {
                    case R.id.tv_praise_count:
                        ((TopicTalkListPresenter) mPresenter).addPraise(item);
                        break;
                    case R.id.tv_reply_count:
                        new AddReplyDialog(mActivity, new OnCallbackListener() {

                            @Override
                            public void onCallback(int type, Object... args) {
                                // The dialog returns the reply text as its first argument.
                                String content = (String) args[0];
                                ((TopicTalkListPresenter) mPresenter).addReply(item, content);
                            }
                        }).showAddReplyDialog(position, item.name);
                        break;
                }
            } else {
                toLoginActivity();
            }
        }
    }

    @Override
    public void addReplySuccess(String replyId, TopicTalkList item, String content) {
        // Posts event type 11 only when the server returned a reply id; updateTopicEvent in this
        // fragment then raises the item's msgCount, so the list is updated through the bus and not
        // here.
        if (!TextUtils.isEmpty(replyId)) {
            BusProvider.getInstance().post(new TopicEvent(11, replyId, item, content));
        }
    }

    @Override
    public void addPraiseSuccess(TopicTalkList item, boolean isPraise) {
        // 12 marks a new praise and 13 a removed one; updateTopicEvent then changes thumbFlag and
        // thumbCount to match.
        BusProvider.getInstance().post(new TopicEvent(isPraise ? 12 : 13, "", item, ""));
    }

    @Override
    public void share(int type, final TopicTalkList talk, TopicReply reply, TopicReplyList replyList) {
        // Only talk-level sharing (type 1) is handled here; other types do nothing.
        switch (type) {
            case 1:
                new ShareDialog(mActivity).setPlatformActionListener(new MyPlatformActionListener() {

                    @Override
                    public void onComplete(Platform platform, int action, HashMap<String, Object> result) {

                    }
                }).shareTopicTalkList(dataBean, talk.postInfo, talk.name, talk.postDate);
                break;
        }
    }

    @Override
    public void copy(int type, TopicTalkList talk, TopicReply reply, TopicReplyList replyList) {
        // Only type 1 copies, and it copies the talk's postInfo text.
        switch (type) {
            case 1:
                AtyUtils.copyText(mActivity, talk.postInfo);
                break;
        }
    }

    @Override
    public void illegality(int type, TopicTalkList talk, TopicReply reply, TopicReplyList replyList) {
        // Login is checked before the type, so a logged-out user goes to login for any type.
        if (isLogin()) {
            switch (type) {
                case 1:
                    startActivity(new Intent(mActivity, AddIllegalityActivity.class).putExtra("type", 1).putExtra("id", talk.id));
                    break;
            }
        } else {
            toLoginActivity();
        }
    }

    @Subscribe
    public void updateTopicEvent(TopicEvent event) {
        // Types 11 to 20 are handled: 11, 16 and 17 add a comment, 12 and 13 toggle praise, and
        // the other types only refresh the row.
        if (event.type >= 11 && event.type <= 20) {
            if (dataList.size() == 0) return;
            for (int i = 0; i < dataList.size(); i++) {
                TopicTalkList item = dataList.get(i);
                // Matches by post id and updates only the first match, then stops.
                if (TextUtils.equals(item.id, event.talk.id)) {
                    switch (event.type) {
                        case 11:
                        case 16:
                        case 17:
                            item.msgCount++;
                            break;
                        case 12:
                            item.thumbFlag = "1";
                            item.thumbCount++;
                            break;
                        case 13:
                            item.thumbFlag = "0";
                            item.thumbCount--;
                            break;
                    }
                    // Adds the header count because the adapter places header rows before the data
                    // rows.
                    adapter.notifyItemChanged(adapter.getHeaderLayoutCount() + i);
                    break;
                }
            }
        }
    }

    @Subscribe
    public void updateLoginEvent(LoginEvent event) {
        // After a login the list reloads, so per-user fields such as thumbFlag come from the
        // server again.
        refresh();
    }

    /**
     * Holds the fragment through a weak reference, so pending messages do not keep it alive. Each
     * message schedules the next one 2000 ms later, so the loop runs until removeMessages(0) is
     * called.
     */
    public static class MyHandler extends Handler {
        private WeakReference<TopicInfoFragment> mOuter;

        public MyHandler(TopicInfoFragment outer) {
            mOuter = new WeakReference<>(outer);
        }

        @Override
        public void handleMessage(Message msg) {
            TopicInfoFragment outer = mOuter.get();
            if (outer != null) {
                if (msg.what == 0) {
                    // With five bubbles already shown, the oldest is removed before the new one is
                    // added, so at most five are visible.
                    if (outer.ll_container.getChildCount() == 5) {
                        outer.ll_container.removeViewAt(0);
                    }
                    if (outer.index >= outer.datasTalk.size()) {
                        outer.index = 0;
                    }
                    TextView textView = new TextView(outer.mActivity);
                    // 4 dp base unit: 12 dp top margin, 12 dp side padding and 4 dp top and bottom
                    // padding.
                    int padding = AtyUtils.dip2px(outer.mActivity, 4);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.setMargins(0, padding * 3, 0, 0);
                    textView.setLayoutParams(layoutParams);
                    textView.setPadding(padding * 3, padding, padding * 3, padding);
                    textView.setTextColor(0xffffffff);
                    textView.setTextSize(14);
                    textView.setSingleLine(true);
                    textView.setBackgroundResource(R.drawable.shape_solid_translucence_50dp);
                    // The post is picked at random, not by index; the pool is never empty here,
                    // because a tick is only sent after a non-empty list was added.
                    int index = new Random().nextInt(outer.datasTalk.size());
                    TopicTalkList item = outer.datasTalk.get(index);
                    textView.setText(item.name + "：" + item.postInfo);
                    outer.ll_container.addView(textView);
                    // Schedules the next bubble 2000 ms later, which keeps the loop going.
                    sendEmptyMessageDelayed(0, 2000);
                    outer.index++;
                }
            }
        }
    }
}
