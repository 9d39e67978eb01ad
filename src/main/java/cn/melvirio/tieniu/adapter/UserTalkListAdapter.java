/*
 * Binds one user's comment row: avatar, name, date, the collapsible comment text, and two tappable
 * labels for the comment's category and target. Each tap first passes the fast-click check, then
 * routes on commentClassType to a screen. The category label goes to a list or category screen
 * keyed by commentClassId. The title label goes to the single item keyed by commentToId. The
 * expand state and line count are written back onto the item so a rebound row keeps them.
 */
package cn.melvirio.tieniu.adapter;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.melvirio.tieniu.MainActivity;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.bean.UserTalkList;
import cn.melvirio.tieniu.ui.first.activity.ArticleDetailsActivity;
import cn.melvirio.tieniu.ui.first.activity.CourseInfoActivity;
import cn.melvirio.tieniu.ui.first.activity.CourseSpecialColumnActivity;
import cn.melvirio.tieniu.ui.first.activity.KnowledgeActivity;
import cn.melvirio.tieniu.ui.first.activity.TopicDetailsActivity;
import cn.melvirio.tieniu.ui.first.activity.TopicListActivity;
import cn.melvirio.tieniu.ui.third.activity.CircleDetailsActivity;
import cn.melvirio.tieniu.ui.third.activity.CircleDynamicDetailsActivity;
import cn.melvirio.tieniu.utils.FastClickUtil;
import cn.melvirio.tieniu.widget.MaxLineTextView;
import cn.melvirio.tieniu.widget.UserAvatarView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class UserTalkListAdapter extends BaseQuickAdapter<UserTalkList, BaseViewHolder> {

    public UserTalkListAdapter(int layoutResId, @Nullable List<UserTalkList> data) {
        // A layout id of 0 falls back to the default comment row layout, so callers may pass 0
        // instead of a real resource.
        super(layoutResId == 0 ? R.layout.item_user_talk_list : layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, UserTalkList item) {
        UserAvatarView iv_user_avatar = helper.getView(R.id.iv_user_avatar);
        TextView tv_user_name = helper.getView(R.id.tv_user_name);
        TextView tv_add_time = helper.getView(R.id.tv_add_time);
        MaxLineTextView mTextView = helper.getView(R.id.mTextView);
        TextView tv_type = helper.getView(R.id.tv_type);
        TextView tv_type_title = helper.getView(R.id.tv_type_title);

        iv_user_avatar.setUserAvatarPhoto(item.photo, item.sex, item.vipFlag);
        tv_user_name.setText(item.name);
        tv_add_time.setText(item.commentDate);
        // isShowAll and lineCount come from the item, and the listener below stores them back, so
        // a recycled row restores the same expanded or collapsed text.
        mTextView.setText(null, item.commentInfo, item.isShowAll, item.lineCount);
        mTextView.setOnMaxLineTextViewListener(new MaxLineTextView.OnMaxLineTextViewListener() {
            @Override
            public void onClickTextView(View tv) {
            }

            @Override
            public void onShowAllSelected(boolean isShowAll) {
                item.isShowAll = isShowAll;
            }

            @Override
            public void getLineCount(int lineCount) {
                item.lineCount = lineCount;
            }
        });

        tv_type.setText(item.commentClass);
        tv_type_title.setText(item.commentTo);

        tv_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap that FastClickUtil reports as a rapid repeat is dropped, which avoids
                // opening the same screen twice.
                if (FastClickUtil.isFastClick())
                    return;
                // The category label opens the broad destination: "5" a topic list, "2" a
                // knowledge category by commentClassId, "3" the main screen's course tab, "4" a
                // circle by commentClassId. Any other value ignores the tap.
                if (TextUtils.equals(item.commentClassType, "5")) {// 圈子 话题
                    mContext.startActivity(new Intent(mContext, TopicListActivity.class));
                } else if (TextUtils.equals(item.commentClassType, "2")) {// 文章 知识库
                    mContext.startActivity(new Intent(mContext, KnowledgeActivity.class).putExtra("categoryId", item.commentClassId));
                } else if (TextUtils.equals(item.commentClassType, "3")) {// 商城 课程
                    // For courses the main screen opens on tab index 2, with the category name
                    // passed as className instead of an id.
                    mContext.startActivity(new Intent(mContext, MainActivity.class).putExtra("index", 2).putExtra("className", item.commentClass));// 主界面课程专区
                } else if (TextUtils.equals(item.commentClassType, "4")) {// 圈子 圈子
                    mContext.startActivity(new Intent(mContext, CircleDetailsActivity.class).putExtra("id", item.commentClassId));
                }
            }
        });

        tv_type_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FastClickUtil.isFastClick())
                    return;
                // The title label uses the same type codes but opens the specific item by
                // commentToId, not the category.
                if (TextUtils.equals(item.commentClassType, "5")) {// 圈子 话题
                    mContext.startActivity(new Intent(mContext, TopicDetailsActivity.class).putExtra("id", item.commentToId));
                } else if (TextUtils.equals(item.commentClassType, "2")) {// 文章 知识库
                    mContext.startActivity(new Intent(mContext, ArticleDetailsActivity.class).putExtra("id", item.commentToId));
                } else if (TextUtils.equals(item.commentClassType, "3")) {// 商城 课程
                    // Course comments branch again on commentToType: "0" opens the course column,
                    // "1" the course info page, and any other value does nothing.
                    if (TextUtils.equals(item.commentToType, "0")) {
                        CourseSpecialColumnActivity.startCourseDetailActivity(item.commentToId, 0, false);
                    } else if (TextUtils.equals(item.commentToType, "1")) {
                        CourseInfoActivity.startCourseInfo(mContext, item.commentToId, 2, 3, false, false);
                    }
                } else if (TextUtils.equals(item.commentClassType, "4")) {// 圈子 圈子
                    CircleDynamicDetailsActivity.startCircleDynamicDetailsActivity(mContext, item.commentToId);
                }
            }
        });

    }
}
