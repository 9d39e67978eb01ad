/*
 * Shows one course column's detail page and drives buying, studying, collecting and sharing for
 * it. The course id comes either from launch extras or from a deep-link URI, and initData passes
 * it to the presenter. The presenter's setCourseDetailInfo callback fills the header, tags, price
 * and bottom bar, and on its first call it builds a ViewPager of two or three fragments. The pager
 * and three radio buttons keep each other in sync through onPageSelected and onCheckedChanged. A
 * buy tap goes to exchangeCourseNow, whose success callback either offers a top-up or opens a pay
 * dialog that sends the password back to the presenter. Bus events reload the detail.
 */
package cn.melvirio.tieniu.ui.first.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.melvirio.aframework.adapter.ZmPagerAdapter;
import cn.melvirio.aframework.app.AfApplication;
import cn.melvirio.aframework.dialog.DefaultHintDialog;
import cn.melvirio.aframework.listener.ConfirmHintDialogListener;
import cn.melvirio.aframework.okgo.OkGoDatasListener;
import cn.melvirio.aframework.okgo.ZmOkGo;
import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.SpUtils;
import cn.melvirio.aframework.utils.SpannableStringUtils;
import cn.melvirio.aframework.widget.flowlayout.FlowLayout;
import cn.melvirio.aframework.widget.flowlayout.TagAdapter;
import cn.melvirio.aframework.widget.flowlayout.TagFlowLayout;
import cn.melvirio.aframework.widget.image.SuperImageView;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.app.MyApplication;
import cn.melvirio.tieniu.base.BaseActivity;
import cn.melvirio.tieniu.bean.CourseCatalog;
import cn.melvirio.tieniu.bean.CourseDetailBean;
import cn.melvirio.tieniu.bean.CourseInfo;
import cn.melvirio.tieniu.bean.DroidCardList;
import cn.melvirio.tieniu.bean.GoodsTagList;
import cn.melvirio.tieniu.bean.PlayHistoryList;
import cn.melvirio.tieniu.bean.UserInfo;
import cn.melvirio.tieniu.dialog.PayBalanceDialog;
import cn.melvirio.tieniu.dialog.ShareDialog;
import cn.melvirio.tieniu.event.CollectEvent;
import cn.melvirio.tieniu.event.CourseEvent;
import cn.melvirio.tieniu.listener.MyPlatformActionListener;
import cn.melvirio.tieniu.net.API;
import cn.melvirio.tieniu.presenter.CourseDetailPresenter;
import cn.melvirio.tieniu.ui.fifth.activity.GetIntegralActivity;
import cn.melvirio.tieniu.ui.fifth.activity.RechargeBalanceActivity;
import cn.melvirio.tieniu.ui.first.fragment.CourseDetailsCircleListFragment;
import cn.melvirio.tieniu.ui.first.fragment.CourseDetailsFragment;
import cn.melvirio.tieniu.ui.first.fragment.CourseGroupCatalogFragment;
import cn.melvirio.tieniu.utils.FastClickUtil;
import cn.melvirio.tieniu.view.CourseDetailView;
import cn.melvirio.tieniu.view.CourseInfoView;
import cn.melvirio.tieniu.widget.BuyCourseButton;
import cn.melvirio.tieniu.widget.CourseBottomView;
import cn.melvirio.tieniu.widget.DroidCardsTextView;
import cn.sharesdk.framework.Platform;

import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zm.bus.event.BusProvider;

/**
 * 专栏详情
 */
public class CourseSpecialColumnActivity extends BaseActivity<CourseDetailPresenter>
        implements CourseDetailView, BuyCourseButton.OnBuyCourseButtonListener,
        CourseInfoView, ViewPager.OnPageChangeListener, CompoundButton.OnCheckedChangeListener {


    /**
     * Same as the three-argument launcher, with points pricing turned off.
     */
    public static void startCourseDetailActivity(String courseId, int courseType) {
        startCourseDetailActivity(courseId, courseType, false);
    }

    /**
     * Writes the extras "id", "isIntegral" and "courseType", which initIntent reads back in its
     * branch for an intent with no URI.
     */
    public static void startCourseDetailActivity(String courseId, int courseType, boolean isIntegral) {
        Intent intent = new Intent(MyApplication.app, CourseSpecialColumnActivity.class);

        intent.putExtra("id", courseId);
        intent.putExtra("isIntegral", isIntegral);
        intent.putExtra("courseType", courseType);

        MyApplication.app.startActivity(intent);
    }

    /**
     * Selects points pricing when true and coin pricing when false. It also sets the second
     * argument of every getCourseDetailById call and chooses between exchangeCourse and buyCourse
     * after payment.
     */
    private boolean isIntegral;
    private int courseType;
    private String id = "";
    /**
     * Filled only from a deep link and forwarded to the presenter's buyCourse.
     */
    private String invite_user_id = "";
    /**
     * Stays null until the first detail response arrives; buyCourse, onClickShare and
     * updateCourseEvent check it before use.
     */
    private CourseDetailBean dataBean;
    private BuyCourseButton mBuyCourseButton;

    @Override
    public void initIntent(Intent intent) {
        // A deep link takes priority over extras. For example, ?id=12&integral=1 gives id "12" and
        // isIntegral true. A missing integral parameter, or any value other than "1", gives false.
        Uri uribc = intent.getData();
        if (uribc == null) {
            isIntegral = intent.getBooleanExtra("isIntegral", false);
            courseType = intent.getIntExtra("courseType", -1);
            id = intent.getStringExtra("id");
        } else {
            id = uribc.getQueryParameter("id");
            isIntegral = TextUtils.equals(uribc.getQueryParameter("integral"), "1");
            invite_user_id = uribc.getQueryParameter("invite_user_id");
        }
        // getQueryParameter returns null for an absent key, so the value is normalized to ""
        // before it is sent along with a purchase.
        if (invite_user_id == null) invite_user_id = "";
        // Closes the screen when neither source supplied a usable id.
        if (TextUtils.isEmpty(id)) {
            finish();
        }
    }

    @Override
    public BaseTitlebar initTitlebar() {
        // The menu icon opens sharing, and FastClickUtil drops taps that come in quick succession.
        return new DefaultTitlebar.Builder(this)
                .setTitleColor(ContextCompat.getColor(mActivity, R.color.colorText))
                .setBackImage(R.drawable.back_black)
                .setTitle("专栏详情")
                .setMenuImage(R.drawable.icon_number_vip)
                .setMenuListener(v -> {
                    if (FastClickUtil.isFastClick()) {
                        return;
                    }
                    onClickShare();
                })
                .create();
    }

    @Override
    public CourseDetailPresenter initPresenter() {
        return new CourseDetailPresenter();
    }

    @Override
    public void onAttachView() {
        mPresenter.onAttach(this);
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_course_details);
    }

    private RadioButton btn_course_left, btn_course_right, btn_course_circle;
    private ViewPager viewPager;
    private SuperImageView iv_cover;
    private TextView tv_title, tv_intro;
    private TextView tv_goods_price, tv_name, tv_free_tag;
    private CourseBottomView mCourseBottomView;
    private TagFlowLayout mTagFlowLayout;
    private DroidCardsTextView mDroidCardsTextView;

    @Override
    public void initView() {
        super.initView();
        // The base class may not have created a titlebar, so it is checked before use.
        if (titlebar != null) {
            titlebar.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.colorWhite));
        }
        btn_course_left = (RadioButton) findViewById(R.id.btn_course_left);
        btn_course_right = (RadioButton) findViewById(R.id.btn_course_right);
        btn_course_circle = (RadioButton) findViewById(R.id.btn_course_circle);
        viewPager = (ViewPager) findViewById(R.id.viewPager);

        iv_cover = (SuperImageView) findViewById(R.id.iv_cover);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_intro = (TextView) findViewById(R.id.tv_intro);

        mCourseBottomView = (CourseBottomView) findViewById(R.id.mCourseBottomView);
        // The buy button belongs to the bottom view and is fetched from it, not found in the
        // layout.
        mBuyCourseButton = mCourseBottomView.getBuyCourseButtonView();

        mTagFlowLayout = (TagFlowLayout) findViewById(R.id.mTagFlowLayout);
        mDroidCardsTextView = (DroidCardsTextView) findViewById(R.id.mDroidCardsTextView);
        tv_free_tag = (TextView) findViewById(R.id.tv_free_tag);

        tv_goods_price = (TextView) findViewById(R.id.tv_goods_price);
        tv_name = (TextView) findViewById(R.id.tv_name);
        // The author name is still written in setPageData, but this view stays hidden.
        tv_name.setVisibility(View.GONE);
        tv_free_tag = (TextView) findViewById(R.id.tv_free_tag);


        // These listeners make the buttons and pager drive each other. Each handler checks the
        // current state first, so a change made by one does not bounce back and forth.
        btn_course_left.setOnCheckedChangeListener(this);
        btn_course_right.setOnCheckedChangeListener(this);
        btn_course_circle.setOnCheckedChangeListener(this);
        viewPager.addOnPageChangeListener(this);
    }

    @Override
    public void initData() {
        // The request sends 0 for points pricing and 1 otherwise; the two bus handlers repeat this
        // mapping.
        mPresenter.getCourseDetailById(id, isIntegral ? 0 : 1);
    }

    /**
     * Built once on the first detail response. Index 0 holds the description, index 1 the catalog,
     * and index 2 the circle when one exists. The try-see button casts index 1.
     */
    private List<Fragment> fragmentList;

    @Override
    public void setCourseDetailInfo(CourseDetailBean data) {
        // The bean is stored even when it is null, and in that case nothing else happens.
        dataBean = data;
        if (dataBean != null) {
            setPageData(dataBean);
            // Later responses, such as reloads triggered by bus events, only refresh the page data
            // and keep the existing fragments and adapter.
            if (fragmentList == null) {
                fragmentList = new ArrayList<>();
                fragmentList.add(CourseDetailsFragment.getInstance(data.courseDesc, id, isIntegral));
                fragmentList.add(CourseGroupCatalogFragment.getInstance(id, data.courseChapterNow, data.courseChapterCount, isIntegral));
                // The circle tab and its page appear only when quanziId is non-empty, so the pager
                // holds either 2 or 3 pages.
                if (!TextUtils.isEmpty(data.quanziId)) {
                    btn_course_circle.setVisibility(View.VISIBLE);
                    fragmentList.add(CourseDetailsCircleListFragment.getInstance(data.quanziId));
                } else {
                    btn_course_circle.setVisibility(View.GONE);
                }
                // Setting the offscreen limit to the page count keeps every fragment alive while
                // the user swipes.
                viewPager.setOffscreenPageLimit(fragmentList.size());
                viewPager.setAdapter(new ZmPagerAdapter(mFragmentManager, fragmentList));
                // Checking the first tab runs onCheckedChanged, which enlarges its text; the pager
                // is already at page 0, so it does not move.
                btn_course_left.setChecked(true);
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The try-see control is shown only while the catalog page (position 1) is selected.
        mCourseBottomView.getTrySeeView().setVisibility(position == 1 ? View.VISIBLE : View.GONE);
        switch (position) {
            case 0:
                if (!btn_course_left.isChecked()) {
                    btn_course_left.setChecked(true);
                }
                break;
            case 1:
                if (!btn_course_right.isChecked()) {
                    btn_course_right.setChecked(true);
                }
                break;
            case 2:
                if (!btn_course_circle.isChecked()) {
                    btn_course_circle.setChecked(true);
                }
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * An unchecked button only shrinks its text. A checked one enlarges its text and moves the
     * pager to its page, which makes onPageSelected run; that handler finds the button already
     * checked and stops.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Checked buttons use size 16 and unchecked buttons use size 14.
        compoundButton.setTextSize(isChecked ? 16 : 14);
        if (isChecked) {
            int position = 0;
            switch (compoundButton.getId()) {
                case R.id.btn_course_left:
                    position = 0;
                    break;
                case R.id.btn_course_right:
                    position = 1;
                    break;
                case R.id.btn_course_circle:
                    position = 2;
                    break;
            }
            if (viewPager.getCurrentItem() != position) {
                viewPager.setCurrentItem(position);
            }
        }
    }

    private void setPageData(CourseDetailBean data) {

        // Concatenating with "" passes the string "null" instead of a null reference when there is
        // no image.
        AfApplication.imageLoader.loadImage(data.courseImg3 + "", iv_cover);
        tv_title.setText(data.courseTitle);
        tv_intro.setText(data.courseSubTitle);

        List<String> datas = new ArrayList<>();
        // Both courseTagList and studyUserList are iterated directly, so the bean is expected to
        // carry non-null lists.
        for (GoodsTagList tag : data.courseTagList) {
            datas.add(tag.tagName);
        }

        mTagFlowLayout.setAdapter(new TagAdapter<String>(mActivity, datas) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tv = (TextView) View.inflate(context, R.layout.item_course_tag, null);
                tv.setText(s);
                return tv;
            }
        });

        for (DroidCardList cardList : data.studyUserList) {
            cardList.setChangeUrl();
        }

        // The wording depends on courseVipFree, but the price branches below decide whether the
        // tag is finally visible.
        tv_free_tag.setText(data.courseVipFree == 1 ? "会员免费" : "会员特价");
        tv_free_tag.setVisibility(View.VISIBLE);

        // The count shows studyCount for points courses and paid courses, and courseScanCount for
        // free coin courses. For example, an original price of 0 without points pricing shows the
        // scan count.
        mDroidCardsTextView.setCardDataList(data.studyUserList, (isIntegral || data.getCourseOriginalPrice() != 0) ? data.studyCount + "" : data.courseScanCount + "");
        tv_name.setText(data.courseAuthor);
        // Price display order: points pricing shows the points followed by "积分". Otherwise an
        // original price of 0 shows "限时免费". Otherwise a user whose stored "user_is_vip" is "1"
        // sees either member-free text or coursePrice. Everyone else sees courseOriginalPrice. The
        // free tag stays visible only in the two paid-price branches.
        if (isIntegral) {
            tv_goods_price.setText(SpannableStringUtils.getBuilder(data.coursePoint)
                    .setProportion(1.2f).append("积分").create());
            tv_free_tag.setVisibility(View.GONE);
        } else if (data.getCourseOriginalPrice() == 0) {
            tv_goods_price.setText(SpannableStringUtils.getBuilder("限时免费")
                    .setProportion(0.89f).create());
            tv_free_tag.setVisibility(View.GONE);
        } else if (TextUtils.equals(((String) SpUtils.getData(mActivity, "user_is_vip", "0")), "1")) {
            if (data.courseVipFree == 1) {
                tv_goods_price.setText(SpannableStringUtils.getBuilder("会员免费")
                        .setProportion(0.89f).create());
                tv_free_tag.setVisibility(View.GONE);
            } else {
                tv_goods_price.setText(SpannableStringUtils.getBuilder("¥" + API.get2Point(data.coursePrice))
                        .setProportion(1.2f).create());
                tv_free_tag.setVisibility(View.VISIBLE);
            }
        } else {
            tv_goods_price.setText(SpannableStringUtils.getBuilder("¥" + API.get2Point(data.courseOriginalPrice))
                    .setProportion(1.2f).create());
            tv_free_tag.setVisibility(View.VISIBLE);
        }

        // The listener is set again on every refresh and calls into the catalog fragment at index
        // 1. It therefore relies on fragmentList having been built in setCourseDetailInfo.
        mCourseBottomView.getTrySeeView().setOnClickListener(v -> {
            ((CourseGroupCatalogFragment) fragmentList.get(1)).playFree();
        });

        // The initial collect state and collect id come from the bean, and tapping the view passes
        // the course id to the bottom view.
        mCourseBottomView.setIsCollection(Boolean.valueOf(data.collectFlag), data.collectId);
        mCourseBottomView.getCollectionView().setOnClickListener(v -> mCourseBottomView.setIsCollection(id));

        // The button's state depends on the original price, the purchase flag, the member-free
        // flag as a string, and the pricing mode. Through the listener it calls back buyCourse or
        // studyCourse.
        mBuyCourseButton.setBuyCourseButton(data.courseOriginalPrice, data.buyFlag, data.courseVipFree + "", isIntegral);
        mBuyCourseButton.setOnBuyCourseButtonListener(this);
    }

    @Override
    public void buyCourse() {
        // Taps made before the detail loads are ignored. The presenter answers through
        // exchangeCourseNowSuccess.
        if (dataBean != null) {
            mPresenter.exchangeCourseNow(dataBean.id, isIntegral);
        }
    }

    private List<CourseCatalog> datasCatalog;

    /**
     * Starts the first catalog item. courseFlag 0 maps to 3, 1 maps to 2, and any other value maps
     * to 1. Without a loaded catalog it requests one and calls itself again once it has a row.
     */
    @Override
    public void studyCourse() {
        if (datasCatalog != null && datasCatalog.size() > 0) {
            CourseCatalog item = datasCatalog.get(0);
            CourseInfoActivity.startCourseInfo(mActivity, item.id, 1,
                    item.courseFlag == 0 ? 3 : (item.courseFlag == 1 ? 2 : 1));
        } else {
            // load the catalog first, then start studying its first item
            Map<String, String> params = API.getParams("courseId", id);
            params.put("userId", API.getUserId());
            // The catalog request is tagged with this screen's request tag. The fetched list is
            // then kept in datasCatalog, so later study taps reuse it without asking the server
            // again.
            ZmOkGo.request(API.getCourseSpecialById, params)
                    .tag(getRequestTag())
                    .execute(new OkGoDatasListener<CourseCatalog>(this, "专栏目录", CourseCatalog.class) {
                        @Override
                        public void onDatasResponse(List<CourseCatalog> datas) {
                            // Storing the list before the recursive call lets the second pass take
                            // the first branch; an empty catalog stops here.
                            datasCatalog = datas;
                            if (datas != null && datas.size() > 0) {
                                studyCourse();
                            }
                        }
                    });
        }
    }

    @Override
    public void setCourseInfo(CourseInfo data) {

    }

    @Override
    public void praiseCourseSuccess(boolean isPraise, String id, String courseId) {

    }

    @Override
    public void collectCourseSuccess(boolean isCollect, String id, String courseId) {

    }

    @Override
    public void buyCourseSuccess(String id) {
        // Posts the same event type that updateCourseEvent answers with a detail reload, so the
        // buy state refreshes after purchase.
        BusProvider.getInstance().post(new CourseEvent(1, id));
    }

    @Override
    public void shareCourseSuccess(String id) {

    }

    private PayBalanceDialog dialogPay;

    @Override
    public void exchangeCourseNowSuccess(String userPoint, String userCoin, String courseId) {
        // A null balance from the presenter means there is not enough, and the user is offered a
        // way to get points or recharge. A non-null balance opens the password dialog.
        if (isIntegral) {
            if (userPoint == null) {
                new DefaultHintDialog(mActivity).showHintDialog2("取消", "获取积分", "提示", "您的积分余额不足", new ConfirmHintDialogListener() {
                    @Override
                    public void clickConfirmButton() {
                        startActivity(new Intent(mActivity, GetIntegralActivity.class));
                    }
                });
            } else {
                // Callback type -1 means the dialog was dismissed, so its reference is dropped.
                // Any other type carries the entered password in obj[0], which is sent to
                // exchangeCourse.
                dialogPay = new PayBalanceDialog(mActivity, (type, obj) -> {
                    if (type == -1) {
                        dialogPay = null;
                    } else {
                        String paypwd = (String) obj[0];
                        mPresenter.exchangeCourse(courseId, paypwd);
                    }
                });
                // The dialog compares the course's point cost against the user's point balance.
                dialogPay.showPayPointDialog("兑换课程", dataBean.coursePoint, userPoint, API.getSecondsTime(null));
            }
        } else {
            if (userCoin == null) {
                new DefaultHintDialog(mActivity).showHintDialog2("取消", "充值", "提示", "您的牛币余额不足", new ConfirmHintDialogListener() {
                    @Override
                    public void clickConfirmButton() {
                        startActivity(new Intent(mActivity, RechargeBalanceActivity.class));
                    }
                });
            } else {
                dialogPay = new PayBalanceDialog(mActivity, (type, obj) -> {
                    if (type == -1) {
                        dialogPay = null;
                    } else {
                        String paypwd = (String) obj[0];
                        mPresenter.buyCourse(courseId, paypwd, invite_user_id);
                    }
                });
                // A parse failure leaves that amount at 0. For example, coursePrice "19.90" and
                // userCoin "5" give 19.9 and 5.0, while a non-numeric coin value shows a balance
                // of 0.
                double goodsPrice = 0;
                double niuCoin = 0;
                try {
                    goodsPrice = Double.parseDouble(dataBean.coursePrice);
                    niuCoin = Double.parseDouble(userCoin);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The amount charged here is coursePrice, the same field the member price line
                // shows, not courseOriginalPrice.
                dialogPay.showPayBalanceDialog("购买课程", goodsPrice, niuCoin, API.getSecondsTime(null));
            }
        }
    }

    @Override
    public void setPlayHistory(List<PlayHistoryList> datas) {

    }

    @Override
    public void setUserInfo(UserInfo user) {

    }


    @Subscribe
    public void updataCollectionState(CollectEvent event) {
        // A collect event of type 1 reloads the detail, which refreshes the collect state through
        // setPageData.
        if (event.type == 1) {
            mPresenter.getCourseDetailById(id, isIntegral ? 0 : 1);
        }
    }

    @Subscribe
    public void updateCourseEvent(CourseEvent event) {
        // Reloads only after a first detail has arrived, and only for type 1, the type that
        // buyCourseSuccess posts.
        if (dataBean != null && event.type == 1) {
            mPresenter.getCourseDetailById(id, isIntegral ? 0 : 1);
        }
    }

    /**
     * Sharing needs the loaded bean. After a completed share, the presenter records it only when
     * the user is logged in.
     */
    public void onClickShare() {
        if (dataBean != null) {
            new ShareDialog(mActivity).setPlatformActionListener(new MyPlatformActionListener() {
                @Override
                public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
                    if (isLogin()) {
                        mPresenter.shareCourse(dataBean.id);
                    }
                }
            }).shareCourseDetails(dataBean.courseTitle, dataBean.courseSubTitle, dataBean.courseImg2, dataBean.shareUrl, API.get2Point(dataBean.coursePrice));
        }
    }
}
