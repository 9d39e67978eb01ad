/*
 * Shows liked content in two layouts chosen by item type. Type 1 is an article with cover, title,
 * subtitle and like and comment counts. Type 2 is a circle post with an optional image, content
 * text, and the circle name followed by the author or an anonymous label. A row tap opens the
 * article details or the post details, branching on the same type, and any other type binds
 * nothing and opens nothing.
 */
package cn.melvirio.tieniu.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.aframework.app.AfApplication;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.bean.UserPraiseList;
import cn.melvirio.tieniu.net.API;
import cn.melvirio.tieniu.ui.first.activity.ArticleDetailsActivity;
import cn.melvirio.tieniu.ui.third.activity.CircleDynamicDetailsActivity;
import cn.melvirio.tieniu.utils.FastClickUtil;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class UserPraiseListAdapter extends BaseMultiItemQuickAdapter<UserPraiseList, BaseViewHolder> {

    public UserPraiseListAdapter(List<UserPraiseList> data) {
        super(data);
        // getItemType values 1 and 2 map to these layouts, and no layout is registered for any
        // other value.
        addItemType(1, R.layout.item_user_praise_list1);
        addItemType(2, R.layout.item_user_praise_list2);
    }

    @Override
    protected void convert(BaseViewHolder helper, final UserPraiseList item) {
        if (item.getItemType() == 1) {
            AfApplication.imageLoader.loadImage("" + item.getArticleImage(), (ImageView) helper.getView(R.id.iv_cover));
            helper.setText(R.id.tv_title, item.articleTitle);
            helper.setText(R.id.tv_intro, item.articleSubTitle);
            // Both counts pass through API.getFormatCount and join as "N 赞 · M 评论" (likes and
            // comments).
            helper.setText(R.id.tv_count, API.getFormatCount(item.articleThumbCount) + " 赞 · " + API.getFormatCount(item.articleMsgCount) + " 评论");
        } else if (item.getItemType() == 2) {
            ImageView iv_dynamic_image = helper.getView(R.id.iv_dynamic_image);
            TextView tv_dynamic_content = helper.getView(R.id.tv_dynamic_content);
            TextView tv_circle_name = helper.getView(R.id.tv_circle_name);
            // Subtracting the header count turns the layout position into a data index, so the
            // divider stays visible except on the last item. For example, with one header and 3
            // items, layout position 3 becomes index 2, which is not below 2, so the divider is
            // hidden.
            helper.setGone(R.id.line_bottom, helper.getLayoutPosition() - getHeaderLayoutCount() < mData.size() - 1);
            String image = item.getPostImage();
            // A null or empty image hides the view. The else branch sets it visible again because
            // recycled rows may have hidden it.
            if (TextUtils.isEmpty(image)) {
                iv_dynamic_image.setVisibility(View.GONE);
            } else {
                AfApplication.imageLoader.loadImage("" + image, iv_dynamic_image);
                iv_dynamic_image.setVisibility(View.VISIBLE);
            }
            // The title is preferred, and postInfo is used when the title is null or empty.
            tv_dynamic_content.setText(TextUtils.isEmpty(item.postTitle) ? item.postInfo : item.postTitle);
            // postHideFlag "1" replaces the author's name with the anonymous label 匿名用户.
            if (TextUtils.equals(item.postHideFlag, "1")) {
                tv_circle_name.setText(item.quanziTitle + " | " + "匿名用户");
            } else {
                tv_circle_name.setText(item.quanziTitle + " | " + item.postUserName);
            }
        }
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!FastClickUtil.isFastClick()) {
                    if (item.getItemType() == 1) {
                        mContext.startActivity(new Intent(mContext, ArticleDetailsActivity.class)
                                .putExtra("id", item.articleId));
                    } else if (item.getItemType() == 2) {
                        CircleDynamicDetailsActivity.startCircleDynamicDetailsActivity(mContext, item.postId);
                    }
                }
            }
        });
    }
}
