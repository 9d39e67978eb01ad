/*
 * Builds a tabbed article screen from the article categories returned by API.listArticleClass.
 * initIntent picks which category should open first, and getTabList requests the categories. Every
 * outcome, including a rejected body or a network error, ends in setTabLayoutList; the failures
 * pass an empty list, so the fixed "精华推荐" tab is always shown. setTabLayoutList puts that tab
 * first, creates one fragment and one tab view per category, and keeps the tab styling in step
 * with the ViewPager page.
 */
package cn.melvirio.tieniu.ui.first.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melvirio.aframework.adapter.ZmPagerAdapter;
import cn.melvirio.aframework.okgo.OkGoDatasListener;
import cn.melvirio.aframework.okgo.ZmOkGo;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.base.BaseActivity;
import cn.melvirio.tieniu.bean.ArticleTabList;
import cn.melvirio.tieniu.net.API;
import cn.melvirio.tieniu.ui.first.fragment.TabKnowledge18ListFragment;
import cn.melvirio.tieniu.widget.HeaderSearchView;

import com.lzy.okgo.model.Response;
import com.wangzhen.statusbar.DarkStatusBar;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class KnowledgeActivity extends BaseActivity {

    private HeaderSearchView mHeaderSearchView;
    private LinearLayout ll_tab_content;
    private ViewPager viewPager;

    /**
     * "-1" is the id given to the fixed first tab, so a missing extra opens that tab.
     */
    private String categoryId = "-1";
    /**
     * Position of the tab whose id equals categoryId; it stays 0 when nothing matches, and the
     * last match wins if ids repeat.
     */
    private int index;

    @Override
    public void initIntent(Intent intent) {
        categoryId = intent.getStringExtra("categoryId");
        if (categoryId == null) {
            categoryId = "-1";
        }
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.fragment_second);
    }

    @Override
    public void initView() {
        mHeaderSearchView = (HeaderSearchView) findViewById(R.id.mHeaderSearchView);
        mHeaderSearchView.setSearchType(5);
        mHeaderSearchView.iv_back.setVisibility(View.VISIBLE);
        mHeaderSearchView.rl_message.setVisibility(View.GONE);
        AtyUtils.setPaddingTop(mActivity, mHeaderSearchView);
        DarkStatusBar.get().fitDark(mActivity);
        ll_tab_content = (LinearLayout) findViewById(R.id.ll_tab_content);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
    }

    @Override
    public void initData() {
        getTabList();
    }

    private void getTabList() {
        Map<String, String> params = API.getParams();
        params.put("tienArticleClass", "");
        ZmOkGo.request(API.listArticleClass, params)
                .tag(getRequestTag())
                .execute(new OkGoDatasListener<ArticleTabList>(this, "获取文章分类", ArticleTabList.class) {
                    @Override
                    public void onDatasResponse(List<ArticleTabList> datas) {
                        setTabLayoutList(datas);
                    }

                    @Override
                    public void onSuccess(Response<String> responses) {
                        // The default parsing, which ends in onDatasResponse, runs only when
                        // API.filterJson accepts the body; otherwise an empty list still builds
                        // the fixed tab.
                        if (API.filterJson(responses.body())) {
                            super.onSuccess(responses);
                        } else {
                            setTabLayoutList(new ArrayList<ArticleTabList>());
                        }
                    }

                    @Override
                    public void onError(Response<String> error) {
                        // After the base error handling, an empty list is passed so the page is
                        // not left without tabs.
                        super.onError(error);
                        setTabLayoutList(new ArrayList<ArticleTabList>());
                    }
                });
    }

    public void setTabLayoutList(final List<ArticleTabList> datas) {
        if (datas != null) {
            // Inserting at 0 shifts the server categories by one. For example, a reply of A and B
            // gives the tabs [精华推荐, A, B], and a categoryId equal to B's id gives index 2.
            datas.add(0, new ArticleTabList("-1", "精华推荐"));
            List<Fragment> fragmentList = new ArrayList<Fragment>();
            for (int i = 0; i < datas.size(); i++) {
                ArticleTabList data = datas.get(i);
                if (TextUtils.equals(data.id, categoryId)) {
                    index = i;
                }
                // The fixed tab's fragment is created with null instead of a category; every other
                // tab gets its own ArticleTabList.
                fragmentList.add(TabKnowledge18ListFragment.getInstance(TextUtils.equals(data.id, "-1") ? null : data));
                View tabView = View.inflate(mActivity, R.layout.customtablayout, null);
                TextView tv_title = (TextView) tabView.findViewById(R.id.tv_title);
                View mLineView = tabView.findViewById(R.id.mLineView);
                // The divider is hidden after the last tab only.
                mLineView.setVisibility(i == datas.size() - 1 ? View.GONE : View.VISIBLE);
                tv_title.setText(data.className);
                // The selected tab uses 16sp text, the orange colour and the yellow underline; the
                // others use 14sp, grey and the empty underline.
                tv_title.setTextSize(i == index ? 16 : 14);
                tv_title.setTextColor(ContextCompat.getColor(mActivity, i == index ? R.color.colorThemeOrange : R.color.colorTextDarkerGray));
                tv_title.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, i == index ? R.drawable.yellow_line : R.drawable.yellow_line_empty);
                // A final copy of i is needed for the lambda, so each tab jumps to its own page.
                final int finalI = i;
                tabView.setOnClickListener(v -> {
                    if (viewPager.getCurrentItem() != finalI) {
                        viewPager.setCurrentItem(finalI);
                    }
                });
                ll_tab_content.addView(tabView);
            }
            // The limit equals the tab count, so all pages stay alive instead of being rebuilt
            // when the user swipes.
            viewPager.setOffscreenPageLimit(datas.size());
            viewPager.setAdapter(new ZmPagerAdapter(mFragmentManager, fragmentList));
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Child i matches datas.get(i) because the tabs were added in list order, so
                    // each tab is restyled against the selected page.
                    for (int i = 0; i < ll_tab_content.getChildCount(); i++) {
                        View view = ll_tab_content.getChildAt(i);
                        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
                        View mLineView = view.findViewById(R.id.mLineView);
                        mLineView.setVisibility(i == datas.size() - 1 ? View.GONE : View.VISIBLE);
                        tv_title.setText(datas.get(i).className);
                        tv_title.setTextSize(i == position ? 16 : 14);
                        tv_title.setTextColor(ContextCompat.getColor(mActivity, i == position ? R.color.colorThemeOrange : R.color.colorTextDarkerGray));
                        tv_title.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, i == position ? R.drawable.yellow_line : R.drawable.yellow_line_empty);
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            // The jump is posted so that it runs after the adapter and views are set up. The loop
            // above already styled the initial tab, so the styling is right even when index 0
            // fires no page-change event.
            viewPager.post(new Runnable() {
                @Override
                public void run() {
                    viewPager.setCurrentItem(index);
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The search header is released after the base class has finished its teardown.
        mHeaderSearchView.destroy();
    }

}
