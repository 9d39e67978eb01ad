/*
 * Shows the first page of one course's comments inside another screen, with a footer that opens
 * the full comment list. It reuses CourseTalkListFragment's request, parsing and header, but turns
 * off pull-to-refresh and load-more, so only one page of up to getPageSize() items is ever
 * fetched. setTalkCount also writes the total as a superscript into a label supplied through
 * setTv, and shows the footer only when the total exceeds one page. Bus events from adding
 * comments, replies or praises patch the loaded items in place instead of reloading, and a new
 * comment is prepended while the list stays capped at one page.
 */
package cn.melvirio.tieniu.ui.first.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.SpUtils;
import cn.melvirio.aframework.utils.SpannableStringUtils;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.bean.CourseReplyList;
import cn.melvirio.tieniu.bean.CourseTalkList;
import cn.melvirio.tieniu.event.CourseEvent;
import cn.melvirio.tieniu.event.LoginEvent;
import cn.melvirio.tieniu.net.API;
import cn.melvirio.tieniu.ui.third.activity.CircleDynamicTalkListActivity;
import cn.melvirio.tieniu.utils.FastClickUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Date;

/**
 * 课程留言
 */
public class CourseTalkInfoFragment extends CourseTalkListFragment {

    /**
     * External label set through setTv; while it is null only the header count is updated, and a
     * label set later shows nothing until the next setTalkCount call.
     */
    private TextView tv;
    private RelativeLayout footerView;

    public void setTv(TextView tv) {
        this.tv = tv;
    }

    @Override
    public void setTalkCount(int count) {
        super.setTalkCount(count);
        if (tv != null) {
            // Builds "评论" followed by API.getFormatCount(count), shrunk to 0.75 size and raised as
            // a superscript.
            tv.setText(SpannableStringUtils.getBuilder("评论")
                    .append(API.getFormatCount(count))
                    .setProportion(0.75f)
                    .setSuperscript()
                    .create());
        }
        if (footerView != null) {
            // The footer shows only when there are more comments than fit on one page: with a page
            // size of 20, a count of 21 shows it and 20 hides it.
            footerView.setVisibility(count > getPageSize() ? View.VISIBLE : View.GONE);
        }
    }

    public static CourseTalkInfoFragment getInstance(String id) {
        CourseTalkInfoFragment fragment = new CourseTalkInfoFragment();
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
    protected int getPageSize() {
        // Besides sizing the request, this value is the footer threshold and the cap on dataList
        // when new comments arrive by event.
        return 20;
    }

    @Override
    protected void initListener() {
        // Both refresh and load-more are off, so the embedded list never pages; the footer is the
        // only route to the remaining comments.
        setEnableRefreshLoadMore(false, false);
    }

    @Override
    public void initHeaderView(BaseQuickAdapter<CourseTalkList, BaseViewHolder> adapter) {
        super.initHeaderView(adapter);
        // In this embedded view the header's add button is made visible so a comment can be added
        // without opening the full list.
        iv_add_talk.setVisibility(View.VISIBLE);
    }

    @Override
    public void initFooterView(BaseQuickAdapter<CourseTalkList, BaseViewHolder> adapter) {
        // Removes any footer from an earlier call so that repeated initialisation never stacks two
        // footers on the adapter.
        if (footerView != null) {
            adapter.removeFooterView(footerView);
            footerView = null;
        }
        footerView = new RelativeLayout(mActivity);
        TextView tv = new TextView(mActivity);
        tv.setText("查看更多评论 >");
        tv.setTextSize(16);
        tv.setTextColor(ContextCompat.getColor(mActivity, R.color.colorTextMore));
        tv.setGravity(Gravity.CENTER);
        // A width of -1 is match_parent, and the height is 64dp converted to pixels for the
        // current screen.
        footerView.addView(tv, new RelativeLayout.LayoutParams(-1, AtyUtils.dip2px(mActivity, 64)));
        footerView.setOnClickListener(v -> {
            if (!FastClickUtil.isFastClick()) {
                // Passes the course id and a type of 1 to the full comment list screen; the
                // fast-click check stops a double tap from opening it twice.
                startActivity(new Intent(mActivity, CircleDynamicTalkListActivity.class).putExtra("id", id).putExtra("type", 1));
            }
        });
        adapter.addFooterView(footerView);
        // Sets the initial visibility from the count known so far; setTalkCount corrects it once
        // the server response arrives.
        footerView.setVisibility(talkCount > getPageSize() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void initBottomView() {

    }

    @Override
    @Subscribe
    public void updateLoginEvent(LoginEvent event) {
        // Reloads only; with no bottom bar there is no avatar to update.
        refresh();
    }

    @Override
    @Subscribe
    public void updateCourseTalkEvent(CourseEvent event) {
        // Type 11 is posted by addTalkSuccess for a new top-level comment, and it applies only
        // when the event's course id matches this one.
        if (event.type == 11) {
            if (TextUtils.equals(event.id, id)) {
                dataList.add(0, event.item);
                // Keeps the list at one page: with 20 items loaded, the new one makes 21, so the
                // last item is dropped to leave 20.
                if (dataList.size() > getPageSize()) {
                    dataList.remove(dataList.size() - 1);
                }
                adapter.setNewData(dataList);
                // Raising the total can reveal the footer, for example going from 20 to 21.
                setTalkCount(talkCount + 1);
            }
        } else if (event.type >= 31 && event.type <= 40) {
            if (dataList.size() == 0) {
                return;
            }
            CourseTalkList data = null;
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
                    if (data.leaveMsgReplyList.size() > 0) {
                        // If the last reply already has the same text as the new content, it is
                        // removed first, so the new reply replaces it instead of appearing twice.
                        if (TextUtils.equals(data.leaveMsgReplyList.get(data.leaveMsgReplyList.size() - 1).userMsg, event.content)) {
                            data.leaveMsgReplyList.remove(data.leaveMsgReplyList.size() - 1);
                        }
                    }
                    data.leaveMsgReplyList.add(new CourseReplyList(event.id,
                            (String) SpUtils.getData(mActivity, "user_id", ""),
                            (String) SpUtils.getData(mActivity, "user_avatar", ""),
                            (String) SpUtils.getData(mActivity, "user_nick_name", ""),
                            event.content, "", "", "", "", dateFormat.format(new Date())));
                    break;
                case 32:
                    data.userMsgThumbCount++;
                    data.thumbFlag = true;
                    break;
                case 33:
                    data.userMsgThumbCount--;
                    data.thumbFlag = false;
                    break;
                case 34:
                    data.userMsgReplyCount++;
                    if (data.leaveMsgReplyList == null) {
                        data.leaveMsgReplyList = new ArrayList<>();
                    }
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
