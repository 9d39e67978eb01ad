/*
 * Binds system-message rows: an unread dot, the sender's avatar, name and time, the message text
 * and an optional image. Tapping the avatar opens UserDetailsActivity for the sender, and
 * FastClickUtil filters out repeated quick taps.
 */
package cn.melvirio.tieniu.adapter;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.aframework.app.AfApplication;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.bean.SysMessageList;
import cn.melvirio.tieniu.ui.third.activity.UserDetailsActivity;
import cn.melvirio.tieniu.utils.FastClickUtil;
import cn.melvirio.tieniu.widget.UserAvatarView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class SysMessageListAdapter extends BaseQuickAdapter<SysMessageList, BaseViewHolder> {

    public SysMessageListAdapter(int layoutResId, @Nullable List<SysMessageList> data) {
        super(layoutResId == 0 ? R.layout.item_sys_message_list : layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final SysMessageList item) {
        ImageView iv_dot = (ImageView) helper.getView(R.id.iv_dot);
        UserAvatarView iv_user_avatar = (UserAvatarView) helper.getView(R.id.iv_user_avatar);
        TextView tv_user_name = (TextView) helper.getView(R.id.tv_user_name);
        TextView tv_msg_time = (TextView) helper.getView(R.id.tv_msg_time);
        TextView tv_msg_content = (TextView) helper.getView(R.id.tv_msg_content);
        ImageView iv_msg_image = (ImageView) helper.getView(R.id.iv_msg_image);
        // The unread dot is hidden only when readFlag is exactly "1"; any other value, including
        // null, shows it.
        iv_dot.setVisibility(TextUtils.equals(item.readFlag, "1") ? View.GONE : View.VISIBLE);
        iv_user_avatar.setUserAvatarPhoto(item.photo, item.sex, item.vipFlag);
        tv_user_name.setText(item.name);
        tv_msg_time.setText(item.createDate);
        tv_msg_content.setText(item.msgInfo);
        // The image view is hidden for a null or empty msgImg, but the loader is still called, and
        // the concatenation turns null into "null".
        iv_msg_image.setVisibility(TextUtils.isEmpty(item.msgImg) ? View.GONE : View.VISIBLE);
        AfApplication.imageLoader.loadImage(item.msgImg + "", iv_msg_image);
        iv_user_avatar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!FastClickUtil.isFastClick()) {
                    // The sender's uid is passed under the "id" extra, taken from the item this
                    // row was bound with.
                    mContext.startActivity(new Intent(mContext, UserDetailsActivity.class).putExtra("id", item.uid));
                }
            }
        });
    }

}
