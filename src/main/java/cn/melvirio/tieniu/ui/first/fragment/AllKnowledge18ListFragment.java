/*
 * Lists knowledge articles filtered by class, tags and index flag. getInstance stores the three
 * filters in the arguments Bundle, initArguments reads them back into fields, and setParams sends
 * them with each page request.
 */
package cn.melvirio.tieniu.ui.first.fragment;

import android.os.Bundle;

import cn.melvirio.tieniu.bean.Knowledge18List;
import cn.melvirio.tieniu.net.API;

import java.util.List;
import java.util.Map;

public class AllKnowledge18ListFragment extends Knowledge18ListFragment{
    /**
     * Each filter defaults to an empty string, which is also what initArguments falls back to when
     * a key is missing.
     */
    private String articleClassId = "";
    private String articleTags = "";
    private String articleIndexFlag = "";

    public static AllKnowledge18ListFragment getInstance(String articleClassId, String articleTags, String articleIndexFlag) {
        AllKnowledge18ListFragment mFragment = new AllKnowledge18ListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("articleClassId", articleClassId);
        bundle.putString("articleTags", articleTags);
        bundle.putString("articleIndexFlag", articleIndexFlag);
        mFragment.setArguments(bundle);
        return mFragment;
    }

    @Override
    public void initArguments(Bundle bundle) {
        // Empty-string defaults mean a Bundle lacking a key still yields a non-null parameter
        // value.
        this.articleClassId = bundle.getString("articleClassId", "");
        this.articleTags = bundle.getString("articleTags", "");
        this.articleIndexFlag = bundle.getString("articleIndexFlag", "");
    }

    @Override
    public Map<String, String> setParams() {
        Map<String, String> params = API.getParams();
        params.put("pageNo", pageindex + "");
        params.put("pageSize", 10 + "");
        params.put("articleClassId", articleClassId);
        params.put("articleIndexFlag", articleIndexFlag);
        params.put("articleTags", articleTags);
        // The title filter is always sent empty, so results depend only on class, flag and tags.
        params.put("articleTitle", "");
        return params;
    }

    @Override
    protected void setItemType(List<Knowledge18List> datas) {

    }
}
