/*
 * Binds circle post rows: an optional circle name, an author or anonymous avatar and name, an
 * optional label, time, title, collapsible body text, a nine-grid of images, and formatted like,
 * collect and comment counts with state icons. The two constructor flags decide whether the circle
 * name and the author label appear. The MaxLineTextView listener writes expand state and line
 * count back into the item so a rebound row keeps them. Image taps open a full-screen pager, and
 * most other controls are registered as child click targets for the screen that owns the adapter.
 */
package cn.melvirio.tieniu.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.aframework.utils.SpannableStringUtils;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.bean.CircleDynamicList;
import cn.melvirio.tieniu.net.API;
import cn.melvirio.tieniu.ui.third.activity.CircleDynamicDetailsActivity;
import cn.melvirio.tieniu.widget.MaxLineTextView;
import cn.melvirio.tieniu.widget.UserAvatarView;
import cn.melvirio.wximageselector.ShowBigImageListActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.NineGridView;
import com.lzy.ninegrid.NineGridViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 圈子动态列表
 */
public class CircleDynamicListAdapter extends BaseQuickAdapter<CircleDynamicList, BaseViewHolder> {
    //true 隐藏圈子名称  false 显示圈子名称
    private boolean isCircle;
    //true 显示标签  false 隐藏标签
    private boolean isShowAdmin;

    /**
     * Layout 0 selects item_circle_dynamic_list.
     */
    public CircleDynamicListAdapter(int layoutResId, @Nullable List<CircleDynamicList> data, boolean isCircle, boolean isShowAdmin) {
        super(layoutResId == 0 ? R.layout.item_circle_dynamic_list : layoutResId, data);
        this.isCircle = isCircle;
        this.isShowAdmin = isShowAdmin;
    }

    @Override
    protected void convert(BaseViewHolder helper, CircleDynamicList item) {
        TextView tv_circle_name = (TextView) helper.getView(R.id.tv_circle_name);//圈子名称
        View line_circle_name = (View) helper.getView(R.id.line_circle_name);//圈子名称底部线

        UserAvatarView iv_user_avatar = (UserAvatarView) helper.getView(R.id.iv_user_avatar);//头像
        TextView tv_user_name = (TextView) helper.getView(R.id.tv_user_name);
        TextView tv_circle_admin = (TextView) helper.getView(R.id.tv_circle_admin);
        TextView tv_add_time = (TextView) helper.getView(R.id.tv_add_time);
        TextView tv_dynamic_follow = (TextView) helper.getView(R.id.tv_dynamic_follow);
        ImageView iv_dynamic_more = (ImageView) helper.getView(R.id.iv_dynamic_more);

        TextView tv_dynamic_title = (TextView) helper.getView(R.id.tv_dynamic_title);

        MaxLineTextView mTextView = (MaxLineTextView)helper.getView(R.id.mTextView);//详情

        NineGridView gv_image = (NineGridView) helper.getView(R.id.gv_image);

        TextView tv_praise_count = (TextView) helper.getView(R.id.tv_praise_count);
        TextView tv_collect_count = (TextView) helper.getView(R.id.tv_collect_count);
        TextView tv_talk_count = (TextView) helper.getView(R.id.tv_talk_count);
        TextView tv_share_count = (TextView) helper.getView(R.id.tv_share_count);

        //圈子名称
        tv_circle_name.setVisibility(isCircle ? View.GONE : View.VISIBLE);
        // The divider is hidden together with the name, so no line is left under a missing name
        // when isCircle is true.
        line_circle_name.setVisibility(isCircle ? View.GONE : View.VISIBLE);
        // A null or empty quanziTitle yields just the prefix, never "null".
        tv_circle_name.setText(SpannableStringUtils
                .getBuilder("来自：")
                .append(TextUtils.isEmpty(item.quanziTitle) ? "" : item.quanziTitle)
                .setForegroundColor(ContextCompat.getColor(mContext, R.color.colorTextMore))
                .create());
        //设置用户名称，头像
        if (TextUtils.equals(item.postHideFlag, "1")) {
            // postHideFlag "1" hides the author's identity: only vipFlag reaches the avatar, the
            // name is fixed, and the label is cleared and hidden.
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
        //隐藏标签
        if (!isShowAdmin) {
            // Applied after the branch, so a false isShowAdmin overrides any label visibility set
            // above.
            tv_circle_admin.setVisibility(View.GONE);
        }
        tv_add_time.setText(item.postDate);//发表时间

        tv_dynamic_title.setText(item.postTitle);
        tv_dynamic_title.setVisibility(TextUtils.isEmpty(item.postTitle) ? View.GONE : View.VISIBLE);

        // The item's own isShowAll and lineCount go in, and the listener below writes changes back
        // into the same fields, so the state survives rebinding.
        mTextView.setText(item.quanziId,item.postInfo,item.isShowAll,item.lineCount);
        mTextView.setOnMaxLineTextViewListener(new MaxLineTextView.OnMaxLineTextViewListener() {
            @Override
            public void onShowAllSelected(boolean flag) {
                item.isShowAll = flag;
            }

            @Override
            public void getLineCount(int count) {
                item.lineCount = count;
            }

            @Override
            public void onClickTextView(View view) {
                // Tapping the body text opens the post details for item.id.
                CircleDynamicDetailsActivity.startCircleDynamicDetailsActivity(mContext,item.id);
            }
        });

        //图片
        if (item.postImgList != null && item.postImgList.size() > 0) {
            // The grid shows item.getImageInfo(), while a tap opens ShowBigImageListActivity with
            // the raw postImgList and the tapped index as "page". The cast throws if postImgList
            // is not an ArrayList.
            NineGridViewAdapter nineGridViewAdapter = new NineGridViewAdapter(mContext, item.getImageInfo()) {
                @Override
                protected void onImageItemClick(Context context, NineGridView nineGridView, int index, List<ImageInfo> imageInfo) {
                    mContext.startActivity(new Intent(mContext, ShowBigImageListActivity.class)
                            .putExtra("page", index)
                            .putStringArrayListExtra("images", (ArrayList<String>) item.postImgList));
                }
            };
            gv_image.setAdapter(nineGridViewAdapter);
            gv_image.setVisibility(View.VISIBLE);
        } else {
            // A null or empty image list hides the grid, so a recycled row shows no old images.
            gv_image.setVisibility(View.GONE);
        }
        //关注按钮是否展示
        if (TextUtils.equals(item.postHideFlag, "1")) {
            tv_dynamic_follow.setVisibility(View.GONE);
        } else {
            tv_dynamic_follow.setVisibility(TextUtils.equals(API.getUserId(), item.postUserId) ? View.GONE : TextUtils.equals(item.focusFlag, "1") ? View.GONE : View.VISIBLE);
        }
        //关注按钮始终隐藏
        tv_dynamic_follow.setVisibility(View.GONE);
        //点赞数量，是否点赞
        tv_praise_count.setText(API.getFormatCount(item.postThumbCount));
        // thumbFlag "1" picks the selected praise icon and shoucangFlag "1" the selected collect
        // icon; any other value shows the normal ones.
        tv_praise_count.setCompoundDrawablesWithIntrinsicBounds(TextUtils.equals(item.thumbFlag, "1") ? R.drawable.dynamic_praise_selected : R.drawable.dynamic_praise_normal, 0, 0, 0);
        //收藏数量，是否收藏
        tv_collect_count.setText(API.getFormatCount(item.postShoucangCount));
        tv_collect_count.setCompoundDrawablesWithIntrinsicBounds(TextUtils.equals(item.shoucangFlag, "1") ? R.drawable.dynamic_collect_selected : R.drawable.dynamic_collect_normal, 0, 0, 0);
        //评论数量
        tv_talk_count.setText(API.getFormatCount(item.postReplyCount));

        // These register child views for the adapter's item-child click callback. None of them has
        // a handler here, so the owning screen must react to the circle name, avatar, follow,
        // more, count, share and address taps.
        helper.addOnClickListener(R.id.tv_circle_name);//圈子名称
        helper.addOnClickListener(R.id.iv_user_avatar);//头像
        helper.addOnClickListener(R.id.tv_dynamic_follow);//关注
        helper.addOnClickListener(R.id.iv_dynamic_more);//更多

        helper.addOnClickListener(R.id.tv_praise_count);//点赞
        helper.addOnClickListener(R.id.tv_collect_count);//收藏
        helper.addOnClickListener(R.id.tv_talk_count);//评论
        helper.addOnClickListener(R.id.tv_share_count);//分享
        helper.addOnClickListener(R.id.tv_dynamic_address);//地址
    }
}
