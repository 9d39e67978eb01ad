/*
 * Lists the user's studied courses as a paged list, filtered by study status. The argument type is
 * remapped (0 stays 0, 3 becomes 1) and sent as courseStudyStatus. Tapping a row opens a column
 * page or a course detail page depending on courseType. A long press offers pin or share, the
 * requests run in UserCourseListPresenter, and its success callbacks reload the list.
 */
package cn.melvirio.tieniu.ui.fifth.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import cn.melvirio.aframework.presenter.PullToRefreshPresenter;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.adapter.UserCourseListAdapter;
import cn.melvirio.tieniu.base.BaseRecyclerFragment;
import cn.melvirio.tieniu.bean.UserCourseList;
import cn.melvirio.tieniu.dialog.ShareDialog;
import cn.melvirio.tieniu.dialog.UserCourseListDialog;
import cn.melvirio.tieniu.listener.MyPlatformActionListener;
import cn.melvirio.tieniu.net.API;
import cn.melvirio.tieniu.presenter.UserCourseListPresenter;
import cn.melvirio.tieniu.ui.first.activity.CourseInfoActivity;
import cn.melvirio.tieniu.ui.first.activity.CourseSpecialColumnActivity;
import cn.melvirio.tieniu.utils.FastClickUtil;
import cn.melvirio.tieniu.view.UserCourseListView;
import cn.sharesdk.framework.Platform;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 个人中心------我的课程
 */
public class UserCourseListFragment extends BaseRecyclerFragment<UserCourseList>
        implements UserCourseListView, BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemLongClickListener {

    private UserCourseListAdapter mAdapter;
    private int type;

    public static UserCourseListFragment getInstance(int type) {
        UserCourseListFragment fragment = new UserCourseListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initArguments(Bundle arguments) {
        // Only 3 is remapped, to 1. Any other value passes through unchanged: for example, 2 stays
        // 2, so setUrl returns null and both empty-state getters fall to null and 0.
        type = arguments.getInt("type", 0);
        switch (type) {
            case 0:
                type = 0;
                break;
            case 3:
                type = 1;
                break;
        }
    }

    @Override
    public RecyclerView.LayoutManager initLayoutManager() {
        return new LinearLayoutManager(mActivity);
    }

    @Override
    public BaseQuickAdapter<UserCourseList, BaseViewHolder> initAdapter() {
        // Kept in a field as well as returned, since the adapter wires item click and long-click
        // back to this fragment.
        mAdapter = new UserCourseListAdapter(0, dataList);
        mAdapter.setOnItemClickListener(this);
        mAdapter.setOnItemLongClickListener(this);
        return mAdapter;
    }

    @Override
    public String setUrl() {
        String url = null;
        switch (type) {
            case 0:
            case 1:
                url = API.getStudyCourseList;
                break;
        }
        return url;
    }

    @Override
    public Map<String, String> setParams() {
        Map<String, String> map = API.getParams("userId", API.getUserId());
        // Sends the remapped type. pageSize is 20 here, not the 10 used by the other lists.
        map.put("courseStudyStatus", type + "");
        map.put("pageNo", pageindex + "");
        map.put("pageSize", "20");
        return map;
    }

    @Override
    public List<UserCourseList> filterResponse(String response) {
        AtyUtils.i("我的课程学习记录", response);
        List<UserCourseList> list = null;
        // The list stays null when API.filterJson rejects the response.
        if (API.filterJson(response)) {
            list = API.parseJson(response, UserCourseList.class);
        }
        return list;
    }

    @Override
    public PullToRefreshPresenter initPresenter() {
        // The long-press handler casts mPresenter to UserCourseListPresenter, which holds only
        // because this method returns one.
        return new UserCourseListPresenter();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (FastClickUtil.isFastClick()) {
            return;
        }
        UserCourseList item = dataList.get(position);
        // A courseType other than "0" or "1" makes the tap do nothing.
        if (TextUtils.equals(item.courseType, "0")) {// 0专栏课程
            CourseSpecialColumnActivity.startCourseDetailActivity(item.courseId, 0);
        } else if (TextUtils.equals(item.courseType, "1")) {// 1课程详情
            CourseInfoActivity.startCourseInfo(mActivity, item.courseId, 2, 3);
        }
    }

    @Override
    public boolean onItemLongClick(BaseQuickAdapter adapter, View view, final int position) {
        // The item is read by position when the user picks an option: backType 1 pins the course
        // and 2 shares it.
        new UserCourseListDialog(mActivity, (backType, obj) -> {
            final UserCourseList item = dataList.get(position);
            switch (backType) {
                case 1:// 置顶
                    // A courseFlag of "1" only shows the already-pinned toast and sends no
                    // request.
                    if (dataList.get(position).courseFlag.equals("1")) {
                        AtyUtils.showShort(mActivity, "已经置顶了!", true);
                    } else {
                        ((UserCourseListPresenter) mPresenter).setTop(item, type, position);
                    }
                    break;
                case 2:// 分享
                    // The share is recorded through the presenter only after the share platform
                    // reports onComplete.
                    new ShareDialog(mActivity).setPlatformActionListener(new MyPlatformActionListener() {
                        @Override
                        public void onComplete(Platform plat, int action, HashMap<String, Object> res) {
                            ((UserCourseListPresenter) mPresenter).shareCourse(item, item.courseId);
                        }
                    }).shareCourseDetails(item.courseTitle, item.courseSubTitle, item.courseImg2, item.shareUrl, item.coursePrice);
                    break;
            }
        }).showDialog();
        // Returning true consumes the long press so it is not also handled as a normal click.
        return true;
    }

    @Override
    public void setTopSuccess(UserCourseList item, int position) {
        // Both success callbacks ignore their arguments and reload the whole list.
        refresh();
    }

    @Override
    public void shareCourseSuccess(UserCourseList item, String id) {
        refresh();
    }

    @Override
    protected String getEmptyMsg() {
        return type == 0 ? "暂无学习中的课程" : type == 1 ? "暂无已学完的课程" : null;
    }

    @Override
    protected int getEmptyImage() {
        return type == 0 ? R.drawable.empty_course_studying : type == 1 ? R.drawable.empty_course_studyed : 0;
    }
}
