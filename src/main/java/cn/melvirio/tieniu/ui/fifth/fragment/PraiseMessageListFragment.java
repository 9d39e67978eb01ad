/*
 * Lists likes the current user received, read from the shared push-message URL with type "3", ten
 * per page. A tap first posts a read update for that message and then opens the liked content,
 * chosen by msgToType, while the read update finishes on its own. When it succeeds, the item's
 * readFlag is set to "1" and the whole list is redrawn.
 */
package cn.melvirio.tieniu.ui.fifth.fragment;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import cn.melvirio.aframework.okgo.OkGoSuccessListener;
import cn.melvirio.aframework.okgo.ZmOkGo;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.adapter.PraiseMessageListAdapter;
import cn.melvirio.tieniu.base.BaseRecyclerFragment;
import cn.melvirio.tieniu.bean.PraiseMessageList;
import cn.melvirio.tieniu.net.API;
import cn.melvirio.tieniu.ui.first.activity.ArticleDetailsActivity;
import cn.melvirio.tieniu.ui.first.activity.CourseInfoActivity;
import cn.melvirio.tieniu.ui.first.activity.CourseSpecialColumnActivity;
import cn.melvirio.tieniu.ui.first.activity.TopicDetailsActivity;
import cn.melvirio.tieniu.ui.third.activity.CircleDynamicDetailsActivity;
import cn.melvirio.tieniu.utils.FastClickUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzy.okgo.request.PostRequest;
import com.scwang.smartrefresh.layout.divider.ListItemDecoration;

import java.util.List;
import java.util.Map;

public class PraiseMessageListFragment extends BaseRecyclerFragment<PraiseMessageList> implements BaseQuickAdapter.OnItemClickListener {

    @Override
    public RecyclerView.LayoutManager initLayoutManager() {
        return new LinearLayoutManager(mActivity);
    }

    @Override
    public RecyclerView.ItemDecoration initItemDecoration() {
        ListItemDecoration decor = new ListItemDecoration(mActivity);
        decor.setDecorationColorRes(R.color.colorDivider);
        return decor;
    }

    @Override
    public BaseQuickAdapter<PraiseMessageList, BaseViewHolder> initAdapter() {
        PraiseMessageListAdapter mAdapter = new PraiseMessageListAdapter(0, dataList);
        // The fragment is the item click listener, so taps reach onItemClick below.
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
        // Type "3" picks praise messages from the same URL that MentionMessageListFragment queries
        // with type "2".
        map.put("type", "3");
        map.put("pageNo", pageindex + "");
        map.put("pageSize", "10");
        return map;
    }

    @Override
    public List<PraiseMessageList> filterResponse(String t) {
        return API.filterJson(t) ? API.parseJson(t, PraiseMessageList.class) : null;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Taps that come too soon after the last one are dropped before any request or navigation.
        if (FastClickUtil.isFastClick())
            return;
        // Looks up the item by position in dataList, the list this fragment's adapter is built on.
        PraiseMessageList item = dataList.get(position);
        readMessage(item);// 点击点赞我的消息后将消息置为已读状态
        String msgToType = item.msgToType;// 跳转的目标类型：1表示跳转到话题帖子，2表示跳转到文章帖子，3表示跳转到课程帖子，4表示跳转到圈子帖子
        // 0=专栏课程 1=视频课程
        if (TextUtils.equals(msgToType, "1")) {
            startActivity(new Intent(mActivity, TopicDetailsActivity.class).putExtra("id", item.topicId));
        } else if (TextUtils.equals(msgToType, "2")) {
            startActivity(new Intent(mActivity, ArticleDetailsActivity.class).putExtra("id", item.articleId));
        } else if (TextUtils.equals(msgToType, "3")) {
            // A course ("3") opens a different screen for courseType "0" and "1". Any other
            // courseType, like any msgToType outside "1" to "4", opens nothing, though the read
            // update has already been sent.
            if (TextUtils.equals(item.courseType, "0")) {
                CourseSpecialColumnActivity.startCourseDetailActivity(item.courseId, 0);
            } else if(TextUtils.equals(item.courseType, "1")) {
                CourseInfoActivity.startCourseInfo(mActivity, item.courseId, 2, 3);
            }
        } else if (TextUtils.equals(msgToType, "4")) {
            CircleDynamicDetailsActivity.startCircleDynamicDetailsActivity(mActivity, item.quanziPostId);
        }
    }

    // 更新消息为已读状态
    private void readMessage(final PraiseMessageList item) {
        // Posts the message id to the update URL with this fragment's request tag. The navigation
        // in onItemClick starts without waiting for the reply.
        Map<String, String> params = API.getParams("id", item.id);
        ((PostRequest) ZmOkGo.request(API.updateUserPushMsg, params).tag(getRequestTag()))
                .execute(new OkGoSuccessListener(this, "更新点赞我的为已读状态") {

            @Override
            public void onSuccessResponse(String t) {
                // Changes only the local item's flag to "1" and then redraws all rows so the row
                // shows as read.
                item.readFlag = "1";
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Text shown when nobody has liked anything.
     */
    @Override
    protected String getEmptyMsg() {
        return "暂时没有被人点赞";
    }

    @Override
    protected int getEmptyImage() {
        return R.drawable.empty_praise_msg;
    }
}
