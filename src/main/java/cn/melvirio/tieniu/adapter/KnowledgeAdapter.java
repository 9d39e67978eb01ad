/*
 * Binds knowledge article rows in two layouts by item type 0 or 1, and opens
 * ArticleDetailsActivity with the article id on tap. The cover and media badge depend on
 * attachments. An article with neither audio nor video shows articleImg with no badge. Audio or
 * video shows articleVideoImg when set, else articleImg, with the badge visible. The subtitle
 * appears only for rows whose bigItem is nonzero.
 */
package cn.melvirio.tieniu.adapter;

import android.content.Intent;
import android.text.TextUtils;

import cn.melvirio.aframework.app.AfApplication;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.bean.ArticleTabList;
import cn.melvirio.tieniu.bean.KnowledgeList;
import cn.melvirio.tieniu.net.API;
import cn.melvirio.tieniu.ui.first.activity.ArticleDetailsActivity;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class KnowledgeAdapter extends BaseMultiItemQuickAdapter<KnowledgeList, BaseViewHolder> {

    private ArticleTabList dataTab;

    public KnowledgeAdapter(List<KnowledgeList> data, ArticleTabList dataTab) {
        super(data);
        this.dataTab = dataTab;
        addItemType(0, R.layout.item_knowledge_list1);
        addItemType(1, R.layout.item_article);
    }

    @Override
    protected void convert(BaseViewHolder helper, final KnowledgeList item) {
        // Text-only article: neither audio nor video is set.
        if (TextUtils.isEmpty(item.articleAudio) && TextUtils.isEmpty(item.articleVideo)) {
            AfApplication.imageLoader.loadImage(item.articleImg + "", helper.getView(R.id.iv_cover));
            helper.setGone(R.id.iv_video_logo, false);
        } else if (!TextUtils.isEmpty(item.articleAudio)) {
            // 音频播放
            AfApplication.imageLoader.loadImage(TextUtils.isEmpty(item.articleVideoImg) ? item.articleImg + "" : item.articleVideoImg + "", helper.getView(R.id.iv_cover));
            // Since the audio check comes first, an article carrying both audio and video is
            // treated as audio.
            helper.setGone(R.id.iv_video_logo, true);
        } else if (!TextUtils.isEmpty(item.articleVideo)) {
            // 视频播放
            AfApplication.imageLoader.loadImage(TextUtils.isEmpty(item.articleVideoImg) ? item.articleImg + "" : item.articleVideoImg + "", helper.getView(R.id.iv_cover));
            // Reaching this branch means audio is empty and video is not, so the condition always
            // holds here.
            helper.setGone(R.id.iv_video_logo, true);
        }
        // The badge's image comes from getArticleLogo for every row, including rows where the
        // badge was just hidden.
        helper.setImageResource(R.id.iv_video_logo, item.getArticleLogo());
        // A bigItem of 0 hides the subtitle; any other value shows it.
        helper.setText(R.id.tv_title, item.articleTitle)
                .setText(R.id.tv_intro, item.articleSubTitle)
                .setGone(R.id.tv_intro, item.bigItem != 0)
                .setText(R.id.tv_count, API.getFormatCount(item.articleThumbCount) + " 赞 · " + API.getFormatCount(item.articleMsgCount) + " 评论");
        helper.itemView.setOnClickListener(v ->
                mContext.startActivity(new Intent(mContext, ArticleDetailsActivity.class)
                        .putExtra("id", item.id)));
    }

}
