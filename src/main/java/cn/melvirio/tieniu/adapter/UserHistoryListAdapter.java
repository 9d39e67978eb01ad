/*
 * Renders one browsing-history entry as a timeline row with time, title and tag. Connector lines
 * are drawn above and below, except above the first row and below the last. Tapping the title
 * opens the record itself, and tapping the tag opens its category. Both handlers branch on the
 * traceTagType codes 1 to 5 named in the inline comments, and any other code does nothing.
 * UserHistoryRecordAdapter creates this adapter for each day's entries, so the first and last rows
 * here are the first and last rows within one day.
 */
package cn.melvirio.tieniu.adapter;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import cn.melvirio.tieniu.MainActivity;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.bean.UserHistoryList;
import cn.melvirio.tieniu.ui.first.activity.ArticleDetailsActivity;
import cn.melvirio.tieniu.ui.first.activity.CourseInfoActivity;
import cn.melvirio.tieniu.ui.first.activity.CourseSpecialColumnActivity;
import cn.melvirio.tieniu.ui.first.activity.KnowledgeActivity;
import cn.melvirio.tieniu.ui.first.activity.TopicDetailsActivity;
import cn.melvirio.tieniu.ui.first.activity.TopicListActivity;
import cn.melvirio.tieniu.ui.fourth.activity.CategoryGoodsListActivity;
import cn.melvirio.tieniu.ui.fourth.activity.GoodsDetailsActivity;
import cn.melvirio.tieniu.ui.third.activity.CircleDetailsActivity;
import cn.melvirio.tieniu.ui.third.activity.CircleDynamicDetailsActivity;
import cn.melvirio.tieniu.utils.FastClickUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class UserHistoryListAdapter extends BaseQuickAdapter<UserHistoryList, BaseViewHolder> {

    public UserHistoryListAdapter(int layoutResId, @Nullable List<UserHistoryList> data) {
        // A layout id of 0 selects the default history row layout.
        super(layoutResId == 0 ? R.layout.item_user_history_list2 : layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final UserHistoryList item) {
        // Layout position drives the connector lines. With 3 entries, position 0 hides only the
        // top line, position 2 hides only the bottom line, and position 1 shows both.
        int position = helper.getLayoutPosition();
        helper.setText(R.id.tv_history_time, item.childCreateDate);
        helper.setText(R.id.tv_history_title, item.traceRemark);
        helper.setText(R.id.tv_history_type, item.traceTag);

        helper.setVisible(R.id.line_top, position > 0);
        // The last index is size minus 1, so a day with a single entry hides both lines.
        helper.setVisible(R.id.line_bottom, position < mData.size() - 1);

        // The title opens the record named by traceRemarkId, in contrast to the tag handler below,
        // which uses traceTagId.
        helper.getView(R.id.tv_history_title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!FastClickUtil.isFastClick()) {
                    if (TextUtils.equals(item.traceTagType, "1")) {// 商品
                        mContext.startActivity(new Intent(mContext, GoodsDetailsActivity.class)
                                .putExtra("id", item.traceRemarkId));
                    } else if (TextUtils.equals(item.traceTagType, "2")) {// 文章
                        mContext.startActivity(new Intent(mContext, ArticleDetailsActivity.class)
                                .putExtra("id", item.traceRemarkId));
                    } else if (TextUtils.equals(item.traceTagType, "3")) {// 课程
                        // Courses split again on traceRemarkType. "0" goes through a static
                        // starter that takes no Context, and "1" opens the single-lesson info
                        // screen with the literal arguments shown. Any other remark type opens
                        // nothing.
                        if (TextUtils.equals(item.traceRemarkType, "0")) {// 专栏课程
                            CourseSpecialColumnActivity
                                    .startCourseDetailActivity(item.traceRemarkId, 0, false);
                        } else if (TextUtils.equals(item.traceRemarkType, "1")) {// 单节课程
                            CourseInfoActivity.startCourseInfo(mContext, item.traceRemarkId,
                                    2, 3,
                                    false, false);
                        }
                    } else if (TextUtils.equals(item.traceTagType, "4")) {// 动态
                        // Posts open through the activity's own static starter instead of a
                        // hand-built Intent.
                        CircleDynamicDetailsActivity.startCircleDynamicDetailsActivity(mContext,
                                item.traceRemarkId);
                    } else if (TextUtils.equals(item.traceTagType, "5")) {// 话题
                        mContext.startActivity(new Intent(mContext, TopicDetailsActivity.class)
                                .putExtra("id", item.traceRemarkId));
                    }
                }
            }
        });
        // The tag opens the category named by traceTagId, not the record.
        helper.getView(R.id.tv_history_type).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!FastClickUtil.isFastClick()) {
                    if (TextUtils.equals(item.traceTagType, "1")) {// 商品
                        // Goods tags pass the tag text as categoryName alongside the id.
                        mContext.startActivity(new Intent(mContext, CategoryGoodsListActivity.class)
                                .putExtra("categoryId", item.traceTagId)
                                .putExtra("categoryName", item.traceTag));
                    } else if (TextUtils.equals(item.traceTagType, "2")) {// 文章
                        mContext.startActivity(new Intent(mContext, KnowledgeActivity.class)
                                .putExtra("categoryId", item.traceTagId));
                    } else if (TextUtils.equals(item.traceTagType, "3")) {// 课程
                        // Course tags switch MainActivity to index 2 and pass the tag text as
                        // className, not a category id.
                        mContext.startActivity(new Intent(mContext, MainActivity.class)
                                .putExtra("index", 2).putExtra("className", item.traceTag));
                    } else if (TextUtils.equals(item.traceTagType, "4")) {// 动态
                        mContext.startActivity(new Intent(mContext, CircleDetailsActivity.class)
                                .putExtra("id", item.traceTagId));
                    } else if (TextUtils.equals(item.traceTagType, "5")) {// 话题
                        // Topic tags open the topic list with no extras, so traceTagId is not used
                        // for this type.
                        mContext.startActivity(new Intent(mContext, TopicListActivity.class));
                    }
                }
            }
        });
    }
}
