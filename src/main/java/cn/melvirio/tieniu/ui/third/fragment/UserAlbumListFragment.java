/*
 * Shows a user's photo albums as a vertical, paged list requested 10 at a time for the user id
 * given to getInstance. Each response is parsed into album items only after filterJson accepts it.
 * The list reloads on post events of types 0 to 2 and shows its own empty message and image when
 * nothing comes back.
 */
package cn.melvirio.tieniu.ui.third.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.adapter.UserAlbumListAdapter;
import cn.melvirio.tieniu.base.BaseRecyclerFragment;
import cn.melvirio.tieniu.bean.UserAlbumList;
import cn.melvirio.tieniu.event.DynamicEvent;
import cn.melvirio.tieniu.net.API;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.squareup.otto.Subscribe;

import java.util.List;
import java.util.Map;

public class UserAlbumListFragment extends BaseRecyclerFragment<UserAlbumList> {

    private String user_id;

    public static UserAlbumListFragment getInstance(String user_id) {
        UserAlbumListFragment fragment = new UserAlbumListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("user_id", user_id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initArguments(Bundle arguments) {
        user_id = arguments.getString("user_id", "");
    }

    @Override
    public RecyclerView.LayoutManager initLayoutManager() {
        return new LinearLayoutManager(mActivity);
    }

    @Override
    public BaseQuickAdapter<UserAlbumList, BaseViewHolder> initAdapter() {
        UserAlbumListAdapter mAdapter = new UserAlbumListAdapter(0, dataList);
        return mAdapter;
    }

    @Override
    public String setUrl() {
        return API.listUserPhotoAlbum;
    }

    @Override
    public Map<String, String> setParams() {
        Map<String, String> params = API.getParams("userId", user_id);
        params.put("pageNo", "" + pageindex);
        params.put("pageSize", "10");
        return params;
    }

    @Override
    public List<UserAlbumList> filterResponse(String response) {
        // Returns null instead of a list when filterJson rejects the response.
        return API.filterJson(response) ? API.parseJson(response, UserAlbumList.class) : null;
    }

    @Subscribe
    public void updateDynamicEvent(DynamicEvent event) {
        // Only types 0, 1 and 2 reload the albums. Every other post event type is ignored.
        if (event.type == 0 || event.type == 1 || event.type == 2) {
            refresh();
        }
    }

    @Override
    protected String getEmptyMsg() {
        return "暂未上传图片";
    }

    @Override
    protected int getEmptyImage() {
        return R.drawable.empty_image;
    }

}
