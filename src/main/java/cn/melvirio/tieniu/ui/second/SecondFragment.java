/*
 * Loads the course categories from the server and turns each one into a tab view in ll_tab_content
 * and a matching BoyCourseOrGirlCourseFragment page in the ViewPager, so list index, tab index and
 * page index always line up. Tapping a tab moves the pager, and each page change restyles every
 * tab so only the current one is larger, orange and underlined. A category name can be asked for
 * before the data arrives, through the arguments or notifyData; it is stored and applied once
 * setCourseClassifyData has built the pager. The header search view shows an unread count, seeded
 * from MainActivity and then kept current by Otto events.
 */
package cn.melvirio.tieniu.ui.second;

import cn.melvirio.tieniu.net.API;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melvirio.aframework.adapter.ZmPagerAdapter;
import cn.melvirio.aframework.okgo.OkGoDatasListener;
import cn.melvirio.aframework.okgo.ZmOkGo;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.tieniu.MainActivity;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.base.BaseFragment;
import cn.melvirio.tieniu.bean.CourseClassifyList;
import cn.melvirio.tieniu.event.UnreadCountEvent;
import cn.melvirio.tieniu.net.APIUtils;
import cn.melvirio.tieniu.ui.second.fragment.BoyCourseOrGirlCourseFragment;
import cn.melvirio.tieniu.widget.HeaderSearchView;

import com.lzy.okgo.request.PostRequest;
import com.squareup.otto.Subscribe;
import com.wangzhen.statusbar.DarkStatusBar;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SecondFragment extends BaseFragment {

    /**
     * Puts the category name to preselect into the arguments bundle, where initArguments reads it
     * back.
     */
    public static SecondFragment getInstance(String className) {
        SecondFragment fragment = new SecondFragment();
        Bundle bundle = new Bundle();
        bundle.putString("className", className);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Name of the category to show; it may be set before the list loads, so setCourseClassifyData
     * applies it at the end.
     */
    private String className;

    @Override
    public void initArguments(Bundle arguments) {
        super.initArguments(arguments);
        className = arguments.getString("className");
    }

    /**
     * Always stores the name, but only moves the pager once the list has loaded and the name is
     * non-empty; if several categories share the name, the last match wins because each
     * setCurrentItem overrides the one before.
     */
    public void notifyData(String className) {
        this.className = className;
        if (dataList != null && !TextUtils.isEmpty(className)) {
            for (int i = 0; i < dataList.size(); i++) {
                if (dataList.get(i).className.equals(className) && viewPager != null) {
                    viewPager.setCurrentItem(i);
                }
            }
        }
    }

    private HeaderSearchView mHeaderSearchView;
    private LinearLayout ll_tab_content;
    private ViewPager viewPager;
    /**
     * Server categories in display order, null until the first response; tab i and page i both
     * belong to element i.
     */
    private List<CourseClassifyList> dataList;

    @Override
    public View initFragment(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_second, container, false);
    }

    @Override
    public void initView(View view) {
        mHeaderSearchView = view.findViewById(R.id.mHeaderSearchView);
        mHeaderSearchView.setSearchType(2);
        // Starts from MainActivity's static count; later changes arrive through
        // updateUnreadCountEvent.
        mHeaderSearchView.setUnreadCount(MainActivity.unreadCount);
        AtyUtils.setPaddingTop(mActivity, mHeaderSearchView);
        DarkStatusBar.get().fitDark(mActivity);

        ll_tab_content = view.findViewById(R.id.ll_tab_content);
        viewPager = view.findViewById(R.id.viewPager);
    }

    @Override
    public void initData() {
        // Posts to listCourseClass with an empty tienCourseClass value and tags the request with
        // this fragment's tag; the parsed list goes to setCourseClassifyData.
        Map<String, String> params = APIUtils.getParams();
        params.put("tienCourseClass", "");
        ((PostRequest) ZmOkGo.request(API.listCourseClass, params).tag(getRequestTag()))
                .execute(new OkGoDatasListener<CourseClassifyList>(this, "课程分类",
                        CourseClassifyList.class) {
                    @Override
                    public void onDatasResponse(List<CourseClassifyList> datas) {
                        setCourseClassifyData(datas);
                    }
                });
    }

    /**
     * A null response is treated as an empty list, which gives no tabs and an empty pager rather
     * than a crash in the loop.
     */
    private void setCourseClassifyData(final List<CourseClassifyList> datas) {
        dataList = datas;
        if (dataList == null) {
            dataList = new ArrayList<>();
        }
        List<Fragment> fragmentList = new ArrayList<>();
        // With three categories, tab 0 starts at 16sp in orange with yellow_line, tabs 1 and 2 are
        // 14sp gray with yellow_line_empty, and only tab 2 hides its divider line.
        for (int i = 0; i < dataList.size(); i++) {
            CourseClassifyList data = dataList.get(i);
            fragmentList.add(BoyCourseOrGirlCourseFragment.getInstance(data));

            View tabView = View.inflate(mActivity, R.layout.customtablayout, null);
            TextView tv_title = tabView.findViewById(R.id.tv_title);
            View mLineView = tabView.findViewById(R.id.mLineView);
            mLineView.setVisibility(i == dataList.size() - 1 ? View.GONE : View.VISIBLE);

            tv_title.setText(data.className);
            tv_title.setTextSize(i == 0 ? 16 : 14);
            tv_title.setTextColor(ContextCompat.getColor(mActivity, i == 0 ? R.color.colorThemeOrange : R.color.colorTextDarkerGray));
            tv_title.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, i == 0 ? R.drawable.yellow_line : R.drawable.yellow_line_empty);
            // The click lambda needs an effectively final copy of the loop index.
            final int finalI = i;
            tabView.setOnClickListener(v -> viewPager.setCurrentItem(finalI));
            ll_tab_content.addView(tabView);
        }
        // A limit equal to the category count keeps every page alive, so moving between tabs does
        // not rebuild pages.
        viewPager.setOffscreenPageLimit(dataList.size());
        viewPager.setAdapter(new ZmPagerAdapter(mFragmentManager, fragmentList));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Recomputes every tab instead of only the old and new ones, which assumes the tab
                // count equals dataList.size().
                for (int i = 0; i < ll_tab_content.getChildCount(); i++) {
                    View view = ll_tab_content.getChildAt(i);
                    TextView tv_title = view.findViewById(R.id.tv_title);
                    View mLineView = view.findViewById(R.id.mLineView);
                    mLineView.setVisibility(i == dataList.size() - 1 ? View.GONE : View.VISIBLE);

                    tv_title.setText(dataList.get(i).className);
                    tv_title.setTextSize(i == position ? 16 : 14);
                    tv_title.setTextColor(ContextCompat.getColor(mActivity, i == position ? R.color.colorThemeOrange : R.color.colorTextDarkerGray));
                    tv_title.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, i == position ? R.drawable.yellow_line : R.drawable.yellow_line_empty);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Runs after the adapter is set, so a name requested before loading can now select its
        // page.
        if (className != null) {
            notifyData(className);
        }
    }

    /**
     * Otto subscriber that mirrors the new unread count in the header.
     */
    @Subscribe
    public void updateUnreadCountEvent(UnreadCountEvent event) {
        mHeaderSearchView.setUnreadCount(event.count);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mHeaderSearchView.destroy();
    }
}
