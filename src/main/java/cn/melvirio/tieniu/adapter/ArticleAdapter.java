/*
 * Binds each ArticleList item to a list row. The cover URL is loaded into a SuperImageView through
 * the shared application image loader, and the title, subtitle and a combined count line are set
 * as text.
 */
package cn.melvirio.tieniu.adapter;

import android.support.annotation.Nullable;

import cn.melvirio.aframework.app.AfApplication;
import cn.melvirio.aframework.widget.image.SuperImageView;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.bean.ArticleList;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ArticleAdapter extends BaseQuickAdapter<ArticleList, BaseViewHolder> {
    public ArticleAdapter(int layoutResId, @Nullable List<ArticleList> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ArticleList item) {
        AfApplication.imageLoader.loadImage(item.Cover, (SuperImageView) helper.getView(R.id.iv_cover));
        // The count line joins the two counts with fixed labels and a tab, so 12 likes and 3
        // comments read "12赞 \t3评论".
        helper.setText(R.id.tv_title, item.articleTitle)
                .setText(R.id.tv_intro, item.articleSubTitle)
                .setText(R.id.tv_count, item.articleThumbCount + "赞 \t" + item.articleMsgCount + "评论");
    }
}
