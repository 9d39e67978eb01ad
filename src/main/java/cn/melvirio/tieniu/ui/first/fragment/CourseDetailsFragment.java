/*
 * Shows a course's HTML description as a list header above the "more recommendations" list that
 * MoreHotCommendFragment loads and pages. initArguments keeps the HTML, the course id and the
 * integral flag, and initHeaderView builds the header from them. filterResponse later shows or
 * hides the header's comment section depending on whether recommendations came back. The header
 * views are fields, so filterResponse depends on initHeaderView having run first, and the WebView
 * is destroyed with the fragment.
 */
package cn.melvirio.tieniu.ui.first.fragment;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.bean.HotCommendList;
import cn.melvirio.tieniu.net.API;
import cn.melvirio.tieniu.ui.first.activity.MoreHotCommendActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 课程详情
 */

public class CourseDetailsFragment extends MoreHotCommendFragment {

    private View headerView;
    private WebView mWebView;
    private LinearLayout ll_comment;
    private RelativeLayout rl_find_more;

    /**
     * The id and isIntegral values are handed on to MoreHotCommendActivity when the "find more"
     * row is tapped.
     */
    public static CourseDetailsFragment getInstance(String webData, String id, boolean isIntegral) {
        CourseDetailsFragment fragment = new CourseDetailsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("webData", webData);
        bundle.putString("id", id);
        bundle.putBoolean("isIntegral", isIntegral);
        fragment.setArguments(bundle);
        return fragment;
    }

    private String webData;
    private String id;
    private boolean isIntegral;

    @Override
    public void initArguments(Bundle bundle) {
        super.initArguments(bundle);
        webData = bundle.getString("webData");
        id = bundle.getString("id");
        isIntegral = bundle.getBoolean("isIntegral");
    }

    @Override
    public void initHeaderView(BaseQuickAdapter<HotCommendList, BaseViewHolder> adapter) {
        // Removing any previous header first keeps the adapter to a single header when this method
        // runs again.
        if (headerView != null) {
            adapter.removeHeaderView(headerView);
            headerView = null;
        }
        headerView = View.inflate(mActivity, R.layout.fragment_course_details_view, null);
        mWebView = (WebView) headerView.findViewById(R.id.mWebView);
        ll_comment = (LinearLayout) headerView.findViewById(R.id.ll_comment);
        rl_find_more = (RelativeLayout) headerView.findViewById(R.id.rl_find_more);
        // The HTML is wrapped by API.formatWebContents and loaded with a fixed base URL, so
        // relative links and images in it resolve against that host.
        mWebView.loadDataWithBaseURL("http://admin.backend.example", API.formatWebContents(webData), "text/html", "UTF-8", null);
        rl_find_more.setOnClickListener(v -> {
            // 发现更多
            MoreHotCommendActivity.startMoreHotCommendActivity(id, isIntegral);
        });
        adapter.addHeaderView(headerView);
    }

    @Override
    public List<HotCommendList> filterResponse(String data) {
        AtyUtils.i("课程详情 -> 更多推荐", data);
        List<HotCommendList> mDatas = null;
        if (API.filterJson(data)) {
            mDatas = API.parseJson(data, HotCommendList.class);
            // The comment section is shown only when at least one recommendation is parsed; a null
            // or empty list hides it.
            ll_comment.setVisibility(mDatas != null && mDatas.size() > 0 ? View.VISIBLE : View.GONE);
        }
        return mDatas;
    }

    @Override
    public boolean setRefreshMode() {
        return true;
    }

    @Override
    protected void initListener() {
        setEnableRefreshLoadMore(false, true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers a fragment destroyed before any header was built.
        if (mWebView != null) {
            mWebView.destroy();
        }
    }
}
