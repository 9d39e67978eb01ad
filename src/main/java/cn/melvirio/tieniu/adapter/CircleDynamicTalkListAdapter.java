/*
 * Binds each comment of a circle dynamic: author avatar, name, time, text, formatted reply and
 * praise counts, a praise icon, a pinned mark and a nested list of its replies. Taps on the reply
 * count, praise count and more icon are registered as child clicks for whoever listens on this
 * adapter. The avatar opens the author's UserDetailsActivity. A tap on a nested reply is passed,
 * with its parent comment, to the listener set through setOnCircleDynamicTalkReplyListener.
 */
package cn.melvirio.tieniu.adapter;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.bean.CircleDynamicReplyList;
import cn.melvirio.tieniu.bean.CircleDynamicTalkList;
import cn.melvirio.tieniu.net.API;
import cn.melvirio.tieniu.ui.third.activity.UserDetailsActivity;
import cn.melvirio.tieniu.utils.FastClickUtil;
import cn.melvirio.tieniu.widget.UserAvatarView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 圈子动态评论列表
 */
public class CircleDynamicTalkListAdapter extends BaseQuickAdapter<CircleDynamicTalkList, BaseViewHolder> {

    public CircleDynamicTalkListAdapter(int layoutResId, @Nullable List<CircleDynamicTalkList> data) {
        // A layoutResId of 0 selects the default comment row layout.
        super(layoutResId == 0 ? R.layout.item_circle_dynamic_talk_list : layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final CircleDynamicTalkList item) {
        // Header rows are subtracted from the layout position so the index matches mData. The
        // divider's visibility then follows whether this is the last comment; with one header and
        // five comments, only layout position 5 matches.
        helper.setGone(R.id.line_bottom, helper.getLayoutPosition() - getHeaderLayoutCount() == mData.size() - 1);
        UserAvatarView iv_user_avatar = helper.getView(R.id.iv_user_avatar);
        TextView tv_user_name = helper.getView(R.id.tv_user_name);
        TextView tv_add_time = helper.getView(R.id.tv_add_time);
        TextView tv_praise_count = helper.getView(R.id.tv_praise_count);
        TextView tv_reply_count = helper.getView(R.id.tv_reply_count);
        TextView tv_content = helper.getView(R.id.tv_content);
        RecyclerView rv_reply = helper.getView(R.id.rv_reply);
        iv_user_avatar.setUserAvatarPhoto(item.photo, item.sex, item.vipFlag);
        tv_user_name.setText(item.name);
        tv_add_time.setText(item.msgDate);
        tv_content.setText(item.msgInfo);
        tv_reply_count.setText(API.getFormatCount(item.msgReplyCount));
        tv_praise_count.setText(API.getFormatCount(item.msgThumbCount));
        // The praise icon goes on the right side of the count: thumbFlag "1" picks the selected
        // drawable, and any other value or null picks the normal one.
        tv_praise_count.setCompoundDrawablesWithIntrinsicBounds(0, 0, TextUtils.equals(item.thumbFlag, "1") ? R.drawable.topic_talk_praise_selected : R.drawable.topic_talk_praise_normal, 0);
        // A new layout manager and, below, a new reply adapter are created on every bind, so a
        // recycled row never keeps another comment's replies.
        rv_reply.setLayoutManager(new LinearLayoutManager(mContext));
        if (item.msgReplyList != null && item.msgReplyList.size() > 0) {
            // The click's position indexes this comment's msgReplyList, so the listener gets the
            // comment and the exact reply tapped. With no listener set, the tap does nothing.
            CircleDynamicReplyListAdapter mAdapter = new CircleDynamicReplyListAdapter(0, item.msgReplyList);
            mAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    if (!FastClickUtil.isFastClick()) {
                        if (onCircleDynamicTalkReplyListener != null) {
                            onCircleDynamicTalkReplyListener.onCircleDynamicTalkReply(item, item.msgReplyList.get(position));
                        }
                    }
                }
            });
            rv_reply.setAdapter(mAdapter);
            rv_reply.setVisibility(View.VISIBLE);
        } else {
            // A comment with a null or empty reply list hides the nested list entirely.
            rv_reply.setVisibility(View.GONE);
        }
        helper.addOnClickListener(R.id.tv_reply_count);
        helper.addOnClickListener(R.id.tv_praise_count);
        // Errors from this step and the next are printed and swallowed, so the avatar click below
        // is still bound.
        try {
            helper.setGone(R.id.tv_top, TextUtils.equals(item.msgTopFlag, "1"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            helper.addOnClickListener(R.id.iv_more);
        } catch (Exception e) {
            e.printStackTrace();
        }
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
     * Optional receiver for reply taps; it is read at tap time, so it can be set after rows are
     * bound.
     */
    private OnCircleDynamicTalkReplyListener onCircleDynamicTalkReplyListener;

    public void setOnCircleDynamicTalkReplyListener(OnCircleDynamicTalkReplyListener onCircleDynamicTalkReplyListener) {
        this.onCircleDynamicTalkReplyListener = onCircleDynamicTalkReplyListener;
    }

    public interface OnCircleDynamicTalkReplyListener {

        void onCircleDynamicTalkReply(CircleDynamicTalkList talk, CircleDynamicReplyList reply);
    }
}
