/*
 * Shows the description, author card, purchase notes and a two-column list of recommended courses
 * for a course series. Data is pushed in from outside through setCourseGroupInfo and
 * setCourseList, which may run before the views exist. Both setters keep the value in a field and
 * only touch views that are present. initData replays the stored values, so data set before the
 * views were ready is shown when initData runs.
 */
package cn.melvirio.tieniu.ui.first.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.adapter.RecommendCourseListAdapter;
import cn.melvirio.tieniu.base.BaseFragment;
import cn.melvirio.tieniu.bean.CourseGroupInfo;
import cn.melvirio.tieniu.bean.CourseList;
import cn.melvirio.tieniu.utils.FastClickUtil;
import cn.melvirio.tieniu.widget.UserAvatarView;

import com.scwang.smartrefresh.layout.divider.GridItemDecoration2;

import java.util.List;

/**
 * 系列课程详情
 */

public class CourseGroupInfoFragment extends BaseFragment {

    public static CourseGroupInfoFragment getInstance(String id) {
        CourseGroupInfoFragment fragment = new CourseGroupInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        fragment.setArguments(bundle);
        return fragment;
    }

    private String id;

    @Override
    public void initArguments(Bundle bundle) {
        id = bundle.getString("id");
    }

    private LinearLayout ll_course_info;
    private TextView tv_course_intro;
    private LinearLayout ll_course_author;
    private UserAvatarView iv_user_avatar;
    private TextView tv_user_name, tv_user_autograph, tv_user_intro;
    private TextView tv_buy_intro, tv_course_recommend;
    private RecyclerView rv_course;

    @Override
    public View initFragment(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_course_group_info, container, false);
    }

    @Override
    public void initView(View view) {
        ll_course_info = (LinearLayout) view.findViewById(R.id.ll_course_info);
        tv_course_intro = (TextView) view.findViewById(R.id.tv_course_intro);
        ll_course_author = (LinearLayout) view.findViewById(R.id.ll_course_author);
        iv_user_avatar = (UserAvatarView) view.findViewById(R.id.iv_user_avatar);
        tv_user_name = (TextView) view.findViewById(R.id.tv_user_name);
        tv_user_autograph = (TextView) view.findViewById(R.id.tv_user_autograph);
        tv_user_intro = (TextView) view.findViewById(R.id.tv_user_intro);
        tv_buy_intro = (TextView) view.findViewById(R.id.tv_buy_intro);
        tv_course_recommend = (TextView) view.findViewById(R.id.tv_course_recommend);
        tv_course_recommend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FastClickUtil.isFastClick()) {
                    return;
                }
            }
        });
        rv_course = (RecyclerView) view.findViewById(R.id.rv_course);
        rv_course.setLayoutManager(new GridLayoutManager(mActivity, 2));
    }

    private CourseGroupInfo dataBean;
    private List<CourseList> dataList;

    @Override
    public void initData() {
        // Replays whatever the two setters stored earlier, in the same order they would apply it.
        setCourseGroupInfo(dataBean);
        setCourseList(dataList);
    }

    public void setCourseGroupInfo(CourseGroupInfo bean) {
        dataBean = bean;
        // tv_course_intro stands in for all the header views: it is non-null only after initView,
        // by which point every other view field here has been looked up too. A null bean leaves
        // the views unchanged.
        if (dataBean != null && tv_course_intro != null) {
            tv_course_intro.setText(dataBean.courseIntro);
            iv_user_avatar.setUserAvatarPhoto(dataBean.userHeadImg, dataBean.userSex, dataBean.userVipFlag);
            tv_user_name.setText(dataBean.userName);
            tv_user_autograph.setText(dataBean.userAutograph);
            tv_user_intro.setText(dataBean.userIntro);
            tv_buy_intro.setText(dataBean.buyIntro);
        }
    }

    public void setCourseList(List<CourseList> mDatas) {
        dataList = mDatas;
        // Before initView, rv_course is null, so the list is only stored for initData to apply
        // later.
        if (rv_course != null) {
            // The adapter and its spacing decoration are added only once; adding the decoration on
            // every call would stack extra spacing between items.
            if (rv_course.getAdapter() == null) {
                RecommendCourseListAdapter mAdapter = new RecommendCourseListAdapter(0, dataList);
                GridItemDecoration2 decor = new GridItemDecoration2(mActivity, mAdapter);
                // Spacing of padding_big in a transparent colour separates the grid cells without
                // drawing a visible line.
                decor.setDecorationColorRes(R.color.colorTransparent);
                decor.setDecorationHeightRes(R.dimen.padding_big);
                rv_course.addItemDecoration(decor);
                rv_course.setAdapter(mAdapter);
            } else {
                ((RecommendCourseListAdapter) rv_course.getAdapter()).setNewData(dataList);
            }
        }
    }

}
