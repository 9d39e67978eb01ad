/*
 * Loads the circle list for one course through the list machinery of CircleListFragment, which
 * this subclass feeds with a request URL, request parameters, an adapter and a response parser.
 * The circle id arrives in the arguments bundle and is read in initArguments. It is then sent as
 * the "id" parameter together with the current user id. Each parsed circle has its plain photo
 * strings wrapped into card objects so the adapter can show them.
 */
package cn.melvirio.tieniu.ui.first.fragment;

import android.os.Bundle;

import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.tieniu.adapter.CircleListAdapter;
import cn.melvirio.tieniu.bean.CircleList;
import cn.melvirio.tieniu.bean.DroidCardList;
import cn.melvirio.tieniu.net.API;
import cn.melvirio.tieniu.ui.third.fragment.CircleListFragment;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 课程详情 -> 圈子列表
 */

public class CourseDetailsCircleListFragment extends CircleListFragment {

    private String circleId;

    /**
     * Stores the circle id under "circleId", the same key initArguments reads back.
     */
    public static CourseDetailsCircleListFragment getInstance(String circleId) {
        CourseDetailsCircleListFragment fragment = new CourseDetailsCircleListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("circleId", circleId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public BaseQuickAdapter<CircleList, BaseViewHolder> initAdapter() {
        return new CircleListAdapter(0, dataList, true);
    }

    @Override
    public void initArguments(Bundle bundle) {
        super.initArguments(bundle);
        circleId = bundle.getString("circleId");
    }

    @Override
    public String setUrl() {
        return API.getQuznziInfo;
    }

    @Override
    public Map<String, String> setParams() {
        Map<String, String> params = API.getParams("id", circleId);
        params.put("userId", API.getUserId());
        return params;
    }

    /**
     * Returns null when API.filterJson rejects the data. Otherwise it returns the parsed list with
     * each item's tienQuanziMasterList replaced by one DroidCardList per entry of userImgList, in
     * the same order; an item with three photo strings gets three cards.
     */
    @Override
    public List<CircleList> filterResponse(String data) {
        AtyUtils.i("圈子列表", data);
        List<CircleList> mDatas = null;
        if (API.filterJson(data)) {
            mDatas = (List<CircleList>) API.parseJson(data, CircleList.class);
            for (CircleList item : mDatas) {
                List<DroidCardList> datas = new ArrayList<>();
                for (String photo : item.userImgList) {
                    DroidCardList droidCardList = new DroidCardList();
                    droidCardList.photo = photo;
                    datas.add(droidCardList);
                }
                item.tienQuanziMasterList = datas;
            }
        }
        return mDatas;
    }

}
