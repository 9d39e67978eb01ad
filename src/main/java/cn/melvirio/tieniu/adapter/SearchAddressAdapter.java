/*
 * Binds Baidu map POI search results, showing each result's name and address.
 */
package cn.melvirio.tieniu.adapter;

import android.support.annotation.Nullable;

import cn.melvirio.tieniu.R;

import com.baidu.mapapi.search.core.PoiInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 搜索地址的适配器
 */

public class SearchAddressAdapter extends BaseQuickAdapter<PoiInfo, BaseViewHolder> {

    public SearchAddressAdapter(int layoutResId, @Nullable List<PoiInfo> data) {
        // A layoutResId of 0 selects the default search-address row layout.
        super(layoutResId == 0 ? R.layout.item_search_address : layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PoiInfo item) {
        // Reads the public address and name fields of PoiInfo directly.
        helper.setText(R.id.tv_address, item.address);
        helper.setText(R.id.tv_name, item.name);
    }

}
