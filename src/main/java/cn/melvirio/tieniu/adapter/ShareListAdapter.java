/*
 * Binds each ShareList entry's icon and label into a share-option row of the layout the caller
 * passes in.
 */
package cn.melvirio.tieniu.adapter;

import android.support.annotation.Nullable;

import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.bean.ShareList;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ShareListAdapter extends BaseQuickAdapter<ShareList, BaseViewHolder> {

    public ShareListAdapter(int layoutResId, @Nullable List<ShareList> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ShareList item) {
        // shareImg is used as a drawable resource id, not a URL, so it goes through
        // setImageResource.
        helper.setImageResource(R.id.iv_share, item.shareImg);
        helper.setText(R.id.tv_share, item.shareName);
    }

}
