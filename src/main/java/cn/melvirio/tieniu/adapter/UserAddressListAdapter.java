/*
 * Binds one saved delivery address with its recipient, phone and full address, a default badge and
 * a top divider, and registers three child views whose clicks are handled by the list's owner.
 */
package cn.melvirio.tieniu.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.bean.UserAddressList;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class UserAddressListAdapter extends BaseQuickAdapter<UserAddressList, BaseViewHolder> {

    public UserAddressListAdapter(int layoutResId, @Nullable List<UserAddressList> data) {
        super(layoutResId == 0 ? R.layout.item_user_address_list : layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, UserAddressList item) {
        // setGone's flag means visible, so only the first row gets the divider above it.
        helper.setGone(R.id.line_top, helper.getLayoutPosition() == 0);
        // The default badge shows only when defaultFlag is "1".
        helper.setGone(R.id.tv_address_default, TextUtils.equals(item.defaultFlag, "1"));
        helper.setText(R.id.tv_address_name, item.shouhr);
        helper.setText(R.id.tv_address_phone, item.shdh);
        // The full address is the province, city, country and shdz fields joined with no
        // separator.
        helper.setText(R.id.tv_address_info, item.province + item.city + item.country + item.shdz);

        // These clicks go to the adapter's child-click listener, which tells the whole row, the
        // edit icon and the delete icon apart by view id.
        helper.addOnClickListener(R.id.ll_address);
        helper.addOnClickListener(R.id.iv_address_edit);
        helper.addOnClickListener(R.id.iv_address_del);
    }
}
