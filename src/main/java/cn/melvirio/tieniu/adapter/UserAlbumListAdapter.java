/*
 * Binds one album entry as its creation date and a three-column grid of its images, and tapping an
 * image opens ShowBigImageListActivity on that picture. Each row view builds its grid adapter
 * once, and later binds only swap in the new image list. For that reason the tap handler reads the
 * images from the adapter it is given and not from the item captured at creation.
 */
package cn.melvirio.tieniu.adapter;

import java.util.ArrayList;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.bean.UserAlbumList;
import cn.melvirio.wximageselector.ShowBigImageListActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.divider.GridItemDecoration3;

import java.util.List;

public class UserAlbumListAdapter extends BaseQuickAdapter<UserAlbumList, BaseViewHolder> {

    public UserAlbumListAdapter(int layoutResId, @Nullable List<UserAlbumList> data) {
        super(layoutResId == 0 ? R.layout.item_user_album_list : layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, UserAlbumList item) {
        // The tv_all_image label is shown only on the first row.
        helper.setGone(R.id.tv_all_image, helper.getLayoutPosition() == 0);
        // albumCreateDate is passed through AtyUtils.getFormatData with the two date patterns
        // shown.
        helper.setText(R.id.tv_add_time, AtyUtils.getFormatData(item.albumCreateDate,
                "yyyy/MM/dd", "yyyy-MM-dd"));

        RecyclerView rv_image = helper.getView(R.id.rv_image);
        // A null adapter marks a new row view; setting up the grid and its decoration only then
        // keeps the spacing from stacking on rebinds.
        if (rv_image.getAdapter() == null) {
            rv_image.setLayoutManager(new GridLayoutManager(mContext, 3));
            RecyclerImageAdapter mAdapter = new RecyclerImageAdapter(0, item.getImgList());
            mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Opens the full-screen viewer at the tapped image, with the grid's current image
                    // list (a recycled row shows another item's) so the user can swipe through it.
                    mContext.startActivity(new Intent(mContext, ShowBigImageListActivity.class)
                            .putExtra("page", position).putStringArrayListExtra("images", new ArrayList<String>(adapter.getData())));
                }
            });
            GridItemDecoration3 decor = new GridItemDecoration3(mContext, mAdapter);
            decor.setDecorationColorRes(R.color.colorTransparent);
            // The decoration is transparent, so its only effect is a gap of 2 between cells.
            decor.setDecorationHeight(2);
            rv_image.addItemDecoration(decor);
            rv_image.setAdapter(mAdapter);
        } else {
            ((RecyclerImageAdapter) rv_image.getAdapter()).setNewData(item.getImgList());
        }

    }
}
