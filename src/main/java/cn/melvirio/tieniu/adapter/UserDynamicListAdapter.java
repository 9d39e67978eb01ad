/*
 * Binds a user's circle activity into a list of two kinds: type 1 is a full post card and type 2
 * is a reply the user wrote, shown with a preview of the parent post. Post cards keep each item's
 * text-expansion state and measured line count on the item itself, so that a recycled row can
 * restore them. Image taps open a full-screen image viewer. Tapping the body opens the post detail
 * screen. The action buttons are registered as child clicks, which BaseQuickAdapter forwards to
 * whatever item-child click listener the hosting screen sets.
 */
package cn.melvirio.tieniu.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.aframework.app.AfApplication;
import cn.melvirio.aframework.utils.SpannableStringUtils;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.bean.UserDynamicList;
import cn.melvirio.tieniu.net.API;
import cn.melvirio.tieniu.ui.third.activity.CircleDynamicDetailsActivity;
import cn.melvirio.tieniu.widget.MaxLineTextView;
import cn.melvirio.tieniu.widget.UserAvatarView;
import cn.melvirio.wximageselector.ShowBigImageListActivity;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.NineGridView;
import com.lzy.ninegrid.NineGridViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class UserDynamicListAdapter extends BaseMultiItemQuickAdapter<UserDynamicList, BaseViewHolder> {

    public UserDynamicListAdapter(List<UserDynamicList> data) {
        super(data);
        // Type 1 uses the full post layout and type 2 the reply layout; getItemType on each
        // UserDynamicList chooses one.
        addItemType(1, R.layout.item_circle_dynamic_list);
        addItemType(2, R.layout.item_circle_dynamic_talk_list2);
    }

    @Override
    protected void convert(BaseViewHolder helper, UserDynamicList item) {
        if (item.getItemType() == 1) {
            TextView tv_circle_name = helper.getView(R.id.tv_circle_name);
            View line_circle_name = helper.getView(R.id.line_circle_name);
            UserAvatarView iv_user_avatar = helper.getView(R.id.iv_user_avatar);// 头像
            TextView tv_user_name = helper.getView(R.id.tv_user_name);// 昵称
            TextView tv_circle_admin = helper.getView(R.id.tv_circle_admin);// 管理标签
            TextView tv_add_time = helper.getView(R.id.tv_add_time);// 添加时间
            TextView tv_dynamic_follow = helper.getView(R.id.tv_dynamic_follow);// 动态关注
            ImageView iv_dynamic_more = helper.getView(R.id.iv_dynamic_more);// 动态更多
            TextView tv_dynamic_title = helper.getView(R.id.tv_dynamic_title);// 动态标题
            MaxLineTextView mTextView = helper.getView(R.id.mTextView);// 动态内容
            NineGridView gv_image = helper.getView(R.id.gv_image);// 动态图片
            TextView tv_praise_count = helper.getView(R.id.tv_praise_count);// 点赞数量
            TextView tv_collect_count = helper.getView(R.id.tv_collect_count);// 收藏数量
            TextView tv_talk_count = helper.getView(R.id.tv_talk_count);// 评论数量
            TextView tv_share_count = helper.getView(R.id.tv_share_count);// 分享数量
            // The condition is the literal true, so the "from circle" label and its divider are
            // always hidden in this list, even though the label text is still set below.
            tv_circle_name.setVisibility(true ? View.GONE : View.VISIBLE);
            line_circle_name.setVisibility(true ? View.GONE : View.VISIBLE);
            tv_circle_name.setText(SpannableStringUtils.getBuilder("来自：")
                    .append(TextUtils.isEmpty(item.quanziTitle) ? "" : item.quanziTitle)
                    .setForegroundColor(ContextCompat.getColor(mContext, R.color.colorTextMore)).create());
            // For an anonymous post, the avatar shows the anonymous form, keeping only the VIP
            // flag, and the admin label is cleared and hidden so that a recycled row shows none.
            if (TextUtils.equals(item.postHideFlag, "1")) {
                iv_user_avatar.setUserAvatarAnonymous(item.vipFlag);
                tv_user_name.setText("匿名用户");
                tv_circle_admin.setText(null);
                tv_circle_admin.setVisibility(View.GONE);
            } else {
                iv_user_avatar.setUserAvatarPhoto(item.postUserPhoto, item.postUserSex, item.vipFlag);
                tv_user_name.setText(item.postUserName);
                tv_circle_admin.setText(item.postFlagLabel);
                tv_circle_admin.setVisibility(TextUtils.isEmpty(item.postFlagLabel) ? View.GONE : View.VISIBLE);
            }
            tv_add_time.setText(item.postDate);
            tv_dynamic_title.setText(item.postTitle);
            tv_dynamic_title.setVisibility(TextUtils.isEmpty(item.postTitle) ? View.GONE : View.VISIBLE);
            // The item's isShowAll and lineCount go into MaxLineTextView. The listener writes any
            // change back to those same fields, so the next bind of this item restores the
            // expanded or collapsed state instead of resetting it.
            mTextView.setText(item.quanziId, item.postInfo, item.isShowAll, item.lineCount);
            mTextView.setOnMaxLineTextViewListener(new MaxLineTextView.OnMaxLineTextViewListener() {
                @Override
                public void onShowAllSelected(boolean isSelected) {
                    item.isShowAll = isSelected;
                }

                @Override
                public void getLineCount(int lineCount) {
                    item.lineCount = lineCount;
                }

                @Override
                public void onClickTextView(View v) {
                    CircleDynamicDetailsActivity.startCircleDynamicDetailsActivity(mContext, item.id);
                }
            });
            // The nine-grid gets a new adapter on each bind built from getImageInfo. A tap passes
            // the tapped index as "page" together with the full postImgList. The cast needs
            // postImgList to be an ArrayList at run time, or it throws a ClassCastException.
            if (item.postImgList != null && item.postImgList.size() > 0) {
                gv_image.setAdapter(new NineGridViewAdapter(mContext, item.getImageInfo()) {
                    @Override
                    protected void onImageItemClick(Context context, NineGridView nineGridView, int index, List<ImageInfo> imageInfo) {
                        mContext.startActivity(new Intent(mContext, ShowBigImageListActivity.class)
                                .putExtra("page", index)
                                .putStringArrayListExtra("images", (ArrayList<String>) item.postImgList));
                    }
                });
                gv_image.setVisibility(View.VISIBLE);
            } else {
                gv_image.setVisibility(View.GONE);
            }
            tv_dynamic_follow.setVisibility(
                    TextUtils.equals(API.getUserId(), item.postUserId) ? View.GONE : TextUtils.equals(item.focusFlag, "1") ? View.GONE : View.VISIBLE);
            tv_dynamic_follow.setVisibility(View.GONE);// 不显示关注按钮
            tv_praise_count.setText(API.getFormatCount(item.postThumbCount));// 点赞数量
            // The praise and collect icons swap to their selected drawables when the item's flag
            // is "1", and every other value, null included, shows the normal drawable.
            tv_praise_count.setCompoundDrawablesWithIntrinsicBounds(
                    TextUtils.equals(item.thumbFlag, "1") ? R.drawable.dynamic_praise_selected : R.drawable.dynamic_praise_normal, 0, 0, 0);
            tv_collect_count.setText(API.getFormatCount(item.postShoucangCount));// 收藏数量
            tv_collect_count.setCompoundDrawablesWithIntrinsicBounds(
                    TextUtils.equals(item.shoucangFlag, "1") ? R.drawable.dynamic_collect_selected : R.drawable.dynamic_collect_normal, 0, 0, 0);
            tv_talk_count.setText(API.getFormatCount(item.postReplyCount));// 评论数量
            // These ids only register the views for child clicks. The actions for follow, more,
            // praise, collect, comment, share and address are handled by the adapter's item-child
            // click listener outside this class.
            helper.addOnClickListener(R.id.tv_dynamic_follow);
            helper.addOnClickListener(R.id.iv_dynamic_more);
            helper.addOnClickListener(R.id.tv_praise_count);
            helper.addOnClickListener(R.id.tv_collect_count);
            helper.addOnClickListener(R.id.tv_talk_count);
            helper.addOnClickListener(R.id.tv_share_count);
            helper.addOnClickListener(R.id.tv_dynamic_address);
        } else if (item.getItemType() == 2) {
            // A type 2 row shows the current user's reply: its author fields come from photo, name
            // and msgDate, and the parent post appears below as text and at most one image.
            UserAvatarView iv_user_avatar = helper.getView(R.id.iv_user_avatar);// 头像
            TextView tv_user_name = helper.getView(R.id.tv_user_name);// 昵称
            TextView tv_add_time = helper.getView(R.id.tv_add_time);// 添加时间
            ImageView iv_talk_more = helper.getView(R.id.iv_talk_more);
            TextView tv_talk_content = helper.getView(R.id.tv_talk_content);// 发帖回复
            TextView tv_dynamic_content = helper.getView(R.id.tv_dynamic_content);// 动态内容
            TextView tv_circle_name = helper.getView(R.id.tv_circle_name);// 圈名称，作者
            ImageView iv_dynamic_image = helper.getView(R.id.iv_dynamic_image);// 动态查看图片
            iv_user_avatar.setUserAvatarPhoto(item.photo, item.sex, item.vipFlag);
            tv_user_name.setText(item.name);
            tv_add_time.setText(item.msgDate);
            // The more button shows only when the reply's author id equals the logged-in user's
            // id; INVISIBLE keeps its space, so the header layout does not shift.
            iv_talk_more.setVisibility(TextUtils.equals(item.msgUserId, API.getUserId()) ? View.VISIBLE : View.INVISIBLE);
            tv_talk_content.setText(item.msgInfo);
            tv_dynamic_content.setText(item.postInfo);
            if (TextUtils.equals(item.postHideFlag, "1")) {// 是否匿名，1是，0否
                tv_circle_name.setText(item.quanziTitle + " | 匿名用户");
            } else {
                tv_circle_name.setText(item.quanziTitle + " | " + item.postUserName);
            }
            // Only the first image of the parent post is shown as a thumbnail; a post with no
            // images collapses the view.
            if (item.postImgList != null && item.postImgList.size() > 0) {
                AfApplication.imageLoader.loadImage("" + item.postImgList.get(0), iv_dynamic_image);
                iv_dynamic_image.setVisibility(View.VISIBLE);
            } else {
                iv_dynamic_image.setVisibility(View.GONE);
            }
            // Only the more button is registered here; the reply row has no like, collect or share
            // actions.
            helper.addOnClickListener(R.id.iv_talk_more);
        }
    }
}
