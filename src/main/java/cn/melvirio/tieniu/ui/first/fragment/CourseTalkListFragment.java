/*
 * Lists one course's comments page by page, with a header showing the total and an add button, and
 * a bottom bar showing the user's avatar and an input prompt. BaseRecyclerFragment drives loading:
 * it takes the URL from setUrl and the query from setParams, then hands the body to
 * filterResponse, which takes the total and the page of comments from the first parsed element.
 * Adding comments, replies and praises goes through AddReplyDialog to CourseTalkListPresenter. The
 * presenter calls back into the *Success methods, which post a CourseEvent on the Otto bus instead
 * of changing the list directly. The @Subscribe handler updateCourseTalkEvent then patches
 * dataList, so every subscribed screen showing the same comment, this one included, updates
 * without a reload. Each write action needs a logged-in user and otherwise opens the login screen.
 */
package cn.melvirio.tieniu.ui.first.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.aframework.presenter.PullToRefreshPresenter;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.SpUtils;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.adapter.CourseTalkListAdapter;
import cn.melvirio.tieniu.base.BaseRecyclerFragment;
import cn.melvirio.tieniu.bean.CourseReplyList;
import cn.melvirio.tieniu.bean.CourseTalkList;
import cn.melvirio.tieniu.bean.CourseTalkListCount;
import cn.melvirio.tieniu.dialog.AddReplyDialog;
import cn.melvirio.tieniu.event.CourseEvent;
import cn.melvirio.tieniu.event.LoginEvent;
import cn.melvirio.tieniu.net.API;
import cn.melvirio.tieniu.presenter.CourseTalkListPresenter;
import cn.melvirio.tieniu.utils.FastClickUtil;
import cn.melvirio.tieniu.view.CourseTalkListView;
import cn.melvirio.tieniu.widget.UserAvatarView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.squareup.otto.Subscribe;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import zm.bus.event.BusProvider;

/*
 * 课程评论列表
 */
public class CourseTalkListFragment extends BaseRecyclerFragment<CourseTalkList> implements CourseTalkListView,
        BaseQuickAdapter.OnItemChildClickListener, CourseTalkListAdapter.OnCourseTalkReplyListener {

    /**
     * Read from the arguments, and an empty string when absent; used as the courseId query value
     * and to match type 11 events.
     */
    protected String id;// 课程 id
    /**
     * The total comment count, taken from the server response or adjusted by events; it is stored
     * even before the header exists, so initHeaderView can show it.
     */
    public int talkCount;
    /**
     * Timestamps items built locally after a successful post, in the same "yyyy-MM-dd HH:mm:ss"
     * form as their createDate fields.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

    /**
     * Stores the course id under "id", which initArguments reads back.
     */
    public static CourseTalkListFragment getInstance(String id) {
        CourseTalkListFragment fragment = new CourseTalkListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initArguments(Bundle arguments) {// 根据传递的参数进行相应的业务初始化
        id = arguments.getString("id", "");
    }

    @Override
    public RecyclerView.LayoutManager initLayoutManager() {
        return new LinearLayoutManager(mActivity);
    }

    @Override
    public BaseQuickAdapter<CourseTalkList, BaseViewHolder> initAdapter() {
        // The adapter is built over dataList itself, so the event handlers can change dataList and
        // then notify the adapter.
        CourseTalkListAdapter mAdapter = new CourseTalkListAdapter(0, dataList);
        mAdapter.setOnItemChildClickListener(this);
        // Receives taps on a single reply inside a comment, handled by onCourseTalkReply.
        mAdapter.setOnCourseTalkReplyListener(this);
        return mAdapter;
    }

    protected View headerView;

    @Override
    public void initHeaderView(BaseQuickAdapter<CourseTalkList, BaseViewHolder> adapter) {
        // Removes the previous header first so that re-initialisation never adds a second one.
        if (headerView != null) {
            adapter.removeHeaderView(headerView);
            headerView = null;
        }
        headerView = View.inflate(mActivity, R.layout.fragment_course_talk_info_header, null);
        tv_talk_count = (TextView) headerView.findViewById(R.id.tv_talk_count);
        iv_add_talk = (ImageView) headerView.findViewById(R.id.iv_add_talk);
        iv_add_talk.setOnClickListener(v -> {
            if (!FastClickUtil.isFastClick()) {
                addTalk();
            }
        });
        // Called only after tv_talk_count is found, so the header shows whatever count is already
        // known.
        setTalkCount(talkCount);
        adapter.addHeaderView(headerView);
    }

    protected TextView tv_talk_count;
    protected ImageView iv_add_talk;

    public void setTalkCount(int count) {
        talkCount = count;
        if (tv_talk_count != null) {
            tv_talk_count.setText(API.getFormatCount(talkCount));
        }
    }

    private View bottomView;
    private UserAvatarView iv_user_avatar;
    private TextView tv_content_add;

    @Override
    public void initBottomView() {
        // Replaces any earlier bottom bar in the same way the header is replaced.
        if (bottomView != null) {
            bottomLayout.removeView(bottomView);
            bottomView = null;
        }
        bottomView = View.inflate(mActivity, R.layout.fragment_course_talk_list_bottom, null);
        iv_user_avatar = (UserAvatarView) bottomView.findViewById(R.id.iv_user_avatar);
        setUserAvatar();
        tv_content_add = (TextView) bottomView.findViewById(R.id.tv_content_add);
        tv_content_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!FastClickUtil.isFastClick()) {
                    addTalk();
                }
            }
        });
        bottomLayout.addView(bottomView);
    }

    private void setUserAvatar() {
        if (iv_user_avatar != null) {
            // A logged-in user sees the stored avatar, sex and VIP values; otherwise an empty
            // avatar is shown.
            if (isLogin()) {
                iv_user_avatar.setUserAvatarPhoto(
                        (String) SpUtils.getData(mActivity, "user_avatar", ""),
                        (String) SpUtils.getData(mActivity, "user_sex", ""),
                        (String) SpUtils.getData(mActivity, "user_is_vip", ""));
            } else {
                iv_user_avatar.setUserAvatarEmpty();
            }
        }
    }

    @Override
    public PullToRefreshPresenter initPresenter() {
        return new CourseTalkListPresenter();
    }

    public void addTalk() {
        if (isLogin()) {
            // The dialog hands the entered text back as obj[0], and the presenter posts it for
            // this course; -1 is passed to showAddTalkDialog.
            new AddReplyDialog(mActivity, (type, obj) -> {
                String content = (String) obj[0];
                ((CourseTalkListPresenter) mPresenter).addTalk(id, content);
            }).showAddTalkDialog(-1);
        } else {
            toLoginActivity();
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // The fast-click guard runs before the login check, so a rapid second tap does nothing at
        // all.
        if (!FastClickUtil.isFastClick()) {
            final CourseTalkList item = dataList.get(position);
            if (isLogin()) {
                switch (view.getId()) {
                    case R.id.tv_praise_count:
                        ((CourseTalkListPresenter) mPresenter).addPraise(item);
                        break;
                    case R.id.tv_reply_count:
                        // Opens a reply box for the tapped comment, with the commenter's name
                        // passed as the target; the presenter's success ends in addReplySuccess
                        // with three arguments.
                        new AddReplyDialog(mActivity, (type, obj) -> {
                            String content = (String) obj[0];
                            ((CourseTalkListPresenter) mPresenter).addReply(item, content);
                        }).showAddReplyDialog(position, item.userName);
                        break;
                }
            } else {
                toLoginActivity();
            }
        }
    }

    @Override
    public void onCourseTalkReply(CourseTalkList item, CourseReplyList reply) {
        if (isLogin()) {
            // Replying to a reply rather than a comment passes -2 and the reply author's name;
            // success ends in the four-argument addReplySuccess.
            new AddReplyDialog(mActivity, (type, obj) -> {
                String content = (String) obj[0];
                ((CourseTalkListPresenter) mPresenter).addReply(item, reply, content);
            }).showAddReplyDialog(-2, reply.fromName);
        } else {
            toLoginActivity();
        }
    }

    @Override
    public String setUrl() {
        return API.leaveMsgList;
    }

    @Override
    public Map<String, String> setParams() {
        // For example, page 2 sends courseId=id, currentUserId, pageNo=2 and pageSize=20;
        // currentUserId ties the response to the logged-in user, which is why a login event
        // reloads.
        Map<String, String> params = API.getParams("courseId", id);
        params.put("currentUserId", API.getUserId());
        params.put("pageNo", "" + pageindex);
        params.put("pageSize", "" + getPageSize());
        return params;
    }

    /**
     * Overridable page size, used both in the request and, by CourseTalkInfoFragment, as its
     * footer threshold and list cap.
     */
    protected int getPageSize() {
        return 20;
    }

    @Override
    public List<CourseTalkList> filterResponse(String response) {
        AtyUtils.i("课程留言列表", response);
        // The response parses to a list whose first element carries both the total count and this
        // page of comments; null is returned when filterJson rejects the body or nothing parses.
        if (API.filterJson(response)) {
            List<CourseTalkListCount> datas = API.parseJson(response, CourseTalkListCount.class);
            if (datas != null && datas.size() > 0) {
                CourseTalkListCount data = datas.get(0);
                // The header count is refreshed as a side effect of every page load.
                setTalkCount(data.leaveMsgCount);
                return data.leaveMsgList;
            }
        }
        return null;
    }

    @Override
    protected String getEmptyMsg() {
        return "竟无评论 立即拿下";
    }

    @Override
    protected int getEmptyImage() {
        return R.drawable.empty_talk_add;
    }

    @Override
    public void addTalkSuccess(String courseId, String id, String content) {
        // Builds the new comment locally from the stored user profile, so it can show at once: not
        // pinned, with zero reply and praise counts and an empty reply list.
        CourseTalkList item = new CourseTalkList();
        item.id = id;
        item.userId = (String) SpUtils.getData(mActivity, "user_id", "");
        item.photo = (String) SpUtils.getData(mActivity, "user_avatar", "");
        item.userName = (String) SpUtils.getData(mActivity, "user_nick_name", "");
        item.topFlag = "0";
        item.createDate = dateFormat.format(new Date());
        item.userMsg = content;
        item.userMsgReplyCount = 0;
        item.userMsgThumbCount = 0;
        item.thumbFlag = false;
        item.leaveMsgReplyList = new ArrayList<>();
        // Posted as type 11 with the course id; handlers prepend it only where the course id
        // matches.
        BusProvider.getInstance().post(new CourseEvent(11, courseId, item, content));
    }

    @Override
    public void addReplySuccess(String id, CourseTalkList item, String content) {
        // Type 31 is a reply to a comment; the id becomes the new reply's id and the content
        // becomes its text.
        BusProvider.getInstance().post(new CourseEvent(31, id, item, content));
    }

    @Override
    public void addReplySuccess(String id, CourseTalkList item, CourseReplyList reply, String content) {
        // Type 34 also carries the reply being answered, so the new reply records that reply's
        // author and text.
        BusProvider.getInstance().post(new CourseEvent(34, id, item, reply, content));
    }

    @Override
    public void addPraiseSuccess(CourseTalkList item, boolean isPraise) {
        // Type 32 marks a praise and 33 removes it; the id is left empty because matching uses the
        // item's own id.
        BusProvider.getInstance().post(new CourseEvent(isPraise ? 32 : 33, "", item, ""));
    }

    @Subscribe
    public void updateLoginEvent(LoginEvent event) {
        // Logging in or out changes the avatar and the currentUserId parameter, so both the bar
        // and the list are refreshed.
        setUserAvatar();
        refresh();
    }

    @Subscribe
    public void updateCourseTalkEvent(CourseEvent event) {
        // A new comment is prepended only for this course; unlike CourseTalkInfoFragment, this
        // handler does not change talkCount.
        if (event.type == 11) {
            if (TextUtils.equals(event.id, id)) {
                dataList.add(0, event.item);
                adapter.setNewData(dataList);
            }
        } else if (event.type >= 31 && event.type <= 40) {
            // With nothing loaded there is no comment to patch.
            if (dataList.size() == 0) {
                return;
            }
            CourseTalkList data = null;
            // Linear search for the first loaded comment whose id matches the event's item; events
            // for comments not on screen are ignored.
            for (int i = 0; i < dataList.size(); i++) {
                CourseTalkList item = dataList.get(i);
                if (TextUtils.equals(item.id, event.item.id)) {
                    data = item;
                    break;
                }
            }
            if (data == null) {
                return;
            }
            switch (event.type) {
                case 31:
                    data.userMsgReplyCount++;
                    if (data.leaveMsgReplyList == null) {
                        data.leaveMsgReplyList = new ArrayList<>();
                    }
                    // If the last reply already has the same text as the new content, it is
                    // removed first, so the new reply replaces it instead of appearing twice.
                    if (data.leaveMsgReplyList.size() > 0) {
                        if (TextUtils.equals(data.leaveMsgReplyList.get(data.leaveMsgReplyList.size() - 1).userMsg, event.content)) {
                            data.leaveMsgReplyList.remove(data.leaveMsgReplyList.size() - 1);
                        }
                    }
                    // A reply to a comment has no quoted reply, so the four quoted fields are left
                    // empty.
                    data.leaveMsgReplyList.add(new CourseReplyList(event.id,
                            (String) SpUtils.getData(mActivity, "user_id", ""),
                            (String) SpUtils.getData(mActivity, "user_avatar", ""),
                            (String) SpUtils.getData(mActivity, "user_nick_name", ""),
                            event.content, "", "", "", "", dateFormat.format(new Date())));
                    break;
                case 32:
                    data.userMsgThumbCount++;
                    data.thumbFlag = true;
                    // Copies the praise id from the event's item, so a later toggle can refer to
                    // it.
                    data.thumbId = event.item.thumbId;
                    break;
                case 33:
                    data.userMsgThumbCount--;
                    data.thumbFlag = false;
                    data.thumbId = event.item.thumbId;
                    break;
                case 34:
                    data.userMsgReplyCount++;
                    if (data.leaveMsgReplyList == null) {
                        data.leaveMsgReplyList = new ArrayList<>();
                    }
                    // The quoted fields come from the reply being answered: its author id, image,
                    // name and text.
                    data.leaveMsgReplyList.add(new CourseReplyList(event.id,
                            (String) SpUtils.getData(mActivity, "user_id", ""),
                            (String) SpUtils.getData(mActivity, "user_avatar", ""),
                            (String) SpUtils.getData(mActivity, "user_nick_name", ""),
                            event.content, event.reply.fromId,
                            event.reply.fromImg, event.reply.fromName, event.reply.fromContent, dateFormat.format(new Date())));
                    break;
            }
            // Items were changed in place, so the whole list is redrawn.
            adapter.notifyDataSetChanged();
        }
    }
}
