/*
 * Binds one course discussion comment: avatar, name, pinned tag, a MM-dd date, the message, the
 * formatted reply and praise counts, and a praise icon chosen by thumbFlag. Replies appear in a
 * nested RecyclerView that gets a fresh CourseReplyListAdapter on each bind. Taps on the two
 * counts go to the host's child-click listener rather than being handled here. An avatar tap opens
 * UserDetailsActivity with the commenter's id.
 */
package cn.melvirio.tieniu.adapter;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.bean.CourseReplyList;
import cn.melvirio.tieniu.bean.CourseTalkList;
import cn.melvirio.tieniu.net.API;
import cn.melvirio.tieniu.ui.third.activity.UserDetailsActivity;
import cn.melvirio.tieniu.utils.FastClickUtil;
import cn.melvirio.tieniu.widget.UserAvatarView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class CourseTalkListAdapter extends BaseQuickAdapter<CourseTalkList, BaseViewHolder> {

    public CourseTalkListAdapter(int layoutResId, @Nullable List<CourseTalkList> data) {
        super(layoutResId == 0 ? R.layout.item_course_talk_list : layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CourseTalkList item) {
        UserAvatarView iv_user_avatar = helper.getView(R.id.iv_user_avatar);
        TextView tv_user_name = helper.getView(R.id.tv_user_name);
        TextView tv_top = helper.getView(R.id.tv_top);
        TextView tv_add_time = helper.getView(R.id.tv_add_time);
        TextView tv_praise_count = helper.getView(R.id.tv_praise_count);
        TextView tv_reply_count = helper.getView(R.id.tv_reply_count);
        TextView tv_content = helper.getView(R.id.tv_content);
        RecyclerView rv_reply = helper.getView(R.id.rv_reply);
        iv_user_avatar.setUserAvatarPhoto(item.photo, item.sex, item.vipFlag);
        tv_user_name.setText(item.userName);
        // Only topFlag "1" shows the pinned tag.
        tv_top.setVisibility(TextUtils.equals(item.topFlag, "1") ? View.VISIBLE : View.GONE);
        tv_add_time.setText(AtyUtils.getFormatData(item.createDate, "MM-dd"));
        tv_content.setText(item.userMsg);
        // Both counts go through API.getFormatCount rather than being shown as raw numbers.
        tv_reply_count.setText(API.getFormatCount(item.userMsgReplyCount));
        tv_praise_count.setText(API.getFormatCount(item.userMsgThumbCount));
        tv_praise_count.setCompoundDrawablesWithIntrinsicBounds(item.thumbFlag ? R.drawable.topic_talk_praise_selected : R.drawable.topic_talk_praise_normal, 0, 0, 0);
        // The layout manager is set on every bind, before any adapter is attached.
        rv_reply.setLayoutManager(new LinearLayoutManager(mContext));
        // A null or empty reply list hides the nested list. Otherwise a new adapter with the
        // default reply layout replaces whatever the recycled holder held.
        if (item.leaveMsgReplyList != null && item.leaveMsgReplyList.size() > 0) {
            CourseReplyListAdapter mAdapter = new CourseReplyListAdapter(0, item.leaveMsgReplyList);
            mAdapter.setOnItemClickListener((adapter, view, position) -> {
            });
            rv_reply.setAdapter(mAdapter);
            rv_reply.setVisibility(View.VISIBLE);
        } else {
            rv_reply.setVisibility(View.GONE);
        }
        // Registering these child ids makes BaseQuickAdapter deliver their taps, with the row
        // position, to the OnItemChildClickListener set by the host.
        helper.addOnClickListener(R.id.tv_reply_count);
        helper.addOnClickListener(R.id.tv_praise_count);
        iv_user_avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!FastClickUtil.isFastClick()) {
                    mContext.startActivity(new Intent(mContext, UserDetailsActivity.class).putExtra("id", item.userId));
                }
            }
        });
    }

    /**
     * Callback carrying a top-level comment together with one of its replies;
     * setOnCourseTalkReplyListener stores a single instance.
     */
    public interface OnCourseTalkReplyListener {
        void onCourseTalkReply(CourseTalkList courseTalk, CourseReplyList courseReply);
    }

    private OnCourseTalkReplyListener onCourseTalkReplyListener;

    public void setOnCourseTalkReplyListener(OnCourseTalkReplyListener onCourseTalkReplyListener) {
        this.onCourseTalkReplyListener = onCourseTalkReplyListener;
    }
}
