/*
 * Shows goods categories in a five-column grid filtered by a search key. The key is read from the
 * search box on every text change and on the keyboard's search action, and each time initData
 * passes it to the presenter's getGoodsCategory, whose answer arrives in setGoodsCategory. The
 * first answer creates the adapter and later ones replace its data. The separate search button
 * does not filter; it opens SearchGoodsActivity.
 */
package cn.melvirio.tieniu.ui.fourth.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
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
import cn.melvirio.tieniu.adapter.GoodsCategoryAdapter;
import cn.melvirio.tieniu.base.BaseActivity;
import cn.melvirio.tieniu.bean.GoodsCategory;
import cn.melvirio.tieniu.presenter.GoodsCategoryPresenter;
import cn.melvirio.tieniu.utils.FastClickUtil;
import cn.melvirio.tieniu.view.GoodsCategoryView;

import java.util.List;

public class GoodsCategoryActivity extends BaseActivity<GoodsCategoryPresenter> implements GoodsCategoryView, TextView.OnEditorActionListener {

    private RelativeLayout rl_top;
    private ImageView iv_back;
    private EditText et_search;
    private ImageView iv_clear_text;
    private RecyclerView rv_category;

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_goods_category);
    }

    @Override
    public void initView() {
        super.initView();
        rl_top = (RelativeLayout) findViewById(R.id.rl_top);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        et_search = (EditText) findViewById(R.id.et_search);
        iv_clear_text = (ImageView) findViewById(R.id.iv_clear_text);
        rv_category = (RecyclerView) findViewById(R.id.rv_category);
        // Five categories per row.
        rv_category.setLayoutManager(new GridLayoutManager(mActivity, 5));
        AtyUtils.setPaddingTop(mActivity, rl_top);
        et_search.setOnEditorActionListener(this);
        et_search.addTextChangedListener(new EditTextDeleteWatcher(et_search, iv_clear_text) {

            @Override
            public void afterTextChanged(Editable s) {
                // The super call keeps the watcher's own handling of iv_clear_text.
                super.afterTextChanged(s);
                // Every text change, including clearing the box, reruns the filter. The grid
                // follows the text without a press of search, and the keyboard stays open.
                key = AtyUtils.getText(et_search);
                initData();
            }
        });
        // Opens the goods search screen rather than filtering the grid.
        findViewById(R.id.tv_search).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (FastClickUtil.isFastClick()) {
                    return;
                }
                startActivity(new Intent(mActivity, SearchGoodsActivity.class));
            }
        });
    }

    @Override
    public GoodsCategoryPresenter initPresenter() {
        return new GoodsCategoryPresenter();
    }

    @Override
    public void onAttachView() {
        mPresenter.onAttach(this);
    }

    /**
     * Starts empty, so the first initData requests categories with an empty key.
     */
    private String key = "";

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Handles only the search action from this box; returning false leaves other actions to
        // default handling.
        if (v.getId() == R.id.et_search && actionId == EditorInfo.IME_ACTION_SEARCH) {
            key = AtyUtils.getText(et_search);
            // Unlike the text-change path, a pressed search also closes the keyboard.
            hideSoftKeyboard();
            initData();
            return true;
        }
        return false;
    }

    @Override
    public void initData() {
        mPresenter.getGoodsCategory(key);
    }

    @Override
    public void setGoodsCategory(List<GoodsCategory> datas) {
        // The first result builds the adapter; later results swap in new data on the same adapter.
        if (rv_category.getAdapter() == null) {
            rv_category.setAdapter(new GoodsCategoryAdapter(0, datas));
        } else {
            ((GoodsCategoryAdapter) rv_category.getAdapter()).setNewData(datas);
        }
    }
}
