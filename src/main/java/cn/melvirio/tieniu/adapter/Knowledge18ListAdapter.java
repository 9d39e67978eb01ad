/*
 * Binds article rows in two layouts, a small one for item type 0 and a big one for type 1, picked
 * per item by the multi-item base adapter. Each row shows title, subtitle, like and comment
 * counts, and a cover. A logo icon is shown only when getArticleLogo returns a positive resource
 * id.
 */
package cn.melvirio.tieniu.adapter;

import cn.melvirio.aframework.app.AfApplication;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.bean.Knowledge18List;
import cn.melvirio.tieniu.net.API;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class Knowledge18ListAdapter extends BaseMultiItemQuickAdapter<Knowledge18List, BaseViewHolder> {

    public Knowledge18ListAdapter(List<Knowledge18List> data) {
        super(data);
        // Only types 0 and 1 have layouts registered here.
        addItemType(0, R.layout.item_knowledge_18_list_small);
        addItemType(1, R.layout.item_knowledge_18_list_big);
    }

    @Override
    protected void convert(BaseViewHolder helper, final Knowledge18List item) {
        helper.setText(R.id.tv_title, item.articleTitle);
        helper.setText(R.id.tv_intro, item.articleSubTitle);
        // Both counts go through API.getFormatCount and are joined as "N 赞 · M 评论".
        helper.setText(R.id.tv_count, API.getFormatCount(item.articleThumbCount) + " 赞 · " + API
                .getFormatCount(item.articleMsgCount) + " 评论");
        AfApplication.imageLoader.loadImage(item.getArticleImg() + "", helper.getView(R.id.iv_cover));
        helper.setImageResource(R.id.iv_video_logo, item.getArticleLogo());
        // setImageResource runs first even with a logo of 0; the following line then hides the
        // view.
        helper.setGone(R.id.iv_video_logo, item.getArticleLogo() > 0);
    }
}
