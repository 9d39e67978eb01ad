/*
 * Binds ArticleList items to rows showing a title, a class and author line, a cover image and an
 * overlay badge chosen by media type, and makes every row open ArticleDetailsActivity for the
 * item's id. convert picks one of three cases: no video and no audio, video present, or audio
 * only. Each case calls starActivity to attach the row click listener.
 */
package cn.melvirio.tieniu.adapter;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import cn.melvirio.aframework.app.AfApplication;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.bean.ArticleList;
import cn.melvirio.tieniu.ui.first.activity.ArticleDetailsActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ArticleListAdapter extends BaseQuickAdapter<ArticleList, BaseViewHolder> {
    public ArticleListAdapter(int layoutResId, @Nullable List<ArticleList> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ArticleList item) {
        // When articleClassName is empty the whole line is blank, author included; otherwise it
        // reads "#" + class + " · " + author.
        helper.setText(R.id.tv_title, item.articleTitle)
                .setText(R.id.tv_author, TextUtils.isEmpty(item.articleClassName) ? "" : "#" + item.articleClassName + " · " + item.articleAuthor);
        ImageView iv_video_logo = (ImageView) helper.getView(R.id.iv_video_logo);
        //判断是否有图片，视频，音频
        if (TextUtils.isEmpty(item.articleVideo) && TextUtils.isEmpty(item.articleAudio)) {//文字
            // Appending "" turns a null articleImg into the string "null" rather than passing null
            // to the loader.
            AfApplication.imageLoader.loadImage(item.articleImg + "", (ImageView) helper.getView(R.id.iv_cover));
            // The badge is hidden here because a recycled row may still show one from an earlier
            // video or audio item.
            iv_video_logo.setVisibility(View.GONE);
            starActivity(2, helper, item);
        } else if (!TextUtils.isEmpty(item.articleVideo)) {//视频
            // If both articleVideo and articleAudio are set, this video case wins, so the
            // play-video badge is shown.
            AfApplication.imageLoader.loadImage(item.articleImg + "", (ImageView) helper.getView(R.id.iv_cover));
            iv_video_logo.setImageResource(R.drawable.ic_play_video);
            iv_video_logo.setVisibility(View.VISIBLE);
            starActivity(0, helper, item);

        } else if (!TextUtils.isEmpty(item.articleAudio)) {//音频
            starActivity(1, helper, item);
            AfApplication.imageLoader.loadImage(item.articleImg + "", (ImageView) helper.getView(R.id.iv_cover));
            iv_video_logo.setImageResource(R.drawable.ic_play_music);
            iv_video_logo.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The type argument is not read, so all three cases open the same details screen. The row
     * listener is replaced on every bind, so a recycled view opens the item it currently shows.
     */
    private void starActivity(int type, BaseViewHolder helper, ArticleList item) {
        helper.itemView.setOnClickListener(v -> {
                mContext.startActivity(new Intent(mContext, ArticleDetailsActivity.class)
                        .putExtra("id", item.id));
        });
    }
}
