/*
 * Binds promoted-user rows with avatar, name and the date they were added.
 */
package cn.melvirio.tieniu.adapter;

import android.support.annotation.Nullable;

import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.bean.PromoteUserList;
import cn.melvirio.tieniu.widget.UserAvatarView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 推广用户的适配器
 */

public class PromoteUserListAdapter extends BaseQuickAdapter<PromoteUserList, BaseViewHolder> {

    public PromoteUserListAdapter(int layoutResId, @Nullable List<PromoteUserList> data) {
        // A layoutResId of 0 selects the default promoted-user row layout.
        super(layoutResId == 0 ? R.layout.item_promote_user_list : layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PromoteUserList item) {
        UserAvatarView iv_user_avatar = helper.getView(R.id.iv_user_avatar);
        // The avatar view takes photo, sex and VIP flag together, the same call the order and
        // praise-message adapters use.
        iv_user_avatar.setUserAvatarPhoto(item.photo, item.sex, item.vipFlag);
        helper.setText(R.id.tv_user_name, item.name);
        helper.setText(R.id.tv_add_time, item.createDate);
    }

}
