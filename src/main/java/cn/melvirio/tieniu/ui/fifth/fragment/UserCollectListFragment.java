/*
 * Shows one kind of the user's saved items (type 1 to 5) as a paged list, and lets the user
 * bulk-delete them. The type field picks both the list URL and the delete URL. A bottom bar with
 * select-all and delete buttons is shown only while UserCollectListActivity.isEdited is true, and
 * a CollectEvent of type -1 refreshes that state. isSelectedAll tracks the items' isSelected flags
 * in both directions: the select-all button pushes it onto every item, and the adapter's
 * onCollectChanged callback recomputes it from them. Deleting asks for confirmation, posts the
 * comma-joined ids and then reloads, and Otto events from other screens also trigger refresh.
 */
package cn.melvirio.tieniu.ui.fifth.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.melvirio.aframework.dialog.DefaultHintDialog;
import cn.melvirio.aframework.listener.ConfirmHintDialogListener;
import cn.melvirio.aframework.okgo.OkGoSuccessListener;
import cn.melvirio.aframework.okgo.ZmOkGo;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.adapter.UserCollectListAdapter;
import cn.melvirio.tieniu.base.BaseRecyclerFragment;
import cn.melvirio.tieniu.bean.UserCollectList;
import cn.melvirio.tieniu.event.CollectEvent;
import cn.melvirio.tieniu.event.DynamicEvent;
import cn.melvirio.tieniu.event.GoodsEvent;
import cn.melvirio.tieniu.event.TopicEvent;
import cn.melvirio.tieniu.net.API;
import cn.melvirio.tieniu.ui.fifth.activity.UserCollectListActivity;
import cn.melvirio.tieniu.utils.FastClickUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 个人中心------收藏列表
 *
 */
public class UserCollectListFragment extends BaseRecyclerFragment<UserCollectList>
        implements View.OnClickListener, UserCollectListAdapter.OnCollectChangedListener {

    /**
     * initArguments defaults this to 1. Any value outside 1 to 5 makes setUrl return an empty
     * string and getEmptyMsg fall back to the base message.
     */
    public int type; // 1 文章、 2 课程、 3 话题、 4 商品、 5 帖子

    private String keyWord;

    /**
     * Passing type through the arguments Bundle, not a field, lets it be restored when Android
     * recreates the fragment.
     */
    public static UserCollectListFragment getInstance(int type) {
        UserCollectListFragment fragment = new UserCollectListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Stores the word and then reloads through refresh, so a new keyword takes effect right away.
     */
    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
        refresh();
    }

    @Override
    public void initArguments(Bundle arguments) {
        type = arguments.getInt("type", 1);
        keyWord = arguments.getString("keyWord");
    }

    @Override
    public RecyclerView.LayoutManager initLayoutManager() {
        return new LinearLayoutManager(mActivity);
    }

    @Override
    public BaseQuickAdapter<UserCollectList, BaseViewHolder> initAdapter() {
        // The adapter is built on the shared dataList, so isSelected changes made here appear
        // after notifyDataSetChanged. Registering this fragment lets row taps reach
        // onCollectChanged.
        UserCollectListAdapter mAdapter = new UserCollectListAdapter(dataList);
        mAdapter.setOnCollectChangedListener(this);
        return mAdapter;
    }

    @Override
    public String setUrl() {
        String url = "";
        switch (type) {
            case 1:
                url = API.userShouCangArticleList;// 文章收藏列表
                break;
            case 2:
                url = API.getMyShoucangCourseList;// 课程收藏列表
                break;
            case 3:
                url = API.userShouCangTopicList;// 话题收藏列表
                break;
            case 4:
                url = API.listYoupinGoodsShoucang;// 商品收藏列表
                break;
            case 5:
                url = API.userShouCangPostList;// 帖子收藏列表
                break;
        }
        return url;
    }

    @Override
    public Map<String, String> setParams() {
        // pageindex comes from the base class. pageSize is fixed at 10 here.
        Map<String, String> map = API.getParams("userId", API.getUserId());
        map.put("pageNo", pageindex + "");
        map.put("pageSize", "10");
        return map;
    }

    @Override
    public List<UserCollectList> filterResponse(String response) {
        // Stays null when API.filterJson rejects the response.
        List<UserCollectList> list = null;
        AtyUtils.i("收藏列表", response);
        if (API.filterJson(response)) {
            list = API.parseJson(response, UserCollectList.class);
            if (list.size() > 0) {
                // 设置收藏类型
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).type = type;
                }
                // Loading a non-empty page turns the select-all indicator off. Passing false for
                // changed leaves the items' flags untouched.
                if (isSelectedAll) {
                    setSelectedAll(false, false);
                }
            }
        }
        return list;
    }

    private View bottomView;
    private TextView tv_selected_all, tv_delete;

    @Override
    public void initBottomView() {
        // Removes a bar inflated by an earlier call, so repeated calls never leave two bars in
        // bottomLayout.
        if (bottomView != null) {
            bottomLayout.removeView(bottomView);
            bottomView = null;
        }
        bottomView = View.inflate(mActivity, R.layout.fragment_user_collect_list_bottom, null);
        // Visibility is read from the activity's static isEdited flag at inflate time. Later
        // changes arrive through updateCollectEvent.
        bottomView.setVisibility(UserCollectListActivity.isEdited ? View.VISIBLE : View.GONE);
        tv_selected_all = (TextView) bottomView.findViewById(R.id.tv_selected_all);
        tv_selected_all.setOnClickListener(this);
        tv_delete = (TextView) bottomView.findViewById(R.id.tv_delete);
        tv_delete.setOnClickListener(this);
        bottomLayout.addView(bottomView);
    }

    // type -1 编辑状态改变，更新底部操作区域的显示和列表
    @Subscribe
    public void updateCollectEvent(CollectEvent event) {
        // Other CollectEvent types are ignored. Redrawing every row lets the adapter show or hide
        // its edit-mode state.
        if (event.type == -1) {
            if (bottomView != null) {
                bottomView.setVisibility(UserCollectListActivity.isEdited ? View.VISIBLE : View.GONE);
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (FastClickUtil.isFastClick()) {
            return;
        }
        // With no items, both buttons do nothing, so select-all can never be switched on over an
        // empty list.
        if (dataList.size() == 0) {
            return;
        }
        switch (v.getId()) {
            case R.id.tv_selected_all:// 全选
                setSelectedAll(!isSelectedAll, true);
                break;
            case R.id.tv_delete:// 删除
                // An empty string means no item is selected, so the user gets a hint instead of a
                // request.
                String ids = getDeleteIds();
                if (TextUtils.isEmpty(ids)) {
                    AtyUtils.showShort(mActivity, "请选择要删除的收藏", false);
                    return;
                }
                deleteCollection(ids);
                break;
        }
    }

    /**
     * Gathers the selected items from dataList, then joins their ids with commas and cuts the
     * trailing comma. For example, selected ids 5 and 9 give "5,9" and no selection gives "".
     */
    public String getDeleteIds() {
        String ids = "";
        List<UserCollectList> collectList = new ArrayList<>();
        for (int i = 0; i < dataList.size(); i++) {
            UserCollectList info = dataList.get(i);
            if (info.isSelected) {
                collectList.add(info);
            }
        }
        if (collectList.size() > 0) {
            for (int i = 0; i < collectList.size(); i++) {
                ids += collectList.get(i).id + ",";
            }
            if (!TextUtils.isEmpty(ids) && ids.endsWith(",")) {
                ids = ids.substring(0, ids.length() - 1);
            }
        }
        return ids;
    }

    private void deleteCollection(final String ids) {
        // No request is sent until the user confirms. The URL is picked by type, in the same order
        // as setUrl.
        new DefaultHintDialog(mActivity).showHintDialog2("确定删除所选收藏？", new ConfirmHintDialogListener() {
            @Override
            public void clickConfirmButton() {
                String url = "";
                switch (type) {
                    case 1:
                        url = API.deleteShouCangArticle;// 删除文章收藏
                        break;
                    case 2:
                        url = API.deleteShoucangCourse;// 删除课程收藏
                        break;
                    case 3:
                        url = API.shoucangTopicDel;// 删除话题收藏
                        break;
                    case 4:
                        url = API.deleteYoupinGoodsShoucang;// 删除商品收藏
                        break;
                    case 5:
                        url = API.deleteShouCangPost;// 删除帖子收藏
                        break;
                }
                Map<String, String> map = API.getParams("ids", ids);
                ZmOkGo.request(url, map).tag(getRequestTag()).execute(new OkGoSuccessListener(
                        UserCollectListFragment.this, "删除收藏", "正在删除收藏...", 3, "删除收藏失败，请稍后再试！") {
                    @Override
                    public void onSuccessResponse(String json) {
                        // After a successful delete, select-all is cleared without touching the
                        // items' flags, and the reloaded list replaces them.
                        if (isSelectedAll) {
                            setSelectedAll(false, false);
                        }
                        refresh();
                    }
                });
            }
        });
    }

    private boolean isSelectedAll;// 全选状态

    /**
     * changed=true, from the select-all button, also copies the state onto every item and redraws.
     * changed=false, used when the state was derived from the items, only updates the flag and the
     * icon.
     */
    public void setSelectedAll(boolean selectedAll, boolean changed) {
        isSelectedAll = selectedAll;
        // tv_selected_all is null until initBottomView has run.
        if (tv_selected_all != null) {
            tv_selected_all.setCompoundDrawablesWithIntrinsicBounds(selectedAll ? R.drawable.ic_selected : R.drawable.ic_normal,
                    0, 0, 0);
        }
        if (changed) {
            for (int i = 0; i < dataList.size(); i++) {
                UserCollectList collect = dataList.get(i);
                collect.isSelected = selectedAll;
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onCollectChanged() {
        // Select-all is true only when no item is unselected, so an empty list yields true. For
        // example, 3 items with 2 selected break out at the first unselected one and give false.
        boolean isAll = true;
        for (int i = 0; i < dataList.size(); i++) {
            UserCollectList collectInfo = dataList.get(i);
            if (!collectInfo.isSelected) {
                isAll = false;
                break;
            }
        }
        setSelectedAll(isAll, false);
    }

    @Subscribe
    public void updateDynamicEvent(DynamicEvent event) {
        // DynamicEvent 9 or 10 and TopicEvent 2 or 3 reload the list whatever this fragment's type
        // is.
        if (event.type == 9 || event.type == 10) {
            refresh();
        }
    }

    @Subscribe
    public void updateTopicEvent(TopicEvent event) {
        if (event.type == 2 || event.type == 3) {
            refresh();
        }
    }

    @Subscribe
    public void updateGoodsEvent(GoodsEvent event) {
        // Goods events only matter for the goods list (type 4), and only when the event type is
        // positive.
        if (type == 4 && event.type > 0) {
            refresh();
        }
    }

    @Override
    protected String getEmptyMsg() {
        return type == 1 ? "暂未收藏文章"
                : type == 2 ? "暂未收藏课程"
                : type == 3 ? "暂未收藏话题"
                : type == 4 ? "暂未收藏商品"
                : type == 5 ? "暂未收藏帖子" : super.getEmptyMsg();
    }

    @Override
    protected int getEmptyImage() {
        // The same empty image is used for every type.
        return R.drawable.empty_collect;
    }
}
