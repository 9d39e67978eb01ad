/*
 * Shows combined search results in a five-page ViewPager: SearchAllFragment first, then the
 * knowledge, course, topic and goods list fragments, each seeded with the "keyword" extra. Five
 * radio buttons act as tabs. onCheckedChanged moves the pager and onPageSelected checks the
 * matching button, and each is guarded so the two callbacks stop after one round. New searches are
 * not pushed into the fragments directly. Instead, startSearch posts a SearchEvent on the bus with
 * the current text, both on each non-empty edit and on the keyboard search action.
 */
package cn.melvirio.tieniu.ui.first.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import cn.melvirio.aframework.adapter.ZmPagerAdapter;
import cn.melvirio.aframework.listener.EditTextDeleteWatcher;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.base.BaseActivity;
import cn.melvirio.tieniu.event.SearchEvent;
import cn.melvirio.tieniu.ui.first.fragment.SearchAllFragment;
import cn.melvirio.tieniu.ui.first.fragment.SearchCourseListFragment;
import cn.melvirio.tieniu.ui.first.fragment.SearchKnowledgeFragment;
import cn.melvirio.tieniu.ui.first.fragment.TopicListFragment;
import cn.melvirio.tieniu.ui.fourth.fragment.SearchGoodsListFragment;

import java.util.ArrayList;
import java.util.List;

import zm.bus.event.BusProvider;

public class SearchResultActivity extends BaseActivity implements
        OnEditorActionListener, OnCheckedChangeListener, OnPageChangeListener {

    private RelativeLayout rl_top;
    private TextView tv_cancel;
    private EditText et_search;
    private ImageView iv_clear_text;
    private RadioButton btn_search1, btn_search2, btn_search3, btn_search4, btn_search5;
    private ViewPager viewPager;

    private int type;
    private String keyword;
    /**
     * Page order is the tab order: indexes 0 to 4 match btn_search1 to btn_search5.
     */
    private List<Fragment> fragmentList;

    @Override
    public void initIntent(Intent intent) {
        type = intent.getIntExtra("type", 0);
        // A missing keyword extra stays null here and is passed as is to every getInstance call in
        // initData.
        keyword = intent.getStringExtra("keyword");
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_search_result);
    }

    @Override
    public void initView() {
        super.initView();
        rl_top = (RelativeLayout) findViewById(R.id.rl_top);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        et_search = (EditText) findViewById(R.id.et_search);
        iv_clear_text = (ImageView) findViewById(R.id.iv_clear_text);
        btn_search1 = (RadioButton) findViewById(R.id.btn_search1);
        btn_search2 = (RadioButton) findViewById(R.id.btn_search2);
        btn_search3 = (RadioButton) findViewById(R.id.btn_search3);
        btn_search4 = (RadioButton) findViewById(R.id.btn_search4);
        btn_search5 = (RadioButton) findViewById(R.id.btn_search5);
        viewPager = (ViewPager) findViewById(R.id.viewPager);

        AtyUtils.setPaddingTop(mActivity, rl_top);

        et_search.setOnEditorActionListener(this);
        // Non-empty edits post a search at once. Deleting down to an empty box posts nothing.
        et_search.addTextChangedListener(new EditTextDeleteWatcher(et_search,
                iv_clear_text) {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                if (!TextUtils.isEmpty(s)) {
                    startSearch(AtyUtils.getText(et_search));
                }
            }
        });

        // Setting the text fires the watcher, which posts a SearchEvent before the fragments
        // exist. The fragments still get the keyword from getInstance.
        et_search.setText(keyword);

        // The first tab is checked before any listener is attached, so this initial check does not
        // pass through onCheckedChanged or its text-size change.
        btn_search1.setChecked(true);
        btn_search1.setOnCheckedChangeListener(this);
        btn_search2.setOnCheckedChangeListener(this);
        btn_search3.setOnCheckedChangeListener(this);
        btn_search4.setOnCheckedChangeListener(this);
        btn_search5.setOnCheckedChangeListener(this);
        viewPager.addOnPageChangeListener(this);
    }

    @Override
    public void initData() {
        fragmentList = new ArrayList<Fragment>();
        fragmentList.add(SearchAllFragment.getInstance(keyword));
        fragmentList.add(SearchKnowledgeFragment.getInstance(keyword));
        fragmentList.add(SearchCourseListFragment.getInstance(keyword));
        fragmentList.add(TopicListFragment.getInstance(0, keyword));
        fragmentList.add(SearchGoodsListFragment.getInstance(keyword));
        // A limit equal to the list size (5) keeps every page alive, instead of recreating
        // off-screen pages while swiping.
        viewPager.setOffscreenPageLimit(fragmentList.size());
        viewPager.setAdapter(new ZmPagerAdapter(mFragmentManager, fragmentList));
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // A tab that becomes checked is drawn at 16, and a tab losing its check drops back to 14.
        buttonView.setTextSize(isChecked ? 16 : 14);
        if (isChecked) {
            int item = 0;
            switch (buttonView.getId()) {
                case R.id.btn_search1:
                    item = 0;
                    break;
                case R.id.btn_search2:
                    item = 1;
                    break;
                case R.id.btn_search3:
                    item = 2;
                    break;
                case R.id.btn_search4:
                    item = 3;
                    break;
                case R.id.btn_search5:
                    item = 4;
                    break;
            }
            // The current-item guard ends the loop with onPageSelected. Swiping to page 2 checks
            // btn_search3, whose callback computes item 2, finds it already current and stops.
            if (viewPager.getCurrentItem() != item)
                viewPager.setCurrentItem(item);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        switch (position) {
            case 0:
                // Each case checks a button only when it is unchecked, so a page change caused by
                // onCheckedChanged does not re-enter it. Positions beyond 4 are ignored.
                if (!btn_search1.isChecked())
                    btn_search1.setChecked(true);
                break;
            case 1:
                if (!btn_search2.isChecked())
                    btn_search2.setChecked(true);
                break;
            case 2:
                if (!btn_search3.isChecked())
                    btn_search3.setChecked(true);
                break;
            case 3:
                if (!btn_search4.isChecked())
                    btn_search4.setChecked(true);
                break;
            case 4:
                if (!btn_search5.isChecked())
                    btn_search5.setChecked(true);
                break;
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returns true only for the search action on the search box, which consumes it. Any other
        // action returns false, so default handling continues.
        if (v.getId() == R.id.et_search) {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // Unlike the watcher path, this also posts for an empty box, as an empty keyword,
                // and then hides the soft keyboard.
                startSearch(AtyUtils.getText(et_search));
                hideSoftKeyboard();
                return true;
            }
        }
        return false;
    }

    // 根据关键字搜索
    private void startSearch(String key) {
        keyword = key;
        // A null keyword is replaced by an empty string before posting, so a SearchEvent from here
        // never carries null.
        if (keyword == null) {
            keyword = "";
        }
        BusProvider.getInstance().post(new SearchEvent(keyword==null?"":keyword));
    }

    /**
     * Public so outside code holding this activity can switch pages. onPageSelected then checks
     * the matching tab button.
     */
    public void setCurrentItem(int i) {
        viewPager.setCurrentItem(i);
    }
}
