/*
 * Lists the current user's saved addresses ten per page and lets the user edit, delete or pick
 * one. It works with UserAddressListPresenter as that presenter's UserAddressListView. Child
 * clicks in a row are routed by view id. Edit opens AddUserAddressActivity for a result, delete
 * goes to the presenter, and tapping the row returns the address only when isReturn is true. A
 * successful edit and the delAddressSuccess callback both reload the list through refresh().
 */
package cn.melvirio.tieniu.ui.fifth.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.melvirio.aframework.presenter.PullToRefreshPresenter;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.adapter.UserAddressListAdapter;
import cn.melvirio.tieniu.base.BaseRecyclerFragment;
import cn.melvirio.tieniu.bean.UserAddressList;
import cn.melvirio.tieniu.net.API;
import cn.melvirio.tieniu.presenter.UserAddressListPresenter;
import cn.melvirio.tieniu.ui.fifth.activity.AddUserAddressActivity;
import cn.melvirio.tieniu.view.UserAddressListView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;
import java.util.Map;

import zm.bus.event.BusProvider;

public class UserAddressListFragment extends BaseRecyclerFragment<UserAddressList> implements UserAddressListView, BaseQuickAdapter.OnItemChildClickListener {

    /**
     * When false, tapping an address row does nothing; only the edit and delete icons act.
     */
    private boolean isReturn;

    public static UserAddressListFragment getInstance(boolean isReturn) {
        UserAddressListFragment fragment = new UserAddressListFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isReturn", isReturn);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initArguments(Bundle bundle) {
        isReturn = bundle.getBoolean("isReturn", false);
    }

    @Override
    public boolean setRefreshMode() {
        return true;
    }

    @Override
    public void setRefreshView() {
        super.setRefreshView();
        // The colour is applied after super.setRefreshView() has run, so it sits on top of the
        // base setup.
        refreshView.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.colorBgLighterGray));
    }

    @Override
    public RecyclerView.LayoutManager initLayoutManager() {
        return new LinearLayoutManager(mActivity);
    }

    @Override
    public BaseQuickAdapter<UserAddressList, BaseViewHolder> initAdapter() {
        UserAddressListAdapter mAdapter = new UserAddressListAdapter(0, dataList);
        mAdapter.setOnItemChildClickListener(this);
        return mAdapter;
    }

    @Override
    public String setUrl() {
        return API.listUserAddr;
    }

    @Override
    public Map<String, String> setParams() {
        Map<String, String> map = API.getParams("userId", API.getUserId());
        map.put("pageNo", pageindex + "");
        map.put("pageSize", "10");
        return map;
    }

    @Override
    public List<UserAddressList> filterResponse(String result) {
        return API.filterJson(result) ? API.parseJson(result, UserAddressList.class) : null;
    }

    @Override
    public PullToRefreshPresenter initPresenter() {
        // onItemChildClick casts this presenter to UserAddressListPresenter, so it must stay of
        // that type.
        return new UserAddressListPresenter(mActivity);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        UserAddressList item = dataList.get(position);
        switch (view.getId()) {
            case R.id.iv_address_edit:
                addUserAddress(item);
                break;
            // The delete icon does not touch the list here; the item is handed to the presenter's
            // delAddressSuccess.
            case R.id.iv_address_del:
                ((UserAddressListPresenter) mPresenter).delAddressSuccess(item);
                break;
            case R.id.ll_address:
                if (isReturn) {
                    // The whole address object is returned to the calling activity, which is then
                    // closed.
                    getActivity().setResult(Activity.RESULT_OK, new Intent()
                            .putExtra("address", item));
                    getActivity().finish();
                }
                break;
        }
    }

    public void addUserAddress(UserAddressList item) {
        // Request code 1 is the value onActivityResult checks before reloading.
        startActivityForResult(new Intent(mActivity, AddUserAddressActivity.class)
                .putExtra("address", item), 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The list reloads only for request 1 with RESULT_OK and a non-null result Intent, so
        // leaving the editor any other way keeps the current rows.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK && data != null) {
            refresh();
        }
    }

    @Override
    public void delAddressSuccess(UserAddressList address) {
        // The address is marked with edit_type 1 and posted on the BusProvider bus for its
        // subscribers, then the list reloads from the server.
        address.edit_type = 1;
        BusProvider.getInstance().post(address);
        refresh();
    }

}
