/*
 * Lists the circles a given user has joined, paging through the server list 10 at a time. The user
 * id comes from the arguments set by getInstance. The adapter is told whether that user is the one
 * signed in, and an empty result shows its own message and image.
 */
package cn.melvirio.tieniu.ui.third.fragment;

import android.os.Bundle;
import android.text.TextUtils;

import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.adapter.CircleListAdapter;
import cn.melvirio.tieniu.bean.CircleList;
import cn.melvirio.tieniu.net.API;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.Map;

public class MyCircleListFragment extends CircleListFragment {

    private String user_id;

    public static MyCircleListFragment getInstance(String user_id) {
        MyCircleListFragment fragment = new MyCircleListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("user_id", user_id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public BaseQuickAdapter<CircleList, BaseViewHolder> initAdapter() {
        // The flag is true only when user_id equals the signed-in user's id, so the adapter can
        // tell the user's own list from someone else's.
        return new CircleListAdapter(0, dataList, TextUtils.equals(API.getUserId(), user_id));
    }

    @Override
    public void initArguments(Bundle arguments) {
        // A missing argument yields an empty user id, which is then sent as userId.
        user_id = arguments.getString("user_id", "");
    }

    @Override
    public String setUrl() {
        return API.myQuanziList;
    }

    @Override
    public Map<String, String> setParams() {
        Map<String, String> params = API.getParams("userId", user_id);
        params.put("pageNo", "" + pageindex);
        params.put("pageSize", "10");
        return params;
    }

    @Override
    protected String getEmptyMsg() {
        return "暂未加入圈子";
    }

    @Override
    protected int getEmptyImage() {
        return R.drawable.empty_circle;
    }
}
