/*
 * Binds a user's collected items of five kinds (article, course, topic, goods and circle post)
 * into one RecyclerView list, choosing a layout and a set of fields by each item's type number.
 * Every row also shows a selection checkbox whose look depends on the static
 * UserCollectListActivity.isEdited flag and on the item's own isSelected field. The click handler
 * set in convert reads the same flag. In edit mode a tap flips isSelected and calls the
 * OnCollectChangedListener; otherwise it opens the detail screen that matches the item's type.
 */
package cn.melvirio.tieniu.adapter;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.aframework.app.AfApplication;
import cn.melvirio.aframework.utils.SpannableStringUtils;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.bean.UserCollectList;
import cn.melvirio.tieniu.net.API;
import cn.melvirio.tieniu.ui.fifth.activity.UserCollectListActivity;
import cn.melvirio.tieniu.ui.first.activity.ArticleDetailsActivity;
import cn.melvirio.tieniu.ui.first.activity.CourseInfoActivity;
import cn.melvirio.tieniu.ui.first.activity.CourseSpecialColumnActivity;
import cn.melvirio.tieniu.ui.first.activity.TopicDetailsActivity;
import cn.melvirio.tieniu.ui.fourth.activity.GoodsDetailsActivity;
import cn.melvirio.tieniu.ui.third.activity.CircleDynamicDetailsActivity;
import cn.melvirio.tieniu.utils.FastClickUtil;
import cn.melvirio.tieniu.widget.TopicUserAvatarView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class UserCollectListAdapter extends BaseMultiItemQuickAdapter<UserCollectList, BaseViewHolder> {

    /**
     * Type numbers 1 to 5 map to their layouts here, and getItemType of each UserCollectList picks
     * one; the same numbers drive the branches in convert and in the click handler, so a new type
     * needs a layout, a bind branch and a click branch.
     */
    public UserCollectListAdapter(List<UserCollectList> data) {
        super(data);
        addItemType(1, R.layout.item_user_collect_list1);
        addItemType(2, R.layout.item_user_collect_list2);
        addItemType(3, R.layout.item_user_collect_list3_2);
        addItemType(4, R.layout.item_user_collect_list4);
        addItemType(5, R.layout.item_user_collect_list5);
    }

    @Override
    protected void convert(BaseViewHolder helper, UserCollectList item) {
        // Edit mode is read from the static UserCollectListActivity.isEdited when the row is
        // bound, so a change to the flag shows only after rows are rebound. INVISIBLE keeps the
        // checkbox's space in the layout, and the 96-pixel shift of ll_item slides the content
        // aside to make room for it.
        ImageView iv_select = helper.getView(R.id.iv_select);
        iv_select.setImageResource(item.isSelected ? R.drawable.ic_selected : R.drawable.ic_normal);
        iv_select.setVisibility(UserCollectListActivity.isEdited ? View.VISIBLE : View.INVISIBLE);
        helper.getView(R.id.ll_item).setTranslationX(UserCollectListActivity.isEdited ? 96f : 0f);
        if (item.getItemType() == 1) {
            // The "" + prefix is Java string concatenation, so a null image value reaches the
            // loader as the text "null" rather than as null.
            AfApplication.imageLoader.loadImage("" + item.getArticleImage(), (ImageView) helper.getView(R.id.iv_cover));
            helper.setText(R.id.tv_title, item.articleTitle);
            helper.setText(R.id.tv_intro, item.articleSubTitle);
            // Produces text of the form "<likes> 赞 · <comments> 评论", with both counts passed
            // through API.getFormatCount.
            helper.setText(R.id.tv_count, API.getFormatCount(item.articleThumbCount) + " 赞 · " + API.getFormatCount(item.articleMsgCount) + " 评论");
        } else if (item.getItemType() == 2) {
            AfApplication.imageLoader.loadImage("" + item.courseImg2, (ImageView) helper.getView(R.id.iv_cover));
            helper.setText(R.id.tv_title, item.courseTitle);
            helper.setText(R.id.tv_title_intro, item.courseSubTitle);
            // A price of exactly 0 shows the limited-time-free label in place of a price. Both
            // branches then append the chapter count and the learner count after a tab, in smaller
            // gray text.
            if (item.coursePrice == 0) {
                helper.setText(R.id.tv_goods_price, SpannableStringUtils.getBuilder("限时免费").setProportion(0.89f)
                        .append("\t   " + item.getCourseChapterCount() + " | " + item.getCount() + "人学习").setProportion(0.8f)
                        .setForegroundColor(ContextCompat.getColor(mContext, R.color.colorTextLighterGray)).create());
            } else {
                helper.setText(R.id.tv_goods_price, SpannableStringUtils.getBuilder("¥ ").setProportion(0.8f)
                        .append(API.get2Point(item.coursePrice))
                        .append("\t   " + item.getCourseChapterCount() + " | " + item.getCount() + "人学习").setProportion(0.8f)
                        .setForegroundColor(ContextCompat.getColor(mContext, R.color.colorTextLighterGray)).create());
            }
            TextView tv_tag1 = helper.getView(R.id.tv_tag1);
            TextView tv_tag2 = helper.getView(R.id.tv_tag2);
            TextView tv_tag3 = helper.getView(R.id.tv_tag3);
            // All three tag views are hidden first because row views are recycled, so a row with
            // fewer tags must not keep tags from an earlier bind.
            tv_tag1.setVisibility(View.GONE);
            tv_tag2.setVisibility(View.GONE);
            tv_tag3.setVisibility(View.GONE);
            if (item.courseTagList != null && item.courseTagList.size() > 0) {
                // More than three tags shows only the first three. For example, five tags fill
                // tv_tag1 to tv_tag3 with tags 0, 1 and 2, and the last two are dropped.
                if (item.courseTagList.size() > 3) {
                    tv_tag1.setText(item.courseTagList.get(0).tagName);
                    tv_tag1.setVisibility(View.VISIBLE);
                    tv_tag2.setText(item.courseTagList.get(1).tagName);
                    tv_tag2.setVisibility(View.VISIBLE);
                    tv_tag3.setText(item.courseTagList.get(2).tagName);
                    tv_tag3.setVisibility(View.VISIBLE);
                } else {
                    // The cases fall through on purpose. Size 3 fills tag3, tag2 and tag1; size 2
                    // enters at case 2 and fills tag2 and tag1; size 1 fills only tag1, and any
                    // tag view not filled stays hidden from the reset above.
                    switch (item.courseTagList.size()) {
                        case 3:
                            tv_tag3.setText(item.courseTagList.get(2).tagName);
                            tv_tag3.setVisibility(View.VISIBLE);
                        case 2:
                            tv_tag2.setText(item.courseTagList.get(1).tagName);
                            tv_tag2.setVisibility(View.VISIBLE);
                        case 1:
                            tv_tag1.setText(item.courseTagList.get(0).tagName);
                            tv_tag1.setVisibility(View.VISIBLE);
                            break;
                    }
                }
            }
        } else if (item.getItemType() == 3) {
            ImageView iv_topic_image = helper.getView(R.id.iv_topic_image);
            TextView tv_topic_type = helper.getView(R.id.tv_topic_type);
            TextView tv_topic_title = helper.getView(R.id.tv_topic_title);
            TextView tv_topic_join_count = helper.getView(R.id.tv_topic_join_count);
            TextView tv_topic_join = helper.getView(R.id.tv_topic_join);
            TopicUserAvatarView iv_topic_avatar = helper.getView(R.id.iv_topic_avatar);
            AfApplication.imageLoader.loadImage("" + item.topicImg, iv_topic_image);
            tv_topic_type.setText("#" + item.topicTypeLabel);
            tv_topic_title.setText(item.topicTitle);
            tv_topic_join_count.setText(API.getFormatCount(item.topicUserCount));
            // Only a vote topic can reach the grayed voted state. A non-vote topic, or a vote not
            // yet cast, gets the themed join button.
            if (TextUtils.equals(item.topicTypeLabel, "投票")) {
                tv_topic_join.setText("参与一下");
                if (item.voteFlag == 1) {// 是否已投票，0否，1是
                    tv_topic_join.setText("已投票");
                    // Text color and background are set in every branch because a recycled view
                    // may still carry the gray style from another row.
                    tv_topic_join.setTextColor(ContextCompat.getColor(mContext, R.color.colorTextDarkerGray));
                    tv_topic_join.setBackgroundResource(R.drawable.shape_join_topic_bg_gray);
                } else {
                    tv_topic_join.setTextColor(ContextCompat.getColor(mContext, R.color.colorText));
                    tv_topic_join.setBackgroundResource(R.drawable.shape_join_topic_bg_theme);
                }
            } else {
                tv_topic_join.setText("参与一下");
                tv_topic_join.setTextColor(ContextCompat.getColor(mContext, R.color.colorText));
                tv_topic_join.setBackgroundResource(R.drawable.shape_join_topic_bg_theme);
            }
            iv_topic_avatar.setHeadImgList(item.userImgList);
        } else if (item.getItemType() == 4) {
            AfApplication.imageLoader.loadImage("" + item.goodsImg1, (ImageView) helper.getView(R.id.iv_cover));
            helper.setText(R.id.tv_title, item.goodsName);
            // An empty or null spec name gives an empty line instead of a bare "规格：" label.
            helper.setText(R.id.tv_intro, TextUtils.isEmpty(item.specsName) ? "" : "规格：" + item.specsName);
            helper.setText(R.id.tv_goods_price, "¥" + API.get2Point(item.goodsPrice));
        } else if (item.getItemType() == 5) {
            ImageView iv_dynamic_image = helper.getView(R.id.iv_dynamic_image);// 动态查看图片
            TextView tv_dynamic_content = helper.getView(R.id.tv_dynamic_content);// 动态查看内容
            TextView tv_circle_name = helper.getView(R.id.tv_circle_name);// 圈名称，作者
            // BaseViewHolder.setGone shows the view when its flag is true, so the bottom divider
            // appears on every post row except the last. With no header and three items, positions
            // 0 and 1 show it and position 2 hides it. Header rows are subtracted so that the
            // position counts from the first data item.
            helper.setGone(R.id.line_bottom, helper.getLayoutPosition() - getHeaderLayoutCount() < mData.size() - 1);
            String image = item.getPostImage();
            // A post without an image collapses the image view, so the text takes its space;
            // otherwise the view is made visible again after any earlier collapse.
            if (TextUtils.isEmpty(image)) {
                iv_dynamic_image.setVisibility(View.GONE);
            } else {
                AfApplication.imageLoader.loadImage("" + image, iv_dynamic_image);
                iv_dynamic_image.setVisibility(View.VISIBLE);
            }
            // The post title is shown when present; otherwise the post body stands in for it.
            tv_dynamic_content.setText(TextUtils.isEmpty(item.postTitle) ? item.postInfo : item.postTitle);
            if (TextUtils.equals(item.postHideFlag, "1")) {// 是否匿名，1是，0否
                // An anonymous post replaces the poster's name with the anonymous-user label after
                // the circle title.
                tv_circle_name.setText(item.quanziTitle + " | 匿名用户");
            } else {
                tv_circle_name.setText(item.quanziTitle + " | " + item.postUserName);
            }
        }
        // A new listener is set on each bind. It captures this item and this row's iv_select,
        // which replaces the listener left by whatever item the recycled view held before.
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that FastClickUtil counts as too quick after the last one are ignored.
                if (FastClickUtil.isFastClick()) {
                    return;
                }
                if (UserCollectListActivity.isEdited) {
                    item.isSelected = !item.isSelected;
                    // The icon is updated in place rather than by rebinding the row, and the
                    // listener is told so that it can react to the new selection.
                    iv_select.setImageResource(item.isSelected ? R.drawable.ic_selected : R.drawable.ic_normal);
                    if (onCollectChangedListener != null) {
                        onCollectChangedListener.onCollectChanged();
                    }
                } else {
                    if (item.getItemType() == 1) {
                        mContext.startActivity(new Intent(mContext, ArticleDetailsActivity.class)
                                .putExtra("id", item.articleId));
                    } else if (item.getItemType() == 2) {
                        // Course type "0" and type "1" open different course screens; any other
                        // course type value makes the tap do nothing.
                        if (TextUtils.equals(item.courseType, "0")) {
                            CourseSpecialColumnActivity.startCourseDetailActivity(item.courseId, 0);
                        } else if (TextUtils.equals(item.courseType, "1")) {
                            CourseInfoActivity.startCourseInfo(mContext, item.courseId, 2, 3);
                        }
                    } else if (item.getItemType() == 3) {
                        mContext.startActivity(new Intent(mContext, TopicDetailsActivity.class)
                                .putExtra("id", item.topicId));
                    } else if (item.getItemType() == 4) {
                        mContext.startActivity(new Intent(mContext, GoodsDetailsActivity.class)
                                .putExtra("id", item.goodsId));
                    } else if (item.getItemType() == 5) {
                        CircleDynamicDetailsActivity.startCircleDynamicDetailsActivity(mContext, item.postId);
                    }
                }
            }
        });
    }

    /**
     * Stays null until setOnCollectChangedListener is called, and the click handler skips the
     * callback while it is null.
     */
    private OnCollectChangedListener onCollectChangedListener;

    public void setOnCollectChangedListener(OnCollectChangedListener onCollectChangedListener) {
        this.onCollectChangedListener = onCollectChangedListener;
    }

    /**
     * Called with no arguments after each selection toggle in edit mode; a receiver must read
     * isSelected from the adapter's items to know what changed.
     */
    public interface OnCollectChangedListener {
        public void onCollectChanged();
    }
}
