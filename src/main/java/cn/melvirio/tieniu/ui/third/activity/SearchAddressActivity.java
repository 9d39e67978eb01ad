/*
 * Searches points of interest in the city held by MyApplication for the typed text and returns the
 * chosen one to the caller. Typing or the keyboard's search action sets key and calls refresh,
 * which resets to page 0. Scrolling to the end calls loadMore, which asks for the next page only
 * if the last reply had results. Replies reach onGetPoiResult, which adds them to poiList, a list
 * shared with the adapter. Tapping a row sends back its name, address, latitude and longitude as a
 * result and closes the screen.
 */
package cn.melvirio.tieniu.ui.third.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.melvirio.aframework.listener.EditTextDeleteWatcher;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.adapter.SearchAddressAdapter;
import cn.melvirio.tieniu.app.MyApplication;
import cn.melvirio.tieniu.base.BaseActivity;
import cn.melvirio.tieniu.utils.BMapUtils;
import cn.melvirio.tieniu.utils.FastClickUtil;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.divider.ListItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class SearchAddressActivity extends BaseActivity implements TextView.OnEditorActionListener, View.OnClickListener, OnGetPoiSearchResultListener {

    private RelativeLayout rl_top_bar;
    private TextView tv_cancel;
    private EditText et_search;
    private ImageView iv_clear_text;
    private RecyclerView rv_address;

    private SearchAddressAdapter adapter;
    /**
     * The adapter was built with this same list object, so code here changes it in place and then
     * passes it back through setNewData.
     */
    private List<PoiInfo> poiList;
    /**
     * Set to true by a reply that has results and set back to false by loadMore before it asks for
     * the next page. A second load-more request before that reply arrives therefore ends loading
     * instead of asking again.
     */
    private boolean isMore;

    /**
     * The search text in use; while it is empty no search is started.
     */
    private String key;
    /**
     * Zero-based page index passed to the city search.
     */
    private int mPageNum;
    /**
     * Created lazily on the first search and released in onDestroy.
     */
    private PoiSearch mPoiSearch;

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_search_address);
    }

    @Override
    public void initView() {
        super.initView();
        rl_top_bar = (RelativeLayout) findViewById(R.id.rl_top_bar);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        et_search = (EditText) findViewById(R.id.et_search);
        iv_clear_text = (ImageView) findViewById(R.id.iv_clear_text);
        rv_address = (RecyclerView) findViewById(R.id.rv_address);

        rv_address.setLayoutManager(new LinearLayoutManager(mActivity));
        ListItemDecoration decor = new ListItemDecoration(mActivity);
        decor.setDecorationColorRes(R.color.colorDivider);
        rv_address.addItemDecoration(decor);

        poiList = new ArrayList<>();
        adapter = new SearchAddressAdapter(0, poiList);
        rv_address.setAdapter(adapter);

        AtyUtils.setPaddingTop(mActivity, rl_top_bar);
        et_search.setOnEditorActionListener(this);
        // Every non-empty edit runs a search, and the keyboard stays open for the next letter.
        // Clearing the text does not search, so the old results stay.
        et_search.addTextChangedListener(new EditTextDeleteWatcher(et_search, iv_clear_text) {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                if (!TextUtils.isEmpty(s)) {
                    key = AtyUtils.getText(et_search);
                    refresh();
                }
            }
        });
        tv_cancel.setOnClickListener(this);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (!FastClickUtil.isFastClick()) {
                    // The adapter position can index poiList directly because the adapter and this
                    // activity share the list.
                    PoiInfo poi = poiList.get(position);
                    Intent intent = new Intent();
                    intent.putExtra("name", poi.name);
                    intent.putExtra("address", poi.address);
                    // getLocation is not null here because onGetPoiResult only keeps entries with
                    // a location, a name and an address.
                    intent.putExtra("lat", poi.getLocation().latitude);
                    intent.putExtra("lng", poi.getLocation().longitude);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMore();
            }
        }, rv_address);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the search action from this field is handled; returning false for any other action
        // leaves it to default handling.
        if (v.getId() == R.id.et_search && actionId == EditorInfo.IME_ACTION_SEARCH) {
            key = AtyUtils.getText(et_search);
            // Unlike the typing path, an explicit search hides the keyboard.
            hideSoftKeyboard();
            refresh();
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        if (!FastClickUtil.isFastClick()) {
            switch (v.getId()) {
                case R.id.tv_cancel:
                    back(v);
                    break;
            }
        }
    }

    @Override
    public void initData() {
        // With an empty key no search starts, so the list stays empty until text is entered.
        if (!TextUtils.isEmpty(key)) {
            if (mPoiSearch == null) {
                mPoiSearch = PoiSearch.newInstance();
                mPoiSearch.setOnGetPoiSearchResultListener(this);
            }
            // The search runs asynchronously, and its reply comes back through onGetPoiResult on
            // this activity.
            BMapUtils.searchInCity(mPoiSearch, MyApplication.city, key, mPageNum);
        }
    }

    @Override
    protected void onDestroy() {
        if (mPoiSearch != null) {
            mPoiSearch.destroy();
            mPoiSearch = null;
        }
        super.onDestroy();
    }

    private void refresh() {
        if (!TextUtils.isEmpty(key)) {
            mPageNum = 0;
            // The old results are cleared from the screen at once, so they do not stay visible
            // while the new request runs.
            poiList.clear();
            adapter.setNewData(poiList);
            initData();
        }
    }

    private void loadMore() {
        if (!TextUtils.isEmpty(key)) {
            // Example: page 0 returns results, so isMore is true; scrolling down asks for page 1
            // and clears isMore; if page 1 has no results, loading ends.
            if (isMore) {
                isMore = false;
                mPageNum += 1;
                initData();
            } else {
                adapter.loadMoreEnd();
            }
        }
    }

    @Override
    public void onGetPoiResult(PoiResult result) {
        if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
            List<PoiInfo> datas = result.getAllPoi();
            if (datas != null && datas.size() > 0) {
                isMore = true;
                // A page 0 reply replaces the list instead of adding to it, so a first page never
                // lands after older results.
                if (mPageNum == 0) {
                    poiList.clear();
                }
                for (int i = 0; i < datas.size(); i++) {
                    PoiInfo poi = datas.get(i);
                    // Entries without a location, a name or an address are dropped, because a tap
                    // reads all of them. isMore is still true even when every entry on the page is
                    // dropped.
                    if (poi.getLocation() != null && !TextUtils.isEmpty(poi.name) && !TextUtils.isEmpty(poi.address)) {
                        poiList.add(poi);
                    }
                }
                adapter.loadMoreComplete();
                adapter.setNewData(poiList);
            } else {
                // An empty page or an error reply ends load-more, so no further pages are
                // requested for this key.
                adapter.loadMoreEnd();
            }
        } else {
            adapter.loadMoreEnd();
        }
    }

    @Override
    public void onGetPoiDetailResult(PoiDetailResult result) {

    }

    @Override
    public void onGetPoiDetailResult(PoiDetailSearchResult result) {

    }

    @Override
    public void onGetPoiIndoorResult(PoiIndoorResult result) {

    }
}
