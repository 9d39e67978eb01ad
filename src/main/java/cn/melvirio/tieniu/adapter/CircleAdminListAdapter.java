/*
 * Binds each CircleAdminList item to a row that shows only the admin's avatar, built from photo,
 * sex and vipFlag by UserAvatarView.
 */
package cn.melvirio.tieniu.adapter;

import android.support.annotation.Nullable;

import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.bean.CircleAdminList;
import cn.melvirio.tieniu.widget.UserAvatarView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class CircleAdminListAdapter extends BaseQuickAdapter<CircleAdminList, BaseViewHolder> {
    public CircleAdminListAdapter(int layoutResId, @Nullable List<CircleAdminList> data) {
        // A layoutResId of 0 selects item_circle_admin_list; the layout must hold a UserAvatarView
        // with id iv_user_avatar or the cast fails.
        super(layoutResId == 0 ? R.layout.item_circle_admin_list : layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CircleAdminList item) {
        UserAvatarView iv_user_avatar = (UserAvatarView) helper.getView(R.id.iv_user_avatar);
        iv_user_avatar.setUserAvatarPhoto(item.photo, item.sex, item.vipFlag);
    }

}
