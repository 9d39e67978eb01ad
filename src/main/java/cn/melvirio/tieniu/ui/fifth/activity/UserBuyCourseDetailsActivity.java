/*
 * Shows the order details for one purchased course, fetched by its id. initIntent reads the "id"
 * extra and finishes the screen when it is empty. initData hands that id to the presenter, which
 * returns its result through setUserBuyCourseDetails. That callback stores the bean in dataBean
 * and fills the cover, titles, tags, price and order rows. The study row and the copy button both
 * read dataBean when tapped, so they do nothing useful until a response has arrived.
 */
package cn.melvirio.tieniu.ui.fifth.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melvirio.aframework.app.AfApplication;
import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.SpannableStringUtils;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.base.BaseActivity;
import cn.melvirio.tieniu.bean.UserBuyCourseDetails;
import cn.melvirio.tieniu.net.API;
import cn.melvirio.tieniu.presenter.UserBuyCourseDetailsPresenter;
import cn.melvirio.tieniu.ui.first.activity.CourseInfoActivity;
import cn.melvirio.tieniu.ui.first.activity.CourseSpecialColumnActivity;
import cn.melvirio.tieniu.utils.FastClickUtil;
import cn.melvirio.tieniu.view.UserBuyCourseDetailsView;

/**
 * 我的课程 - 课程购买详情
 */
public class UserBuyCourseDetailsActivity extends BaseActivity<UserBuyCourseDetailsPresenter> implements UserBuyCourseDetailsView {

    /**
     * Order id from the launching intent, passed unchanged to the presenter in initData.
     */
    private String id;
    /**
     * Last result given to setUserBuyCourseDetails. It stays null until then, and a null result
     * keeps it null, which is why the click handlers check it.
     */
    private UserBuyCourseDetails dataBean;

    private ImageView iv_cover, iv_vip_course;
    private TextView tv_title, tv_title_intro;
    private LinearLayout ll_tag;
    private TextView tv_tag1, tv_tag2;
    private TextView tv_goods_price, tv_order_price, tv_order_num, tv_copy, tv_pay_type, tv_add_time, tv_pay_time, tv_finish_time;

    @Override
    public void initIntent(Intent intent) {
        id = intent.getStringExtra("id");
        // A missing or empty extra leaves nothing to query, so the activity finishes.
        if (TextUtils.isEmpty(id)) {
            finish();
        }
    }

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(mActivity)
                .setBackImage(R.drawable.back_black)
                .setTitle("我的课程")
                .create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_user_buy_course_details);
    }

    @Override
    public void initView() {
        super.initView();
        iv_cover = (ImageView) findViewById(R.id.iv_cover);
        iv_vip_course = (ImageView) findViewById(R.id.iv_vip_course);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title_intro = (TextView) findViewById(R.id.tv_title_intro);
        ll_tag = (LinearLayout) findViewById(R.id.ll_tag);
        tv_tag1 = (TextView) findViewById(R.id.tv_tag1);
        tv_tag2 = (TextView) findViewById(R.id.tv_tag2);
        tv_goods_price = (TextView) findViewById(R.id.tv_goods_price);
        tv_order_price = (TextView) findViewById(R.id.tv_order_price);
        tv_order_num = (TextView) findViewById(R.id.tv_order_num);
        tv_copy = (TextView) findViewById(R.id.tv_copy);
        tv_pay_type = (TextView) findViewById(R.id.tv_pay_type);
        tv_add_time = (TextView) findViewById(R.id.tv_add_time);
        tv_pay_time = (TextView) findViewById(R.id.tv_pay_time);
        tv_finish_time = (TextView) findViewById(R.id.tv_finish_time);

        // Opens the course itself, picking the target screen from courseType.
        findViewById(R.id.rl_study).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (FastClickUtil.isFastClick()) return;
                // Before the details load, or when they came back null, the tap is ignored.
                if (dataBean != null) {
                    // A courseType of "0" opens the column screen with the course id and 0, and
                    // "1" opens the course info screen with 2 and 3. Any other value, including
                    // null, opens nothing.
                    if (TextUtils.equals(dataBean.courseType, "0")) {
                        CourseSpecialColumnActivity.startCourseDetailActivity(dataBean.courseId, 0);
                    } else if (TextUtils.equals(dataBean.courseType, "1")) {
                        CourseInfoActivity.startCourseInfo(mActivity, dataBean.courseId, 2, 3);
                    }
                }
            }
        });
    }

    @Override
    public UserBuyCourseDetailsPresenter initPresenter() {
        return new UserBuyCourseDetailsPresenter();
    }

    @Override
    public void onAttachView() {
        // Attaches this view to the presenter so that its result can come back through
        // setUserBuyCourseDetails.
        mPresenter.onAttach(this);
    }

    @Override
    public void initData() {
        mPresenter.getUserBuyCourseDetails(id);
    }

    @Override
    public void setUserBuyCourseDetails(UserBuyCourseDetails data) {
        dataBean = data;
        if (dataBean != null) {
            // The VIP mark is shown only when courseVipFree is exactly "1", and hidden for any
            // other value or null.
            iv_vip_course.setVisibility(TextUtils.equals(dataBean.courseVipFree, "1") ? View.VISIBLE : View.GONE);
            // Concatenating with "" always hands the loader a String; a null courseImg1 becomes
            // the text "null".
            AfApplication.imageLoader.loadImage("" + dataBean.courseImg1, iv_cover);
            tv_title.setText(dataBean.courseTitle);
            tv_title_intro.setText(dataBean.courseSubTitle);

            // Fills at most two tag views. With one tag only the first is made visible, and tags
            // past the second are not shown. The size is tested on courseTagList while the text
            // comes from getTagList().
            if (dataBean.courseTagList != null && dataBean.courseTagList.size() > 0) {
                tv_tag1.setText(dataBean.getTagList().get(0));
                tv_tag1.setVisibility(View.VISIBLE);
                if (dataBean.courseTagList.size() > 1) {
                    tv_tag2.setText(dataBean.getTagList().get(1));
                    tv_tag2.setVisibility(View.VISIBLE);
                }
            }

            // The chapter count is drawn at 0.78 of the normal text size, in the text colour.
            tv_goods_price.setText(SpannableStringUtils.getBuilder(dataBean.getCourseChapterCount())
                    .setForegroundColor(ContextCompat.getColor(mActivity, R.color.colorText))
                    .setProportion(0.78f).create());

            // Each order row below joins a fixed label with its value, e.g. "实付：" followed by the
            // formatted orderCoin and the unit "牛币".
            tv_order_price.setText(SpannableStringUtils.getBuilder("实付：")
                    .append(API.get2Point(dataBean.orderCoin) + "牛币")
                    .setForegroundColor(ContextCompat.getColor(mActivity, R.color.colorRedPrice))
                    .create());

            tv_order_num.setText(SpannableStringUtils.getBuilder("订单号：")
                    .append(dataBean.orderNo)
                    .setForegroundColor(ContextCompat.getColor(mActivity, R.color.colorText))
                    .create());

            tv_pay_type.setText(SpannableStringUtils.getBuilder("支付方式：")
                    .append(dataBean.getPayType())
                    .setForegroundColor(ContextCompat.getColor(mActivity, R.color.colorText))
                    .create());

            tv_add_time.setText(SpannableStringUtils.getBuilder("创建时间：")
                    .append(dataBean.createDate)
                    .setForegroundColor(ContextCompat.getColor(mActivity, R.color.colorText))
                    .create());

            tv_pay_time.setText(SpannableStringUtils.getBuilder("付款时间：")
                    .append(dataBean.payDate)
                    .setForegroundColor(ContextCompat.getColor(mActivity, R.color.colorText))
                    .create());

            tv_finish_time.setText(SpannableStringUtils.getBuilder("完成时间：")
                    .append(dataBean.finnishDate)
                    .setForegroundColor(ContextCompat.getColor(mActivity, R.color.colorText))
                    .create());

            // Set here rather than in initView, so the listener exists only once data has loaded.
            // It copies the orderNo of the current dataBean at tap time, and taps for which
            // isFastClick returns true are ignored.
            tv_copy.setOnClickListener(view -> {
                if (FastClickUtil.isFastClick()) return;
                AtyUtils.copyText(mActivity, dataBean.orderNo);
            });
        }
    }
}
