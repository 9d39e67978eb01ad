/*
 * Lists pushed messages of one kind for the current user, ten per page. The kind is the integer
 * given to getInstance and sent as the type parameter. A tap marks the message read through
 * API.updateUserPushMsg and opens the screen for what the message refers to, chosen by msgToType
 * and, for courses, also by courseType. The same type picks the empty-state text and image: types
 * 1 and 2 have their own, and other types keep the base class ones.
 */
package cn.melvirio.tieniu.ui.fifth.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import cn.melvirio.aframework.okgo.OkGoSuccessListener;
import cn.melvirio.aframework.okgo.ZmOkGo;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.adapter.TalkMessageListAdapter;
import cn.melvirio.tieniu.base.BaseRecyclerFragment;
import cn.melvirio.tieniu.bean.TalkMessageList;
import cn.melvirio.tieniu.net.API;
import cn.melvirio.tieniu.ui.first.activity.ArticleDetailsActivity;
import cn.melvirio.tieniu.ui.first.activity.CourseInfoActivity;
import cn.melvirio.tieniu.ui.first.activity.CourseSpecialColumnActivity;
import cn.melvirio.tieniu.ui.first.activity.TopicDetailsActivity;
import cn.melvirio.tieniu.ui.third.activity.CircleDynamicDetailsActivity;
import cn.melvirio.tieniu.utils.FastClickUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.divider.ListItemDecoration;

import java.util.List;
import java.util.Map;

public class TalkMessageListFragment extends BaseRecyclerFragment<TalkMessageList> implements BaseQuickAdapter.OnItemClickListener {

    /**
     * Starts at 1 and is overwritten from the arguments in initArguments; 1 is also the fallback
     * when the key is absent.
     */
    private int type = 1;

    /**
     * Passing type through the arguments Bundle keeps it where initArguments reads it.
     */
    public static TalkMessageListFragment getInstance(int type) {
        TalkMessageListFragment fragment = new TalkMessageListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initArguments(Bundle bundle) {
        type = bundle.getInt("type", 1);
    }

    @Override
    public RecyclerView.LayoutManager initLayoutManager() {
        return new LinearLayoutManager(mActivity);
    }

    @Override
    public RecyclerView.ItemDecoration initItemDecoration() {
        // Rows are separated by a gap of the padding_normal dimension filled with
        // colorBgLighterGray.
        ListItemDecoration decor = new ListItemDecoration(mActivity);
        decor.setDecorationColorRes(R.color.colorBgLighterGray);
        decor.setDecorationHeightRes(R.dimen.padding_normal);
        return decor;
    }

    @Override
    public BaseQuickAdapter<TalkMessageList, BaseViewHolder> initAdapter() {
        TalkMessageListAdapter mAdapter = new TalkMessageListAdapter(0, dataList);
        mAdapter.setOnItemClickListener(this);
        return mAdapter;
    }

    @Override
    public String setUrl() {
        return API.listUserPushMsg;
    }

    @Override
    public Map<String, String> setParams() {
        Map<String, String> map = API.getParams("userId", API.getUserId());
        map.put("type", type + "");
        map.put("pageNo", pageindex + "");
        map.put("pageSize", "10");
        return map;
    }

    @Override
    public List<TalkMessageList> filterResponse(String result) {
        return API.filterJson(result) ? API.parseJson(result, TalkMessageList.class) : null;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Rapid repeat taps are ignored, so one tap sends one read update and opens one screen.
        if (FastClickUtil.isFastClick()) {
            return;
        }
        TalkMessageList item = dataList.get(position);
        // The read update is sent before navigating and runs on its own; the screen opens whatever
        // its outcome.
        readMessage(item);
        // msgToType: 1-话题 2-文章 3-课程 4-圈子动态
        String msgToType = item.msgToType;
        // TextUtils.equals accepts null, so a null msgToType matches no branch and the tap only
        // marks the message read. Values outside 1 to 4 behave the same way.
        if (TextUtils.equals(msgToType, "1")) {
            startActivity(new Intent(mActivity, TopicDetailsActivity.class)
                    .putExtra("id", item.topicId));
        } else if (TextUtils.equals(msgToType, "2")) {
            startActivity(new Intent(mActivity, ArticleDetailsActivity.class)
                    .putExtra("id", item.articleId));
        } else if (TextUtils.equals(msgToType, "3")) {
            // Course messages open one of two screens by courseType; any other courseType,
            // including null, opens nothing.
            if (TextUtils.equals(item.courseType, "0")) {
                CourseSpecialColumnActivity.startCourseDetailActivity(item.courseId, 0);
            } else if (TextUtils.equals(item.courseType, "1")) {
                CourseInfoActivity.startCourseInfo(mActivity, item.courseId, 2, 3);
            }
        } else if (TextUtils.equals(msgToType, "4")) {
            CircleDynamicDetailsActivity.startCircleDynamicDetailsActivity(mActivity, item.quanziPostId);
        }
    }

    private void readMessage(final TalkMessageList item) {
        Map<String, String> map = API.getParams("id", item.id);
        ZmOkGo.request(API.updateUserPushMsg, map)
                .tag(getRequestTag())
                .execute(new OkGoSuccessListener(this, "更新系统消息为已读状态") {
                    @Override
                    public void onSuccessResponse(String result) {
                        // readFlag is set to "1" only after the server call succeeds, then the
                        // whole adapter redraws to show the row as read.
                        item.readFlag = "1";
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    @Override
    protected String getEmptyMsg() {
        if (type == 1) {
            return "暂时没有关于你的评论";
        } else if (type == 2) {
            return "暂时没有人提到你";
        }
        // Types other than 1 and 2 keep the base class empty text, and getEmptyImage below falls
        // back the same way.
        return super.getEmptyMsg();
    }

    @Override
    protected int getEmptyImage() {
        if (type == 1) {
            return R.drawable.empty_talk_msg;
        } else if (type == 2) {
            return R.drawable.empty_metion_msg;
        }
        return super.getEmptyImage();
    }

}
