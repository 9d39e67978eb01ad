/*
 * Binds each invited-user row: an avatar built from photo, sex and VIP flag, the user's name, and
 * createDate shown as stored. No click handling is attached.
 */
package cn.melvirio.tieniu.adapter;

import android.support.annotation.Nullable;

import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.bean.InviteUserList;
import cn.melvirio.tieniu.widget.UserAvatarView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class InviteUserListAdapter extends BaseQuickAdapter<InviteUserList, BaseViewHolder> {

    public InviteUserListAdapter(int layoutResId, @Nullable List<InviteUserList> data) {
        // A layoutResId of 0 falls back to the default invite layout.
        super(layoutResId == 0 ? R.layout.item_invite_user_list : layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, InviteUserList item) {
        UserAvatarView iv_user_avatar = helper.getView(R.id.iv_user_avatar);
        iv_user_avatar.setUserAvatarPhoto(item.photo, item.sex, item.vipFlag);
        helper.setText(R.id.tv_user_name, item.name);
        helper.setText(R.id.tv_add_time, item.createDate);
    }

}
