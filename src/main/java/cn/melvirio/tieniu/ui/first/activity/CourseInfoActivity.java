/*
 * Shows one course as an article, an audio player or a video player, with tabs for a catalog or
 * introduction and for comments, and handles praise, collect, share, purchase and play-history
 * recording. Launch arguments come from intent extras or a deep-link URI in initIntent. initView
 * inflates the type-specific scroll area and the tab bar, initData asks CourseInfoPresenter for
 * the course, and setCourseInfo fills the views and decides whether content is locked behind a
 * shadow or starts playing. Presenter success callbacks post CourseEvent objects on the bus, and
 * updateCourseEvent applies them to dataBean and the views, so praise, collect, share and purchase
 * results reach the screen only through that round trip. Play positions for the shared AudioPlayer
 * and the video player go to the presenter on play, pause, completion and onPause.
 */
package cn.melvirio.tieniu.ui.first.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.melvirio.aframework.adapter.ZmPagerAdapter;
import cn.melvirio.aframework.app.AfApplication;
import cn.melvirio.aframework.dialog.DefaultHintDialog;
import cn.melvirio.aframework.listener.ConfirmHintDialogListener;
import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.SpUtils;
import cn.melvirio.aframework.utils.SpannableStringUtils;
import cn.melvirio.aframework.widget.flowlayout.FlowLayout;
import cn.melvirio.aframework.widget.flowlayout.TagAdapter;
import cn.melvirio.aframework.widget.flowlayout.TagFlowLayout;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.base.BaseActivity;
import cn.melvirio.tieniu.bean.AppConfig;
import cn.melvirio.tieniu.bean.CourseInfo;
import cn.melvirio.tieniu.bean.PlayHistoryList;
import cn.melvirio.tieniu.bean.UserInfo;
import cn.melvirio.tieniu.dialog.CourseGroupCatalogDialog;
import cn.melvirio.tieniu.dialog.PayBalanceDialog;
import cn.melvirio.tieniu.dialog.ShareDialog;
import cn.melvirio.tieniu.dialog.VideoSettingDialog;
import cn.melvirio.tieniu.event.CourseEvent;
import cn.melvirio.tieniu.event.LoginEvent;
import cn.melvirio.tieniu.event.UserEvent;
import cn.melvirio.tieniu.listener.MyPlatformActionListener;
import cn.melvirio.tieniu.net.API;
import cn.melvirio.tieniu.presenter.CourseInfoPresenter;
import cn.melvirio.tieniu.ui.fifth.activity.GetIntegralActivity;
import cn.melvirio.tieniu.ui.fifth.activity.RechargeBalanceActivity;
import cn.melvirio.tieniu.ui.fifth.activity.UserVipCenterActivity;
import cn.melvirio.tieniu.ui.first.fragment.CourseGroupCatalogFragment;
import cn.melvirio.tieniu.ui.first.fragment.CourseInfoFragment;
import cn.melvirio.tieniu.ui.first.fragment.CourseTalkInfoFragment;
import cn.melvirio.tieniu.utils.FastClickUtil;
import cn.melvirio.tieniu.view.CourseInfoView;
import cn.melvirio.tieniu.widget.BuyCourseButton;
import cn.melvirio.tieniu.widget.TopicUserAvatarView;
import cn.melvirio.tieniu.widget.player.AudioBean;
import cn.melvirio.tieniu.widget.player.AudioPlayer;
import cn.melvirio.tieniu.widget.player.AudioPlayerView;
import cn.melvirio.tieniu.widget.player.HttpCacheUtil;
import cn.melvirio.tieniu.widget.player.JZMediaPLDroidPlayer;
import cn.melvirio.tieniu.widget.player.JZMediaPLDroidPlayerView;
import cn.jzvd.JZMediaManager;
import cn.jzvd.JZVideoPlayer;
import cn.sharesdk.framework.Platform;

import com.alibaba.fastjson.JSON;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import zm.bus.event.BusProvider;

/**
 * 课程详情 视频  1 文稿详情  2 音频播放 3视频播放
 */
public class CourseInfoActivity extends BaseActivity<CourseInfoPresenter> implements CourseInfoView,
        BuyCourseButton.OnBuyCourseButtonListener, CompoundButton.OnCheckedChangeListener, ViewPager.OnPageChangeListener, AudioPlayerView.OnClickAudioPlayerViewListener, View.OnClickListener, VideoSettingDialog.OnVideoSettingListener {

    /**
     * Course or course-item id from the launch. onNewIntent compares it with the new intent, and
     * the audio handlers compare it with the playing AudioBean to tell whether the player already
     * holds this course.
     */
    private String id;
    /**
     * 1 shows a catalog tab and uses dataBean.courseId for history and actions. 2 shows an
     * introduction tab and forces video. It defaults to 1 when missing or unparsable.
     */
    private int groupType;
    /**
     * Picks the scroll layout: 1 is article, 2 is audio and 3 is video. Any other value inflates
     * nothing.
     */
    private int courseType;
    /**
     * Point-exchange mode. Prices, unlock checks and the buy flow use points instead of coin.
     */
    private boolean isIntegral;
    private boolean isFromHistory;
    private FrameLayout scrollLayout;
    private View scrollView;
    private FrameLayout fixedLayout;
    private View fixedView;
    private ViewPager viewPager;
    /**
     * Tab fragments in pager order. Index 0 is the catalog fragment for group 1 and the
     * introduction for group 2, and several callbacks cast it on that basis.
     */
    private List<Fragment> fragmentList;
    private BuyCourseButton mBuyCourseButton;
    private LinearLayout ll_open_vip;
    private TextView tv_vip_content;
    private TextView tv_open_vip;
    private TextView tv_video_setting;
    /**
     * Course loaded by setCourseInfo. It is null until the presenter answers, so click handlers
     * check it before use.
     */
    private CourseInfo dataBean;
    /**
     * Set when the video auto-completes, so onPause does not overwrite the full-length history
     * with the current position. playVideo resets it.
     */
    private boolean onCompletion;
    /**
     * Inviter id from a deep link, forwarded with the coin purchase request. It is kept non-null
     * and is "" when absent.
     */
    private String invite_user_id="";

    /**
     * Convenience launcher with integral mode and the history flag both off.
     */
    public static void startCourseInfo(Context mContext, String id, int groupType, int courseType) {
        startCourseInfo(mContext, id, groupType, courseType, false, false);
    }

    /**
     * Stores the extras under the same keys initIntent reads back, so a key change here must be
     * mirrored there.
     */
    public static void startCourseInfo(Context mContext, String id, int groupType, int courseType, boolean isIntegral, boolean isFromHistory) {
        Intent intent = new Intent();
        intent.setClass(mContext, CourseInfoActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("groupType", groupType);
        intent.putExtra("courseType", courseType);
        intent.putExtra("isIntegral", isIntegral);
        intent.putExtra("isFromHistory", isFromHistory);
        mContext.startActivity(intent);
    }

    @Override
    public void initIntent(Intent intent) {
        // A deep link carries its arguments as query parameters instead of extras, so the two
        // sources are parsed separately.
        Uri uri = intent.getData();
        if (uri == null) {
            id = intent.getStringExtra("id");
            groupType = intent.getIntExtra("groupType", 1);
            courseType = intent.getIntExtra("courseType", 1);
            isIntegral = intent.getBooleanExtra("isIntegral", false);
            isFromHistory = intent.getBooleanExtra("isFromHistory", false);
        } else {
            id = uri.getQueryParameter("id");
            String group = uri.getQueryParameter("group");
            // Integer.parseInt throws on null as well as on non-numeric text, so a missing or
            // malformed group parameter falls back to 1. For example, group=abc gives groupType 1.
            try {
                groupType = Integer.parseInt(group);
            } catch (Exception e) {
                groupType = 1;
            }
            String course = uri.getQueryParameter("course");
            try {
                courseType = Integer.parseInt(course);
            } catch (Exception e) {
                courseType = 1;
            }
            // Only the exact value "1" enables integral mode; any other value, or none, leaves it
            // off.
            isIntegral = TextUtils.equals(uri.getQueryParameter("integral"), "1");
            invite_user_id= uri.getQueryParameter("invite_user_id");

        }
        // Group type 2 is always shown as video, whatever course type was passed. For example,
        // group=2&course=1 ends with courseType 3.
        if (groupType == 2) {
            courseType = 3;
        }
        // getQueryParameter returns null when the parameter is absent, and the extras path never
        // sets the field, so it is normalised to "".
        if (invite_user_id==null){
            invite_user_id="";
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Runs when the activity is brought back with a new intent. Only the "id" extra is
        // compared; a matching id keeps the page as it is.
        String course_id = intent.getStringExtra("id");
        if (TextUtils.equals(course_id, id)) {
            super.onNewIntent(intent);
        } else {// 打开的是另一门课程时，关闭当前页面并重新启动
            finish();
            startActivity(intent);
            overridePendingTransition(0, 0);
        }
    }

    @Override
    public void finish() {
        // Both animation resources set to 0 disable the closing transition for every way the page
        // closes, including the restart in onNewIntent.
        super.finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public BaseTitlebar initTitlebar() {
        // The title checks the group type first, so every group 2 page gets the group title even
        // though its courseType is 3. It relies on initIntent having set both fields.
        DefaultTitlebar.Builder builder = new DefaultTitlebar.Builder(this)
                .setBackImage(R.drawable.back_black)
                .setTitle(groupType == 2 ? "微课详情" : courseType == 1 ? "文稿详情" : courseType == 2 ? "音频播放" : courseType == 3 ? "视频播放" : "详情");
        // Only video pages get the settings menu. It reuses onClick with tv_video_setting, so the
        // menu and that text view open the same dialog.
        if (courseType == 3) {
            builder.setMenuImage(R.drawable.video_setting)
                    .setMenuListener(v -> onClick(tv_video_setting));
        }
        return builder.create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_course_info);
    }

    @Override
    public void initView() {
        super.initView();
        ll_open_vip = ((LinearLayout) findViewById(R.id.ll_open_vip));
        tv_vip_content = ((TextView) findViewById(R.id.tv_vip_content));
        tv_open_vip = ((TextView) findViewById(R.id.tv_open_vip));
        tv_open_vip.setOnClickListener(this);
        tv_video_setting = ((TextView) findViewById(R.id.tv_video_setting));
        // Hidden here; the title bar menu is the visible entry to video settings.
        tv_video_setting.setVisibility(View.GONE);
        tv_video_setting.setOnClickListener(this);
        // Resets the playback speed held by VideoSettingDialog to 1 each time the page is built,
        // so a speed chosen on an earlier page does not carry over.
        VideoSettingDialog.setPlaySpeed(1);
        mBuyCourseButton = ((BuyCourseButton) findViewById(R.id.mBuyCourseButton));
        mBuyCourseButton.setOnBuyCourseButtonListener(this);
        scrollLayout = ((FrameLayout) findViewById(R.id.scrollLayout));
        fixedLayout = ((FrameLayout) findViewById(R.id.fixedLayout));
        viewPager = ((ViewPager) findViewById(R.id.viewPager));
        line_bottom = findViewById(R.id.line_bottom);
        ll_bottom = findViewById(R.id.ll_bottom);
        // The app config is cached as a JSON string. When it is missing, the VIP promo text is
        // cleared rather than left at the layout default.
        String app_config = (String) SpUtils.getData(mActivity, "app_config", "");
        if (!TextUtils.isEmpty(app_config)) {
            AppConfig data = JSON.parseObject(app_config, AppConfig.class);
            tv_vip_content.setText(data.appVipTxt);
        } else {
            tv_vip_content.setText(null);
        }
        // Both helpers depend on the intent fields and on scrollLayout, fixedLayout and viewPager
        // being found above.
        initScrollView();
        initFixedView();
    }

    private TextView tv_article_title;
    private TextView tv_article_author;
    private WebView mWebView;
    private TextView tv_article_praise;
    private TextView tv_article_collect;
    private TextView tv_article_share;

    private RelativeLayout rl_audio_image;
    private ImageView iv_audio_image;
    private TextView tv_audio_title;
    private TextView tv_audio_author;
    private AudioPlayerView mAudioPlayerView;
    private View audio_shadow;

    private JZMediaPLDroidPlayerView mVideoPlayerView;
    private View video_shadow;
    private TextView tv_video_title;
    private TextView tv_video_subtitle;
    private LinearLayout ll_course;
    private TagFlowLayout mTagFlowLayout;
    private TopicUserAvatarView iv_user_avatar;
    private TextView tv_buy_count;
    private TextView tv_video_vip_price;
    private TextView tv_video_price;
    private TextView tv_video_praise;
    private TextView tv_video_collect;
    private TextView tv_video_share;

    /**
     * Inflates the layout matching courseType into scrollLayout and binds its views. Views of the
     * other two types stay null, which is why updateCourseEvent and onDestroy null-check each of
     * them.
     */
    private void initScrollView() {
        // Removes a previously inflated view first, so a repeated call replaces content rather
        // than stacking it.
        if (scrollView != null) {
            scrollLayout.removeView(scrollView);
            scrollView = null;
        }
        if (courseType == 1) {
            scrollView = View.inflate(mActivity, R.layout.layout_course_info_scroll_article, null);
            tv_article_title = ((TextView) scrollView.findViewById(R.id.tv_article_title));
            tv_article_author = ((TextView) scrollView.findViewById(R.id.tv_article_author));
            mWebView = ((WebView) scrollView.findViewById(R.id.mWebView));
            AtyUtils.cancelLongClick(mWebView);
            tv_article_praise = ((TextView) scrollView.findViewById(R.id.tv_article_praise));
            tv_article_collect = ((TextView) scrollView.findViewById(R.id.tv_article_collect));
            tv_article_share = ((TextView) scrollView.findViewById(R.id.tv_article_share));

            tv_article_praise.setOnClickListener(this);
            tv_article_collect.setOnClickListener(this);
            tv_article_share.setOnClickListener(this);
        } else if (courseType == 2) {
            scrollView = View.inflate(mActivity, R.layout.layout_course_info_scroll_audio, null);
            rl_audio_image = ((RelativeLayout) scrollView.findViewById(R.id.rl_audio_image));
            iv_audio_image = ((ImageView) scrollView.findViewById(R.id.iv_audio_image));
            tv_audio_title = ((TextView) scrollView.findViewById(R.id.tv_audio_title));
            tv_audio_author = ((TextView) scrollView.findViewById(R.id.tv_audio_author));
            mAudioPlayerView = ((AudioPlayerView) scrollView.findViewById(R.id.mAudioPlayerView));
            // Registers the player view's receiver; onDestroy unregisters it on audio pages.
            mAudioPlayerView.registerReceiver();
            mAudioPlayerView.setOnClickAudioPlayerViewListener(this);
            // The shadow overlay covers the player while the course is locked, and tapping it
            // starts the purchase through onClick.
            audio_shadow = mAudioPlayerView.getAudioShadow();
            audio_shadow.setOnClickListener(this);
        } else if (courseType == 3) {
            scrollView = View.inflate(mActivity, R.layout.layout_course_info_scroll_video, null);
            mVideoPlayerView = ((JZMediaPLDroidPlayerView) scrollView.findViewById(R.id.mVideoPlayerView));
            // No state listener is attached until playVideo adds one, so nothing is recorded for a
            // locked video.
            mVideoPlayerView.setOnJZMediaPLDroidPlayerStateListener(null);
            video_shadow = scrollView.findViewById(R.id.video_shadow);
            video_shadow.setOnClickListener(this);
            tv_video_title = ((TextView) scrollView.findViewById(R.id.tv_video_title));
            // Group 1 pages centre the title in normal weight. Group 2 pages left-align it in bold
            // and show the course block with tags, learners and price.
            tv_video_title.setGravity(groupType == 1 ? Gravity.CENTER : Gravity.START);
            tv_video_title.setTypeface(Typeface.defaultFromStyle(groupType == 1 ? Typeface.NORMAL : Typeface.BOLD));
            tv_video_subtitle = ((TextView) scrollView.findViewById(R.id.tv_video_subtitle));
            tv_video_subtitle.setGravity(groupType == 1 ? Gravity.CENTER : Gravity.START);
            ll_course = ((LinearLayout) scrollView.findViewById(R.id.ll_course));
            ll_course.setVisibility(groupType == 1 ? View.GONE : View.VISIBLE);
            mTagFlowLayout = ((TagFlowLayout) scrollView.findViewById(R.id.mTagFlowLayout));
            iv_user_avatar = ((TopicUserAvatarView) scrollView.findViewById(R.id.iv_user_avatar));
            tv_buy_count = ((TextView) scrollView.findViewById(R.id.tv_buy_count));
            tv_video_vip_price = ((TextView) scrollView.findViewById(R.id.tv_video_vip_price));
            tv_video_price = ((TextView) scrollView.findViewById(R.id.tv_video_price));
            tv_video_praise = ((TextView) scrollView.findViewById(R.id.tv_video_praise));
            tv_video_collect = ((TextView) scrollView.findViewById(R.id.tv_video_collect));
            tv_video_share = ((TextView) scrollView.findViewById(R.id.tv_video_share));

            tv_video_praise.setOnClickListener(this);
            tv_video_collect.setOnClickListener(this);
            tv_video_share.setOnClickListener(this);
        }
        // scrollView stays null for an unknown courseType, in which case nothing is added.
        if (scrollView != null) {
            scrollLayout.addView(scrollView, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        }
    }

    private RadioButton btn_course_left;
    private RadioButton btn_course_right;
    private RadioButton btn_course_circle;
    private View line_bottom;
    private View ll_bottom;

    /**
     * Inflates the tab bar into fixedLayout and links its three radio buttons with the ViewPager
     * in both directions.
     */
    private void initFixedView() {
        if (fixedView != null) {
            fixedLayout.removeView(fixedView);
            fixedView = null;
        }
        fixedView = View.inflate(mActivity, R.layout.layout_course_info_fixed, null);
        btn_course_left = ((RadioButton) fixedView.findViewById(R.id.btn_course_left));
        btn_course_right = ((RadioButton) fixedView.findViewById(R.id.btn_course_right));
        btn_course_circle = ((RadioButton) fixedView.findViewById(R.id.btn_course_circle));
        fixedLayout.addView(fixedView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));

        btn_course_left.setText(groupType == 1 ? "选课" : "简介");
        btn_course_right.setText("评论");
        btn_course_circle.setText("圈子");

        // The left tab is checked before the listeners are attached, so the initial state fires no
        // onCheckedChanged and no page switch.
        btn_course_left.setChecked(true);
        btn_course_left.setOnCheckedChangeListener(this);
        btn_course_right.setOnCheckedChangeListener(this);
        btn_course_circle.setOnCheckedChangeListener(this);

        // Page changes flow back into onPageSelected, which checks the matching button.
        viewPager.addOnPageChangeListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The checked tab text grows to 16 and the unchecked one shrinks to 14. Both buttons
        // involved in a change get this call.
        buttonView.setTextSize(isChecked ? 16 : 14);
        // Only the newly checked button moves the pager. For example, checking the right button
        // selects page 1.
        if (isChecked) {
            int position = 0;
            switch (buttonView.getId()) {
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
            // Guards against a loop. After a swipe, onPageSelected checks the button and this
            // handler runs, but the current item already equals the position, so setCurrentItem is
            // not called again.
            if (viewPager.getCurrentItem() != position) {
                viewPager.setCurrentItem(position);
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Mirrors onCheckedChanged: each button is checked only if it is not already, so the two
        // listeners settle after one round.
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

    @Override
    public CourseInfoPresenter initPresenter() {
        return new CourseInfoPresenter();
    }

    @Override
    public void onAttachView() {
        mPresenter.onAttach(this);
    }

    @Override
    public void initData() {
        // The third argument is 0 in integral mode and 1 otherwise. This is also called again
        // after login or a user event type 2 to reload the course.
        mPresenter.getCourseInfo(groupType, id, isIntegral ? 0 : 1);
    }

    @Override
    public void setCourseInfo(CourseInfo data) {
        dataBean = data;
        if (dataBean != null) {
            // A new list and adapter are created on each call, so a reload after login replaces
            // the tabs.
            fragmentList = new ArrayList<>();
            if (groupType == 1) {
                fragmentList.add(CourseGroupCatalogFragment.getInstance(dataBean.courseId, dataBean.courseChapterNow, dataBean.courseChapterCount, isIntegral));
            } else {
                fragmentList.add(CourseInfoFragment.getInstance(dataBean.id));
            }
            // The comments tab is keyed by getCourseId(groupType), the same id used for praise,
            // collect, purchase and event filtering.
            CourseTalkInfoFragment fragment = CourseTalkInfoFragment.getInstance(dataBean.getCourseId(groupType));
            fragmentList.add(fragment);
            // The limit equals the tab count (2 here), so both fragments stay alive while swiping.
            viewPager.setOffscreenPageLimit(fragmentList.size());
            viewPager.setAdapter(new ZmPagerAdapter(mFragmentManager, fragmentList));
            if (courseType == 1) {
                tv_article_title.setText(dataBean.courseTitle);
                tv_article_author.setText("主讲人：" + dataBean.courseAuthor);
                // The inline style caps images at the page width and adds side margins around the
                // HTML from courseInfo.
                mWebView.loadDataWithBaseURL("http://www.course-host.example", "<style> img { max-width:100% ; height:auto;} </style><div style=\"margin:0 8px;\">" + dataBean.courseInfo, "text/html", "UTF-8", null);
                tv_article_praise.setText(API.getFormatCount(dataBean.courseThumbCount));
                tv_article_praise.setCompoundDrawablesWithIntrinsicBounds(dataBean.thumbFlag ? R.drawable.audio_praised : R.drawable.audio_praise, 0, 0, 0);
                tv_article_collect.setText(API.getFormatCount(dataBean.courseShoucangCount));
                tv_article_collect.setCompoundDrawablesWithIntrinsicBounds(dataBean.collectFlag ? R.drawable.audio_collected : R.drawable.audio_collect, 0, 0, 0);
                tv_article_share.setText(API.getFormatCount(dataBean.courseShareCount));
            } else if (courseType == 2) {
                AfApplication.imageLoader.loadImage(dataBean.courseStreamImg + "", iv_audio_image);
                tv_audio_title.setText(dataBean.courseTitle);
                tv_audio_author.setText("主讲人：" + dataBean.courseAuthor);
                mAudioPlayerView.setAudioLength(dataBean.courseStreamLen);
                mAudioPlayerView.setCollectCount(dataBean.courseShoucangCount, dataBean.collectFlag);
                mAudioPlayerView.setPraiseCount(dataBean.courseThumbCount, dataBean.thumbFlag);
                mAudioPlayerView.setShareCount(dataBean.courseShareCount);
                // Integral-mode unlock rule: viewFlag "1" or buyFlag "2" hides the shadow. "2" is
                // the value updateCourseEvent sets after a purchase.
                if (isIntegral) {
                    if (TextUtils.equals(dataBean.viewFlag, "1") || TextUtils.equals(dataBean.buyFlag, "2")) {
                        audio_shadow.setVisibility(View.GONE);
                    } else {
                        audio_shadow.setVisibility(View.VISIBLE);
                    }
                } else {
                    // In coin mode, a zero price or viewFlag "1" unlocks. Otherwise a VIP user
                    // also unlocks when courseVipFree is "1", and any user unlocks with buyFlag
                    // "2". For example, price 50, VIP, courseVipFree "0" and buyFlag "1" leave the
                    // shadow visible and skip autoplay.
                    if (TextUtils.equals(dataBean.viewFlag, "1") || dataBean.getCourseOriginalPrice() == 0) {
                        audio_shadow.setVisibility(View.GONE);
                    } else {
                        if (TextUtils.equals((String) SpUtils.getData(mActivity, "user_is_vip", "0"), "1")) {
                            if (TextUtils.equals(dataBean.courseVipFree, "1")) {
                                audio_shadow.setVisibility(View.GONE);
                            } else {
                                if (TextUtils.equals(dataBean.buyFlag, "2")) {
                                    audio_shadow.setVisibility(View.GONE);
                                } else {
                                    audio_shadow.setVisibility(View.VISIBLE);
                                }
                            }
                        } else {
                            if (TextUtils.equals(dataBean.buyFlag, "2")) {
                                audio_shadow.setVisibility(View.GONE);
                            } else {
                                audio_shadow.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
                // Audio starts automatically only when the content is not locked.
                if (audio_shadow.getVisibility() == View.GONE) {
                    playAudio();
                }
            } else if (courseType == 3) {
                // The stream URL goes through HttpCacheUtil, so the player gets the proxy address
                // rather than the raw courseStream.
                AfApplication.imageLoader.loadImage(dataBean.courseStreamImg + "", mVideoPlayerView.thumbImageView);
                mVideoPlayerView.setUp(HttpCacheUtil.getProxyUrl(dataBean.courseStream), JZVideoPlayer.SCREEN_WINDOW_NORMAL, "");
                // Applies the same unlock rule as the audio branch to the video shadow.
                if (isIntegral) {
                    if (TextUtils.equals(dataBean.viewFlag, "1") || TextUtils.equals(dataBean.buyFlag, "2")) {
                        video_shadow.setVisibility(View.GONE);
                    } else {
                        video_shadow.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (TextUtils.equals(dataBean.viewFlag, "1") || dataBean.getCourseOriginalPrice() == 0) {
                        video_shadow.setVisibility(View.GONE);
                    } else {
                        if (TextUtils.equals((String) SpUtils.getData(mActivity, "user_is_vip", "0"), "1")) {
                            if (TextUtils.equals(dataBean.courseVipFree, "1")) {
                                video_shadow.setVisibility(View.GONE);
                            } else {
                                if (TextUtils.equals(dataBean.buyFlag, "2")) {
                                    video_shadow.setVisibility(View.GONE);
                                } else {
                                    video_shadow.setVisibility(View.VISIBLE);
                                }
                            }
                        } else {
                            if (TextUtils.equals(dataBean.buyFlag, "2")) {
                                video_shadow.setVisibility(View.GONE);
                            } else {
                                video_shadow.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
                if (video_shadow.getVisibility() == View.GONE) {
                    playVideo();
                }
                tv_video_title.setText(dataBean.courseTitle);
                // Group 1 shows the author under the title. Group 2 shows the subtitle, tags,
                // learner avatars, learner count and price.
                if (groupType == 1) {
                    tv_video_subtitle.setText("主讲人：" + dataBean.courseAuthor);
                } else {
                    tv_video_subtitle.setText(dataBean.courseSubTitle);
                    mTagFlowLayout.setAdapter(new TagAdapter<String>(mActivity, dataBean.getTagList()) {
                        @Override
                        public View getView(FlowLayout parent, int position, String data) {
                            TextView tv = (TextView) View.inflate(context, R.layout.item_course_tag, null);
                            tv.setText(data);
                            return tv;
                        }
                    });
                    iv_user_avatar.setHeadImgList(dataBean.getStudyUserListList());
                    // The learner count uses studyCount for integral or priced courses and
                    // courseScanCount for free ones.
                    tv_buy_count.setText(SpannableStringUtils.getBuilder(String.valueOf(isIntegral || data.getCourseOriginalPrice() != 0 ? dataBean.studyCount : dataBean.courseScanCount))
                            .append("人报名学习").setForegroundColor(ContextCompat.getColor(mActivity, R.color.colorTextLighterGray))
                            .create());
                    if (TextUtils.equals(dataBean.courseVipFree, "1")) {
                        tv_video_vip_price.setText("会员免费");
                    } else {
                        tv_video_vip_price.setText("会员特价");
                    }
                    tv_video_vip_price.setVisibility(View.VISIBLE);
                    // Price label rules: integral mode shows points. In coin mode a free course
                    // shows the limited-free text; a VIP on a VIP-free course sees the VIP-free
                    // text; other VIPs see coursePrice; non-VIPs see courseOriginalPrice. The VIP
                    // badge stays visible only beside a coin price.
                    if (isIntegral) {
                        tv_video_price.setText(SpannableStringUtils.getBuilder("")
                                .append(dataBean.coursePoint).setProportion(1.2f)
                                .append("积分").setProportion(0.8f)
                                .create());
                        tv_video_vip_price.setVisibility(View.GONE);
                    } else {
                        if (data.getCourseOriginalPrice() == 0) {
                            tv_video_price.setText(SpannableStringUtils.getBuilder("限时免费").setProportion(0.89f).create());
                            tv_video_vip_price.setVisibility(View.GONE);
                        } else {
                            if (TextUtils.equals((String) SpUtils.getData(mActivity, "user_is_vip", "0"), "1")) {
                                if (TextUtils.equals(data.courseVipFree, "1")) {
                                    tv_video_price.setText(SpannableStringUtils.getBuilder("会员免费").setProportion(0.89f).create());
                                    tv_video_vip_price.setVisibility(View.GONE);
                                } else {
                                    tv_video_price.setText(SpannableStringUtils.getBuilder("¥" + API.get2Point(data.coursePrice)).setProportion(1.2f).create());
                                    tv_video_vip_price.setVisibility(View.VISIBLE);
                                }
                            } else {
                                tv_video_price.setText(SpannableStringUtils.getBuilder("¥" + API.get2Point(data.courseOriginalPrice)).setProportion(1.2f).create());
                                tv_video_vip_price.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
                tv_video_praise.setText(API.getFormatCount(dataBean.courseThumbCount));
                tv_video_praise.setCompoundDrawablesWithIntrinsicBounds(dataBean.thumbFlag ? R.drawable.audio_praised : R.drawable.audio_praise, 0, 0, 0);
                tv_video_collect.setText(API.getFormatCount(dataBean.courseShoucangCount));
                tv_video_collect.setCompoundDrawablesWithIntrinsicBounds(dataBean.collectFlag ? R.drawable.audio_collected : R.drawable.audio_collect, 0, 0, 0);
                tv_video_share.setText(API.getFormatCount(dataBean.courseShareCount));
            }
            // The purchase button receives the raw price and flags and works out its own state.
            mBuyCourseButton.setBuyCourseButton(dataBean.courseOriginalPrice, dataBean.buyFlag, dataBean.courseVipFree, isIntegral);
            // Bottom bar rules: integral mode hides it on viewFlag "1" or buyFlag "2". Coin mode
            // hides it for free courses, for VIP users on VIP-free courses and for purchased
            // courses, and does not consult viewFlag.
            if (isIntegral) {
                if (TextUtils.equals(dataBean.viewFlag, "1") || TextUtils.equals(dataBean.buyFlag, "2")) {
                    line_bottom.setVisibility(View.GONE);
                    ll_bottom.setVisibility(View.GONE);
                } else {
                    line_bottom.setVisibility(View.VISIBLE);
                    ll_bottom.setVisibility(View.VISIBLE);
                }
            } else {
                if (dataBean.getCourseOriginalPrice() == 0) {
                    line_bottom.setVisibility(View.GONE);
                    ll_bottom.setVisibility(View.GONE);
                } else {
                    if (TextUtils.equals((String) SpUtils.getData(mActivity, "user_is_vip", "0"), "1")) {
                        if (TextUtils.equals(dataBean.courseVipFree, "1")) {
                            line_bottom.setVisibility(View.GONE);
                            ll_bottom.setVisibility(View.GONE);
                        } else {
                            if (TextUtils.equals(dataBean.buyFlag, "2")) {
                                line_bottom.setVisibility(View.GONE);
                                ll_bottom.setVisibility(View.GONE);
                            } else {
                                line_bottom.setVisibility(View.VISIBLE);
                                ll_bottom.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        if (TextUtils.equals(dataBean.buyFlag, "2")) {
                            line_bottom.setVisibility(View.GONE);
                            ll_bottom.setVisibility(View.GONE);
                        } else {
                            line_bottom.setVisibility(View.VISIBLE);
                            ll_bottom.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
            // Posted 300 ms later, so the fragments set on the adapter just above have time to be
            // created before they get the catalog refresh or the description.
            viewPager.postDelayed(() -> {
                if (groupType == 1) {
                    ((CourseGroupCatalogFragment) fragmentList.get(0)).refreshCourseCatalog(dataBean.courseId);
                } else {
                    ((CourseInfoFragment) fragmentList.get(0)).setContents(dataBean.courseDesc);
                }
            }, 300);
        }
    }

    @Override
    public void onClick(View v) {
        // Drops taps that come too soon after the previous one, for every view routed here.
        if (FastClickUtil.isFastClick()) return;
        if (v.getId() == R.id.tv_open_vip) {
            if (!isLogin()) {
                toLoginActivity();
            } else {
                startActivity(new Intent(mActivity, UserVipCenterActivity.class));
            }
        } else if (v.getId() == R.id.tv_video_setting) {
            // The dialog is created once and reused, with this activity as its settings listener.
            if (dialogSetting == null) {
                dialogSetting = new VideoSettingDialog(mActivity);
                dialogSetting.setOnVideoSettingListener(this);
            }
            dialogSetting.showDialog();
        } else {
            // The action buttons need loaded course data and do nothing before setCourseInfo has
            // run.
            if (dataBean != null) {
                switch (v.getId()) {
                    // Tapping either lock overlay starts the same purchase path as the bottom
                    // button.
                    case R.id.video_shadow:
                    case R.id.audio_shadow:
                        buyCourse();
                        break;
                    case R.id.tv_article_collect:
                    case R.id.tv_video_collect:
                        onClickCollect();
                        break;
                    case R.id.tv_article_praise:
                    case R.id.tv_video_praise:
                        onClickPraise();
                        break;
                    case R.id.tv_article_share:
                    case R.id.tv_video_share:
                        onClickShare();
                        break;
                }
            }
        }
    }

    /**
     * Lazily created by onClick and kept for the page's lifetime.
     */
    private VideoSettingDialog dialogSetting;

    /**
     * Speed and role changes from the settings dialog are accepted but not acted on here.
     */
    @Override
    public void onSpeedChanged(float speed) {
    }

    @Override
    public void onRoleChanged(int role) {

    }

    /**
     * Previous, next and menu come from the audio player view and assume tab 0 is the catalog
     * fragment, which holds when groupType is 1.
     */
    @Override
    public void onClickLast() {
        ((CourseGroupCatalogFragment) fragmentList.get(0)).onClickLast(id);
    }

    @Override
    public void onClickNext() {
        ((CourseGroupCatalogFragment) fragmentList.get(0)).onClickNext(id);
    }

    @Override
    public void onClickMenu() {
        // The dialog lists the catalog fragment's current catalog, in points or coin mode to match
        // this page.
        new CourseGroupCatalogDialog(mActivity).showCourseGroupCatalogDialog(((CourseGroupCatalogFragment) fragmentList.get(0)).getCourseCatalog(), isIntegral);
    }

    @Override
    public void onClickPraise() {
        // Sends the current thumbFlag and thumbId so the presenter can add or remove the praise.
        // The view changes only after praiseCourseSuccess posts its event.
        if (isLogin()) {
            mPresenter.praiseCourse(dataBean.thumbFlag, dataBean.getCourseId(groupType), dataBean.thumbId);
        } else {
            toLoginActivity();
        }
    }

    @Override
    public void praiseCourseSuccess(boolean isPraise, String id, String courseId) {
        // Event 14 means praised and 15 means unpraised. updateCourseEvent adjusts the count and
        // icon from these codes and stores the third value as thumbId.
        BusProvider.getInstance().post(new CourseEvent(isPraise ? 14 : 15, id, courseId));
    }

    @Override
    public void onClickCollect() {
        // Same toggle pattern as praise: the current collectFlag and collectId go to the
        // presenter, and collectCourseSuccess reports the result back.
        if (isLogin()) {
            mPresenter.collectCourse(dataBean.collectFlag, dataBean.getCourseId(groupType), dataBean.collectId);
        } else {
            toLoginActivity();
        }
    }

    @Override
    public void collectCourseSuccess(boolean isCollect, String id, String collectId) {
        // Event 12 marks the course collected and 13 uncollected, and the third value is stored as
        // collectId.
        BusProvider.getInstance().post(new CourseEvent(isCollect ? 12 : 13, id, collectId));
    }

    @Override
    public void onClickShare() {
        if (dataBean != null) {
            // A share is counted only when the platform reports completion and the user is logged
            // in. Group 1 counts it against courseId and group 2 against the item id.
            new ShareDialog(mActivity).setPlatformActionListener(new MyPlatformActionListener() {
                @Override
                public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                    if (isLogin()) {
                        mPresenter.shareCourse(groupType == 1 ? dataBean.courseId : dataBean.id);
                    }
                }
            }).shareCourseDetails(dataBean.courseTitle, dataBean.courseSubTitle, dataBean.courseImg2, dataBean.shareUrl, API.get2Point(dataBean.coursePrice));
        }
    }

    @Override
    public void onClickPlay() {
        if (dataBean != null) {
            // The position comes from the shared AudioPlayer and is converted to the time string
            // the presenter expects.
            String playLength = AudioPlayerView.generateTime(AudioPlayer.getInstance().getCurrentPosition());
            AudioBean audioBean = AudioPlayer.getInstance().getQueue().get(AudioPlayer.getInstance().getQueueIndex());
            // The queue item at the current index counts as this course only if it has type 1, the
            // same id and the same stream URL. Otherwise the history is stored against the queued
            // item's own ids.
            if (audioBean != null && audioBean.getType() == 1 && TextUtils.equals(audioBean.getId(), id) && TextUtils.equals(audioBean.getUrl(), dataBean.courseStream)) {
                // Group 1 records the course id plus this item id; group 2 records only the item
                // id, with an empty second id.
                if (groupType == 1) {
                    mPresenter.addPlayHistory(dataBean.courseId, dataBean.id, playLength);
                } else {
                    mPresenter.addPlayHistory(dataBean.id, "", playLength);
                }
            } else {
                if (audioBean != null) {
                    mPresenter.addPlayHistory(audioBean.getCourseId(), audioBean.getCourseSpecialId(), playLength);
                }
            }
        }
    }

    @Override
    public void onClickPause() {
        // Same record as onClickPlay, run on pause so the position reached is saved.
        if (dataBean != null) {
            String playLength = AudioPlayerView.generateTime(AudioPlayer.getInstance().getCurrentPosition());
            AudioBean audioBean = AudioPlayer.getInstance().getQueue().get(AudioPlayer.getInstance().getQueueIndex());
            if (audioBean != null && audioBean.getType() == 1 && TextUtils.equals(audioBean.getId(), id) && TextUtils.equals(audioBean.getUrl(), dataBean.courseStream)) {
                if (groupType == 1) {
                    mPresenter.addPlayHistory(dataBean.courseId, dataBean.id, playLength);
                } else {
                    mPresenter.addPlayHistory(dataBean.id, "", playLength);
                }
            } else {
                if (audioBean != null) {
                    mPresenter.addPlayHistory(audioBean.getCourseId(), audioBean.getCourseSpecialId(), playLength);
                }
            }
        }
    }

    @Override
    public void onClickCompletion() {
        if (dataBean != null) {
            // On completion the stored progress is the full length courseStreamLen rather than the
            // player position, and it is also written into the AudioBean.
            String playLength = dataBean.courseStreamLen;
            AudioBean audioBean = AudioPlayer.getInstance().getQueue().get(AudioPlayer.getInstance().getQueueIndex());
            if (audioBean != null && audioBean.getType() == 1 && TextUtils.equals(audioBean.getId(), id) && TextUtils.equals(audioBean.getUrl(), dataBean.courseStream)) {
                audioBean.setProgress(playLength);
                if (groupType == 1) {
                    mPresenter.addPlayHistory(dataBean.courseId, dataBean.id, playLength);
                } else {
                    mPresenter.addPlayHistory(dataBean.id, "", playLength);
                }
            } else {
                if (audioBean != null) {
                    audioBean.setProgress(playLength);
                    mPresenter.addPlayHistory(audioBean.getCourseId(), audioBean.getCourseSpecialId(), playLength);
                }
            }
        }
    }

    @Override
    public void shareCourseSuccess(String id) {
        // Event 16 makes updateCourseEvent add one to the share count.
        BusProvider.getInstance().post(new CourseEvent(16, id));
    }

    @Override
    public void buyCourse() {
        // Login is required. The presenter checks the balance first and answers through
        // exchangeCourseNowSuccess.
        if (isLogin()) {
            if (dataBean != null) {
                mPresenter.exchangeCourseNow(dataBean.getCourseId(groupType), isIntegral);
            }
        } else {
            toLoginActivity();
        }
    }

    @Override
    public void studyCourse() {
        // Delegates to the catalog fragment for group 1 only; group 2 does nothing.
        if (groupType == 1) {
            ((CourseGroupCatalogFragment) fragmentList.get(0)).studyCourse();
        }
    }

    /**
     * Kept so setUserInfo can refresh its balances when the page resumes, for example after
     * recharging. It is cleared when the dialog reports type -1.
     */
    private PayBalanceDialog dialogPay;

    @Override
    public void exchangeCourseNowSuccess(String userPoint, String userCoin, String courseId) {
        // A null balance argument is treated as insufficient and leads to a hint offering to earn
        // points or recharge. Otherwise the pay dialog collects a payment password and submits a
        // points exchange, or a coin purchase that carries invite_user_id.
        if (isIntegral) {
            if (userPoint == null) {
                new DefaultHintDialog(mActivity).showHintDialog2("取消", "获取积分", "提示", "您的积分余额不足", new ConfirmHintDialogListener() {

                    @Override
                    public void clickConfirmButton() {
                        startActivity(new Intent(mActivity, GetIntegralActivity.class));
                    }
                });
            } else {
                dialogPay = new PayBalanceDialog(mActivity, new OnCallbackListener() {

                    @Override
                    public void onCallback(int type, Object... obj) {
                        // Type -1 closes the dialog without paying; any other type carries the
                        // password as obj[0].
                        if (type == -1) {
                            dialogPay = null;
                        } else {
                            String paypwd = (String) obj[0];
                            mPresenter.exchangeCourse(courseId, paypwd);
                        }
                    }
                });
                dialogPay.showPayPointDialog("兑换课程", dataBean.coursePoint, userPoint,
                        API.getSecondsTime(null));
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
                        mPresenter.buyCourse(courseId, paypwd,invite_user_id);
                    }
                });
                // Both amounts stay 0 if the first parse fails, and niuCoin stays 0 if only the
                // second fails. The dialog still opens in either case.
                double goodsPrice = 0, niuCoin = 0;
                try {
                    goodsPrice = Double.parseDouble(dataBean.coursePrice);
                    niuCoin = Double.parseDouble(userCoin);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dialogPay.showPayBalanceDialog("购买课程", goodsPrice, niuCoin, API.getSecondsTime(null));
            }
        }
    }

    @Override
    public void buyCourseSuccess(String id) {
        // Group 1 purchases post type 1 and group 2 purchases type 21; updateCourseEvent treats
        // both the same.
        BusProvider.getInstance().post(new CourseEvent(groupType == 1 ? 1 : 21, id));
    }

    @Subscribe
    public void updateCourseEvent(CourseEvent event) {
        if (dataBean != null && TextUtils.equals(dataBean.getCourseId(groupType), event.id)) {
            if (event.type == 1 || event.type == 21) {
                // Setting buyFlag to "2" makes later unlock checks pass. Both shadows are hidden,
                // and the catalog reloads to show unlocked items.
                dataBean.buyFlag = "2";
                mBuyCourseButton.setBuyCourseButton(dataBean.courseOriginalPrice, dataBean.buyFlag, dataBean.courseVipFree, isIntegral);
                if (audio_shadow != null) {
                    audio_shadow.setVisibility(View.GONE);
                }
                if (video_shadow != null) {
                    video_shadow.setVisibility(View.GONE);
                }
                if (groupType == 1) {
                    ((CourseGroupCatalogFragment) fragmentList.get(0)).initData();
                }
            }
            // Collect sets the flag, stores the event's third value as collectId and raises the
            // count by one. Type 13 reverses this and lowers the count.
            if (event.type == 12) {
                dataBean.collectFlag = true;
                dataBean.collectId = event.courseId;
                dataBean.courseShoucangCount += 1;
                if (tv_article_collect != null) {
                    tv_article_collect.setText(API.getFormatCount(dataBean.courseShoucangCount));
                    tv_article_collect.setCompoundDrawablesWithIntrinsicBounds(dataBean.collectFlag ? R.drawable.audio_collected : R.drawable.audio_collect, 0, 0, 0);
                }
                if (mAudioPlayerView != null) {
                    mAudioPlayerView.setCollectCount(dataBean.courseShoucangCount, dataBean.collectFlag);
                }
                if (tv_video_collect != null) {
                    tv_video_collect.setText(API.getFormatCount(dataBean.courseShoucangCount));
                    tv_video_collect.setCompoundDrawablesWithIntrinsicBounds(dataBean.collectFlag ? R.drawable.audio_collected : R.drawable.audio_collect, 0, 0, 0);
                }
            }
            if (event.type == 13) {
                dataBean.collectFlag = false;
                dataBean.collectId = event.courseId;
                dataBean.courseShoucangCount -= 1;
                if (tv_article_collect != null) {
                    tv_article_collect.setText(API.getFormatCount(dataBean.courseShoucangCount));
                    tv_article_collect.setCompoundDrawablesWithIntrinsicBounds(dataBean.collectFlag ? R.drawable.audio_collected : R.drawable.audio_collect, 0, 0, 0);
                }
                if (mAudioPlayerView != null) {
                    mAudioPlayerView.setCollectCount(dataBean.courseShoucangCount, dataBean.collectFlag);
                }
                if (tv_video_collect != null) {
                    tv_video_collect.setText(API.getFormatCount(dataBean.courseShoucangCount));
                    tv_video_collect.setCompoundDrawablesWithIntrinsicBounds(dataBean.collectFlag ? R.drawable.audio_collected : R.drawable.audio_collect, 0, 0, 0);
                }
            }
            // Praise follows the same pattern with thumbFlag, thumbId and courseThumbCount, and
            // type 15 reverses it.
            if (event.type == 14) {
                dataBean.thumbFlag = true;
                dataBean.thumbId = event.courseId;
                dataBean.courseThumbCount += 1;
                if (tv_article_praise != null) {
                    tv_article_praise.setText(API.getFormatCount(dataBean.courseThumbCount));
                    tv_article_praise.setCompoundDrawablesWithIntrinsicBounds(dataBean.thumbFlag ? R.drawable.audio_praised : R.drawable.audio_praise, 0, 0, 0);
                }
                if (mAudioPlayerView != null) {
                    mAudioPlayerView.setPraiseCount(dataBean.courseThumbCount, dataBean.thumbFlag);
                }
                if (tv_video_praise != null) {
                    tv_video_praise.setText(API.getFormatCount(dataBean.courseThumbCount));
                    tv_video_praise.setCompoundDrawablesWithIntrinsicBounds(dataBean.thumbFlag ? R.drawable.audio_praised : R.drawable.audio_praise, 0, 0, 0);
                }
            }
            if (event.type == 15) {
                dataBean.thumbFlag = false;
                dataBean.thumbId = event.courseId;
                dataBean.courseThumbCount -= 1;
                if (tv_article_praise != null) {
                    tv_article_praise.setText(API.getFormatCount(dataBean.courseThumbCount));
                    tv_article_praise.setCompoundDrawablesWithIntrinsicBounds(dataBean.thumbFlag ? R.drawable.audio_praised : R.drawable.audio_praise, 0, 0, 0);
                }
                if (mAudioPlayerView != null) {
                    mAudioPlayerView.setPraiseCount(dataBean.courseThumbCount, dataBean.thumbFlag);
                }
                if (tv_video_praise != null) {
                    tv_video_praise.setText(API.getFormatCount(dataBean.courseThumbCount));
                    tv_video_praise.setCompoundDrawablesWithIntrinsicBounds(dataBean.thumbFlag ? R.drawable.audio_praised : R.drawable.audio_praise, 0, 0, 0);
                }
            }
            // Shares only ever raise the count.
            if (event.type == 16) {
                dataBean.courseShareCount += 1;
                if (tv_article_share != null) {
                    tv_article_share.setText(API.getFormatCount(dataBean.courseShareCount));
                }
                if (mAudioPlayerView != null) {
                    mAudioPlayerView.setShareCount(dataBean.courseShareCount);
                }
                if (tv_video_share != null) {
                    tv_video_share.setText(API.getFormatCount(dataBean.courseShareCount));
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The player's static Wi-Fi warning flag is restored per user from the "tieniu"
        // preferences, keyed "download_video_" plus the user id. Logged-out users get false.
        if (isLogin()) {
            JZVideoPlayer.WIFI_TIP_DIALOG_SHOWED = getSharedPreferences("tieniu", Context.MODE_PRIVATE).getBoolean("download_video_" + API.getUserId(), false);
        } else {
            JZVideoPlayer.WIFI_TIP_DIALOG_SHOWED = false;
        }
        // User info is refreshed on every resume, so balances and the VIP banner reflect changes
        // made on other pages.
        mPresenter.getUserInfo(mActivity);
    }

    /**
     * Latest balances from getUserInfo, passed to an open pay dialog.
     */
    private double niuCoin;
    private int userPoint;

    @Override
    public void setUserInfo(UserInfo user) {
        // A null user keeps the previous balances, but they are still pushed to an open pay dialog
        // and the banner is still updated.
        if (user != null) {
            niuCoin = user.getUserBalance();
            userPoint = user.userPoint;
        }
        if (dialogPay != null) {
            dialogPay.setBalanceCoin(niuCoin, userPoint);
        }
        String vipFlag = (String) SpUtils.getData(mActivity, "user_is_vip", "0");
        // The VIP banner appears only on group 2 pages, for users whose cached VIP flag is not
        // "1".
        ll_open_vip.setVisibility(groupType == 2 && !TextUtils.equals(vipFlag, "1") ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onBackPressed() {
        // The video player handles back first, for example by leaving full screen; the page closes
        // only when the player does not consume the press.
        if (!JZVideoPlayer.backPress()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saves the video position when leaving a group 2 page, unless playback already finished.
        // The cast and position call sit in a try block, so a missing or different media interface
        // only prints a stack trace.
        if (groupType == 2 && !onCompletion) {
            try {
                String playLength = AudioPlayerView.generateTime(((JZMediaPLDroidPlayer) JZMediaManager.instance().jzMediaInterface).getCurrentPosition());
                mPresenter.addPlayHistory(id, "", playLength);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // The receiver and WebView are released before super.onDestroy, and the videos after it.
        if (mAudioPlayerView != null) {
            mAudioPlayerView.unregisterReceiver();
        }
        if (mWebView != null) {
            mWebView.destroy();
        }
        super.onDestroy();
        JZVideoPlayer.releaseAllVideos();
    }

    /**
     * Starts an unlocked video. It first stores the position of any audio in the shared
     * AudioPlayer: type 0 by article id, others by course ids. It then records the start position,
     * attaches a listener that records progress and starts playback.
     */
    private void playVideo() {
        if (dataBean != null) {
            onCompletion = false;
            AudioBean audioBean = AudioPlayer.getInstance().getNowPlaying();
            if (audioBean != null) {
                String playLength = AudioPlayerView.generateTime(AudioPlayer.getInstance().getCurrentPosition());
                if (audioBean.getType() == 0) {
                    mPresenter.addPlayHistory(audioBean.getArticleId(), playLength);
                } else {
                    mPresenter.addPlayHistory(audioBean.getCourseId(), audioBean.getCourseSpecialId(), playLength);
                }
            }
            // The start position comes from getSeekToInAdvance; only group 2 also makes the player
            // seek to it.
            String playLength = AudioPlayerView.generateTime(dataBean.getSeekToInAdvance());
            if (groupType == 1) {
                mPresenter.addPlayHistory(dataBean.courseId, id, playLength);
            } else if (groupType == 2) {
                mPresenter.addPlayHistory(id, "", playLength);
                mVideoPlayerView.setSeekToInAdvance(dataBean.getSeekToInAdvance());
            }
            mVideoPlayerView.setOnJZMediaPLDroidPlayerStateListener(new JZMediaPLDroidPlayerView.OnJZMediaPLDroidPlayerStateListener() {

                @Override
                public void onStatePlaying() {

                }

                @Override
                public void onStatePause() {
                    // Saving on every pause keeps the history current without waiting for onPause.
                    try {
                        String playLength = AudioPlayerView.generateTime(((JZMediaPLDroidPlayer) JZMediaManager.instance().jzMediaInterface).getCurrentPosition());
                        if (groupType == 1) {
                            mPresenter.addPlayHistory(dataBean.courseId, id, playLength);
                        } else if (groupType == 2) {
                            mPresenter.addPlayHistory(id, "", playLength);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onStateAutoComplete() {
                    // Both completion callbacks set onCompletion and store the full
                    // courseStreamLen, so onPause skips its own record afterwards.
                    onCompletion = true;
                    if (groupType == 1) {
                        mPresenter.addPlayHistory(dataBean.courseId, id, dataBean.courseStreamLen);
                    } else if (groupType == 2) {
                        mPresenter.addPlayHistory(id, "", dataBean.courseStreamLen);
                    }
                }

                @Override
                public void onAutoCompletion() {
                    onCompletion = true;
                    if (groupType == 1) {
                        mPresenter.addPlayHistory(dataBean.courseId, id, dataBean.courseStreamLen);
                    } else if (groupType == 2) {
                        mPresenter.addPlayHistory(id, "", dataBean.courseStreamLen);
                    }
                }

                @Override
                public void onCompletion() {
                }
            });
            mVideoPlayerView.startVideo();
        }
    }

    /**
     * Starts audio for an unlocked course. If the shared player already holds this course (type 1,
     * same id and stream URL), the view is attached without restarting. Otherwise the previous
     * item's position is saved and the play history is fetched; setPlayHistory then rebuilds the
     * queue.
     */
    private void playAudio() {
        if (dataBean != null) {
            AudioBean audioBean = AudioPlayer.getInstance().getNowPlaying();
            if (audioBean != null) {
                if (audioBean.getType() == 0) {
                    String playLength = AudioPlayerView.generateTime(AudioPlayer.getInstance().getCurrentPosition());
                    mPresenter.addPlayHistory(audioBean.getArticleId(), playLength);
                    mPresenter.getPlayHistory();
                } else {
                    if (audioBean.getType() == 1 && TextUtils.equals(audioBean.getId(), id)
                            && TextUtils.equals(audioBean.getUrl(), dataBean.courseStream)) {
                        // setAudioPath followed by onPlayStatus syncs the view with the running
                        // playback instead of starting it again.
                        mAudioPlayerView.setAudioPath(audioBean);
                        mAudioPlayerView.onPlayStatus();
                    } else {
                        String playLength = AudioPlayerView.generateTime(AudioPlayer.getInstance().getCurrentPosition());
                        mPresenter.addPlayHistory(audioBean.getCourseId(), audioBean.getCourseSpecialId(), playLength);
                        mPresenter.getPlayHistory();
                    }
                }
            } else {
                // With nothing playing, the history is fetched directly.
                mPresenter.getPlayHistory();
            }
        }
    }

    @Override
    public void setPlayHistory(List<PlayHistoryList> datas) {
        if (datas == null) {
            datas = new ArrayList<>();
        }
        int index = -1;
        List<AudioBean> playList = new ArrayList<>();
        for (int i = 0; i < datas.size(); i++) {
            PlayHistoryList data = datas.get(i);
            // A match needs both courseId and courseSpecialId to be equal; with several matches,
            // the last one wins.
            if (TextUtils.equals(data.courseId, dataBean.courseId) && TextUtils.equals(data.courseSpecialId, dataBean.id)) {
                index = i;
            }
            playList.add(new AudioBean(data.courseId, data.courseSpecialId, data.courseSpecialStream, data.courseType == 1 ? data.courseTitle : data.courseSpecialTitle, data.courseType == 1 ? data.courseStreamImg : data.courseSpecialStreamImg, data.courseType == 1 ? data.courseStreamLen : data.courseSpecialStreamLen, data.playLength));
        }
        // When this course is missing from the history, it is appended and recorded. For example,
        // three entries and no match give index 3 in a queue of four.
        if (index == -1) {
            index = playList.size();
            playList.add(new AudioBean(groupType == 1 ? dataBean.courseId : dataBean.id, groupType == 1 ? dataBean.id : "", dataBean.courseStream, dataBean.courseTitle, dataBean.courseStreamImg, dataBean.courseStreamLen, dataBean.getPlayLength()));
            mPresenter.addPlayHistory(groupType == 1 ? dataBean.courseId : dataBean.id, groupType == 1 ? dataBean.id : "", dataBean.getPlayLength());
        }
        if (playList.size() > 0) {
            // The old queue is cleared before the new one is set, then the view is bound to the
            // chosen item and playback starts.
            AudioPlayer.getInstance().clearPlayList();
            AudioPlayer.getInstance().setQueueAndIndex(playList, index);
            mAudioPlayerView.setAudioPath(AudioPlayer.getInstance().getQueue().get(index));
            AudioPlayer.getInstance().play();
        }
    }

    @Subscribe
    public void updateLoginEvent(LoginEvent event) {
        // Reloads the course after login, so flags such as buyFlag, thumbFlag and collectFlag
        // match the signed-in user.
        initData();
    }

    @Subscribe
    public void updateUserEvent(UserEvent event) {
        // Only user event type 2 triggers a reload; other types are ignored here.
        if (event.type == 2) {
            initData();
        }
    }
}
