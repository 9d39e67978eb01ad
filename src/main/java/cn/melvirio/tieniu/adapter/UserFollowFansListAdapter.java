/*
 * Binds each follow or fan entry to a row showing the friend's avatar, name and signature, and
 * turns a row tap into a launch of UserDetailsActivity with the friend's id. The avatar widget
 * receives the photo, sex and VIP flag together. The follow icon picks its image from focusFlag,
 * but it is only registered for the library's child-click dispatch, so the actual follow action
 * belongs to whichever OnItemChildClickListener the owning screen sets.
 */
package cn.melvirio.tieniu.adapter;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.bean.UserFollowFansList;
import cn.melvirio.tieniu.net.API;
import cn.melvirio.tieniu.ui.third.activity.UserDetailsActivity;
import cn.melvirio.tieniu.utils.FastClickUtil;
import cn.melvirio.tieniu.widget.UserAvatarView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class UserFollowFansListAdapter extends BaseQuickAdapter<UserFollowFansList, BaseViewHolder> {

    private int type;

    public UserFollowFansListAdapter(int layoutResId, @Nullable List<UserFollowFansList> data, int type) {
        // A layout id of 0 selects the default row layout; any other id replaces it.
        super(layoutResId == 0 ? R.layout.item_user_follow_fans_list : layoutResId, data);
        this.type = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, UserFollowFansList item) {
        UserAvatarView iv_user_avatar = helper.getView(R.id.iv_user_avatar);
        TextView tv_user_name = helper.getView(R.id.tv_user_name);
        TextView tv_user_autograph = helper.getView(R.id.tv_user_autograph);
        ImageView iv_follow = helper.getView(R.id.iv_follow);
        iv_user_avatar.setUserAvatarPhoto(item.friendPhoto, item.friendSex, item.vipFlag);
        tv_user_name.setText(item.friendName);
        tv_user_autograph.setText(item.friendUserSign);
        iv_follow.setVisibility(TextUtils.equals(API.getUserId(), item.friendId) ? View.GONE : View.VISIBLE);
        // focusFlag "1" picks the cancel-follow icon; any other value, null included, picks the
        // add-follow icon.
        iv_follow.setImageResource(TextUtils.equals(item.focusFlag, "1") ? R.drawable.icon_follow_cancel : R.drawable.icon_follow_add);
        iv_follow.setVisibility(View.GONE);
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The screen opens only when FastClickUtil.isFastClick() returns false.
                if (!FastClickUtil.isFastClick()) {
                    mContext.startActivity(new Intent(mContext, UserDetailsActivity.class)
                            .putExtra("id", item.friendId));
                }
            }
        });
        // Sends taps on iv_follow to the adapter's child-click listener instead of handling them
        // here.
        helper.addOnClickListener(R.id.iv_follow);
    }
}
