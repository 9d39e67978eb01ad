/*
 * Binds product reviews: the reviewer's avatar and name, a five-star rating, spec name, date, text
 * and a four-column image grid. The max value set at construction is shared by all rows. Any value
 * other than -1 caps the review text at three lines and is passed to getImgList(max) when the grid
 * is filled. Each row view creates its grid adapter and decoration once and afterwards only
 * refills them.
 */
package cn.melvirio.tieniu.adapter;

import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.bean.GoodsTalkList;
import cn.melvirio.tieniu.widget.UserAvatarView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.divider.GridItemDecoration;

import java.util.List;

public class GoodsTalkListAdapter extends BaseQuickAdapter<GoodsTalkList, BaseViewHolder> {

    /**
     * -1 means no limit was given; the two-argument constructor keeps this value.
     */
    private int max = -1;

    public GoodsTalkListAdapter(int layoutResId, @Nullable List<GoodsTalkList> data) {
        this(layoutResId, data, -1);
    }

    public GoodsTalkListAdapter(int layoutResId, @Nullable List<GoodsTalkList> data, int max) {
        super(layoutResId == 0 ? R.layout.item_goods_talk_list : layoutResId, data);
        this.max = max;
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodsTalkList item) {
        // setGone shows the divider when its condition is true, so every row but the last gets the
        // bottom line. For example, with 3 reviews, rows 0 and 1 show it and row 2 hides it.
        helper.setGone(R.id.line_bottom, helper.getLayoutPosition() < mData.size() - 1);
        UserAvatarView iv_user_avatar = helper.getView(R.id.iv_user_avatar);
        TextView tv_user_name = helper.getView(R.id.tv_user_name);
        ImageView iv_star1 = helper.getView(R.id.iv_star1);
        ImageView iv_star2 = helper.getView(R.id.iv_star2);
        ImageView iv_star3 = helper.getView(R.id.iv_star3);
        ImageView iv_star4 = helper.getView(R.id.iv_star4);
        ImageView iv_star5 = helper.getView(R.id.iv_star5);
        TextView tv_spec_name = helper.getView(R.id.tv_spec_name);
        TextView tv_add_time = helper.getView(R.id.tv_add_time);
        TextView tv_content = helper.getView(R.id.tv_content);
        RecyclerView rv_image = helper.getView(R.id.rv_image);
        rv_image.setLayoutManager(new GridLayoutManager(mContext, 4));

        iv_user_avatar.setUserAvatarPhoto(item.photo, item.sex, item.vipFlag);
        tv_user_name.setText(item.name);
        // Star n is lit when evaluateValue > n-1. A value of 3 lights stars one to three and
        // leaves four and five plain; a value of 0 or less leaves all five plain.
        iv_star1.setImageResource(item.evaluateValue > 0 ? R.drawable.goods_star_selected : R.drawable.goods_star_normal);
        iv_star2.setImageResource(item.evaluateValue > 1 ? R.drawable.goods_star_selected : R.drawable.goods_star_normal);
        iv_star3.setImageResource(item.evaluateValue > 2 ? R.drawable.goods_star_selected : R.drawable.goods_star_normal);
        iv_star4.setImageResource(item.evaluateValue > 3 ? R.drawable.goods_star_selected : R.drawable.goods_star_normal);
        iv_star5.setImageResource(item.evaluateValue > 4 ? R.drawable.goods_star_selected : R.drawable.goods_star_normal);
        tv_spec_name.setText("规格：" + item.youpinGoodsSpecsName);
        tv_add_time.setText(item.createDate);
        tv_content.setText(item.evaluateInfo);
        // Only a non-default max applies the three-line cap. With -1 the line limit in the layout
        // is left as it is.
        if (max != -1) tv_content.setMaxLines(3);
        if (item.getImgList() != null && item.getImgList().size() > 0) {
            // The first bind of a row view creates the RecyclerImageAdapter and adds a transparent
            // GridItemDecoration. Later binds of the recycled view only call setNewData, because
            // adding the decoration again would stack a second one on the same RecyclerView.
            if (rv_image.getAdapter() == null) {
                RecyclerImageAdapter mAdapter = new RecyclerImageAdapter(0, item.getImgList(max));
                GridItemDecoration decor = new GridItemDecoration(mContext, mAdapter, 4);
                decor.setDecorationColorRes(R.color.colorTransparent);
                rv_image.addItemDecoration(decor);
                rv_image.setAdapter(mAdapter);
            } else {
                ((RecyclerImageAdapter) rv_image.getAdapter()).setNewData(item.getImgList(max));
            }
            rv_image.setVisibility(View.VISIBLE);
        } else {
            // Reviews with a null or empty image list hide the grid with GONE, so the row
            // collapses to its text.
            rv_image.setVisibility(View.GONE);
        }
    }
}
