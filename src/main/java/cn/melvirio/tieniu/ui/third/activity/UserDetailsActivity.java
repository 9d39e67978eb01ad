/*
 * Shows a user's profile page: initIntent fixes the user id, initData asks UserDetailsPresenter
 * for the details, and setUserDetails fills the header from the result. Three list fragments for
 * the same id sit in a ViewPager that is kept in step with three radio buttons in both directions.
 * When the id equals API.getUserId(), the page gets an edit titlebar and a cover camera. A picked
 * cover image is cropped at a 750:400 aspect ratio, written to a file and uploaded through the
 * presenter. Otto bus subscriptions reload the details on circle, dynamic, user and login events,
 * and a follow that succeeds posts a DynamicEvent.
 */
package cn.melvirio.tieniu.ui.third.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.melvirio.aframework.adapter.ZmPagerAdapter;
import cn.melvirio.aframework.app.AfApplication;
import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.widget.image.SuperImageView;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.base.BaseImageActivity;
import cn.melvirio.tieniu.bean.UserDetails;
import cn.melvirio.tieniu.event.CircleEvent;
import cn.melvirio.tieniu.event.DynamicEvent;
import cn.melvirio.tieniu.event.LoginEvent;
import cn.melvirio.tieniu.event.UserEvent;
import cn.melvirio.tieniu.net.API;
import cn.melvirio.tieniu.presenter.UserDetailsPresenter;
import cn.melvirio.tieniu.ui.fifth.activity.UpdateUserInfoActivity;
import cn.melvirio.tieniu.ui.third.fragment.UserAlbumListFragment;
import cn.melvirio.tieniu.ui.third.fragment.UserDynamicListFragment;
import cn.melvirio.tieniu.ui.third.fragment.UserPostListFragment;
import cn.melvirio.tieniu.utils.AppBarStateChangeListener;
import cn.melvirio.tieniu.utils.FastClickUtil;
import cn.melvirio.tieniu.view.UserDetailsView;
import cn.melvirio.tieniu.widget.UserAvatarView;
import cn.melvirio.wximageselector.ShowBigImageListActivity;

import com.squareup.otto.Subscribe;
import com.theartofdev.edmodo.cropper.CropImage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import zm.bus.event.BusProvider;

public class UserDetailsActivity extends BaseImageActivity<UserDetailsPresenter>
        implements UserDetailsView, View.OnClickListener, CompoundButton.OnCheckedChangeListener, ViewPager.OnPageChangeListener {

    private String id;// 用户id
    @Override
    public void initIntent(Intent intent) {
        // A missing or empty "id" extra falls back to API.getUserId(), so each later comparison
        // with API.getUserId() decides whether this page is opened for that id.
        id = intent.getStringExtra("id");
        if (TextUtils.isEmpty(id)) {
            id = API.getUserId();
        }
    }

    @Override
    public BaseTitlebar initTitlebar() {
        // The edit titlebar, whose menu image opens UpdateUserInfoActivity, is built only when id
        // equals API.getUserId(); any other id gets the base class titlebar.
        return TextUtils.equals(id, API.getUserId()) ? new DefaultTitlebar.Builder(mActivity)
                .setBackImage(R.drawable.back_black).setTitle("个人资料")
                .setMenuImage(R.drawable.edit_user).setMenuListener(new BaseTitlebar.OnClickMenuListener() {
                    @Override
                    public void onClickMenu(View view) {
                        startActivity(new Intent(mActivity, UpdateUserInfoActivity.class));
                    }
                }).create() : super.initTitlebar();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_user_details);
    }

    private AppBarLayout appBarLayout;
    private ImageView iv_user_cover;
    private ImageView iv_user_camera;
    private UserAvatarView iv_user_avatar;
    private TextView tv_user_name;
    private TextView tv_user_area;
    private TextView tv_user_follow;
    private TextView tv_user_autograph;
    private LinearLayout ll_circle_count;
    private TextView tv_circle_count;
    private LinearLayout ll_follow_count;
    private TextView tv_follow_count;
    private LinearLayout ll_fans_count;
    private TextView tv_fans_count;
    private LinearLayout ll_praise_count;
    private TextView tv_praise_count;
    private Toolbar toolbar;
    private ImageView iv_back;
    private TextView tv_title;
    private RadioButton btn_user_dynamic;
    private RadioButton btn_user_post;
    private RadioButton btn_user_album;
    private ViewPager viewPager;
    @Override
    public void initView() {
        super.initView();
        appBarLayout = (AppBarLayout) findViewById(R.id.appBarLayout);
        iv_user_cover = (ImageView) findViewById(R.id.iv_user_cover);
        iv_user_camera = (ImageView) findViewById(R.id.iv_user_camera);
        iv_user_avatar = (UserAvatarView) findViewById(R.id.iv_user_avatar);
        // The avatar's inner image gets a 2dp white border.
        SuperImageView iv_image_avatar = iv_user_avatar.getAvatarView();
        iv_image_avatar.setBorderWidth(AtyUtils.dip2px(mActivity, 2));
        iv_image_avatar.setBorderColor(0xffffffff);
        tv_user_name = (TextView) findViewById(R.id.tv_user_name);
        tv_user_area = (TextView) findViewById(R.id.tv_user_area);
        tv_user_follow = (TextView) findViewById(R.id.tv_user_follow);
        tv_user_autograph = (TextView) findViewById(R.id.tv_user_autograph);
        ll_circle_count = (LinearLayout) findViewById(R.id.ll_circle_count);
        tv_circle_count = (TextView) findViewById(R.id.tv_circle_count);
        ll_follow_count = (LinearLayout) findViewById(R.id.ll_follow_count);
        tv_follow_count = (TextView) findViewById(R.id.tv_follow_count);
        ll_fans_count = (LinearLayout) findViewById(R.id.ll_fans_count);
        tv_fans_count = (TextView) findViewById(R.id.tv_fans_count);
        ll_praise_count = (LinearLayout) findViewById(R.id.ll_praise_count);
        tv_praise_count = (TextView) findViewById(R.id.tv_praise_count);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        btn_user_dynamic = (RadioButton) findViewById(R.id.btn_user_dynamic);
        btn_user_post = (RadioButton) findViewById(R.id.btn_user_post);
        btn_user_album = (RadioButton) findViewById(R.id.btn_user_album);
        viewPager = (ViewPager) findViewById(R.id.viewPager);

        AtyUtils.setPaddingTop(mActivity, toolbar);

        // setView needs both the id from initIntent and the views found above, so it must run
        // after the findViewById calls.
        setView();

        iv_user_cover.setOnClickListener(this);
        iv_user_avatar.setOnClickListener(this);
        iv_user_camera.setOnClickListener(this);
        tv_user_follow.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        ll_circle_count.setOnClickListener(this);
        ll_follow_count.setOnClickListener(this);
        ll_fans_count.setOnClickListener(this);
        ll_praise_count.setOnClickListener(this);

        // The first tab is checked before any listener is attached, so this check runs no page
        // switch and no text resize.
        btn_user_dynamic.setChecked(true);
        btn_user_dynamic.setOnCheckedChangeListener(this);
        btn_user_post.setOnCheckedChangeListener(this);
        btn_user_album.setOnCheckedChangeListener(this);

        viewPager.addOnPageChangeListener(this);
        // The order here must match the indexes used in onCheckedChanged and onPageSelected: 0
        // dynamic, 1 post, 2 album.
        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(UserDynamicListFragment.getInstance(id));
        fragmentList.add(UserPostListFragment.getInstance(id));
        fragmentList.add(UserAlbumListFragment.getInstance(id));
        // An offscreen limit equal to the page count (3) keeps every fragment alive, so switching
        // tabs does not rebuild them.
        viewPager.setOffscreenPageLimit(fragmentList.size());
        viewPager.setAdapter(new ZmPagerAdapter(mFragmentManager, fragmentList));

        // The expanded state and every intermediate state share a transparent toolbar, a white
        // back icon and a hidden title; only the fully collapsed state shows a white toolbar, a
        // black icon and the title.
        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, int verticalOffset, State state) {
                AtyUtils.i("STATE", state.name());
                if (state == State.EXPANDED) {
                    iv_back.setImageResource(R.drawable.back_white);
                    tv_title.setVisibility(View.INVISIBLE);
                    toolbar.setBackgroundColor(Color.TRANSPARENT);
                } else if (state == State.COLLAPSED) {
                    iv_back.setImageResource(R.drawable.back_black);
                    tv_title.setVisibility(View.VISIBLE);
                    toolbar.setBackgroundColor(Color.WHITE);
                } else {
                    iv_back.setImageResource(R.drawable.back_white);
                    tv_title.setVisibility(View.INVISIBLE);
                    toolbar.setBackgroundColor(Color.TRANSPARENT);
                }
            }
        });
    }

    /**
     * For an id equal to API.getUserId() this shows the camera and hides the follow button and the
     * toolbar; any other id gets the reverse. updateLoginEvent runs it again so the result follows
     * the current API.getUserId().
     */
    private void setView() {
        iv_user_camera.setVisibility(TextUtils.equals(id, API.getUserId()) ? View.VISIBLE : View.GONE);
        tv_user_follow.setVisibility(TextUtils.equals(id, API.getUserId()) ? View.GONE : View.VISIBLE);
        toolbar.setVisibility(TextUtils.equals(id, API.getUserId()) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // This runs both for the button gaining the check (text size 16) and for the one losing it
        // (text size 14).
        buttonView.setTextSize(isChecked ? 16 : 14);
        if (isChecked) {
            // Maps the button to its page index; an unknown button id leaves the index at 0.
            int position = 0;
            switch (buttonView.getId()) {
                case R.id.btn_user_dynamic:
                    position = 0;
                    break;
                case R.id.btn_user_post:
                    position = 1;
                    break;
                case R.id.btn_user_album:
                    position = 2;
                    break;
                default:
                    break;
            }
            // This guard, together with the isChecked guards in onPageSelected, stops the two
            // listeners from looping. Tapping post calls setCurrentItem(1), which fires
            // onPageSelected(1); that method finds post already checked and stops there.
            if (viewPager.getCurrentItem() != position) {
                viewPager.setCurrentItem(position);
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageSelected(int position) {
        // A swipe to page n checks the matching button, which calls onCheckedChanged again;
        // because the pager is already at n, that call only resizes the text.
        switch (position) {
            case 0:
                if (!btn_user_dynamic.isChecked()) {
                    btn_user_dynamic.setChecked(true);
                }
                break;
            case 1:
                if (!btn_user_post.isChecked()) {
                    btn_user_post.setChecked(true);
                }
                break;
            case 2:
                if (!btn_user_album.isChecked()) {
                    btn_user_album.setChecked(true);
                }
                break;
        }
    }

    @Override
    public UserDetailsPresenter initPresenter() {
        return new UserDetailsPresenter();
    }

    @Override
    public void onAttachView() {
        mPresenter.onAttach(this);
    }

    @Override
    public void initData() {
        // Every event subscriber below also calls this, and each call reloads the whole header.
        mPresenter.getUserDetails(id);
    }

    /**
     * dataBean stays null until the first setUserDetails, so onClick checks it before sending a
     * follow request.
     */
    private UserDetails dataBean;
    private String userImg, userPhoto;
    /**
     * Null data leaves every view and stored URL unchanged. The cover and photo URLs are kept for
     * the full-screen viewers opened in onClick.
     */
    @Override
    public void setUserDetails(UserDetails data) {
        dataBean = data;
        if (dataBean != null) {
            this.userImg = dataBean.userImg;
            this.userPhoto = dataBean.photo;
            AfApplication.imageLoader.loadImage("" + dataBean.userImg, iv_user_cover, R.drawable.user_cover_bg);
            iv_user_avatar.setUserAvatarPhoto(dataBean.photo, dataBean.sex, dataBean.vipFlag);
            tv_title.setText(dataBean.name);

            tv_user_name.setText(dataBean.name);
            tv_user_area.setCompoundDrawablesWithIntrinsicBounds(dataBean.getSexDrawable(), 0, 0, 0);
            // Without a city the line is the age plus the suffix; with one, " | " and the city
            // follow, so age 25 and city X give "25岁 | X".
            if (TextUtils.isEmpty(dataBean.userCity)) {
                tv_user_area.setText(dataBean.getAge() + "岁");
            } else {
                tv_user_area.setText(dataBean.getAge() + "岁 | " + dataBean.userCity);
            }
            tv_user_autograph.setText(dataBean.userSign);
            // A focusFlag of "1" selects the first text, the grey background and white text; any
            // other value, including null, selects the second set.
            tv_user_follow.setText(TextUtils.equals(dataBean.focusFlag, "1") ? "取消关注" : "关注TA");
            tv_user_follow.setBackgroundResource(TextUtils.equals(dataBean.focusFlag, "1") ?
                    R.drawable.shape_solid_cccccc_50dp : R.drawable.shape_solid_ffb900_50dp);
            tv_user_follow.setTextColor(ContextCompat.getColor(mActivity, TextUtils.equals(dataBean.focusFlag, "1") ? R.color.colorWhite : R.color.colorText));

            // Each count passes through API.getFormatCount before it is shown.
            tv_circle_count.setText(API.getFormatCount(dataBean.userQuanzi));
            tv_follow_count.setText(API.getFormatCount(dataBean.userFocus));
            tv_fans_count.setText(API.getFormatCount(dataBean.userFans));
            tv_praise_count.setText(API.getFormatCount(dataBean.userThumb));

            // Each tab label is a fixed prefix followed by its formatted count.
            btn_user_dynamic.setText("动态" + API.getFormatCount(dataBean.userDongtai));
            btn_user_post.setText("帖子" + API.getFormatCount(dataBean.userPost));
            btn_user_album.setText("相册" + API.getFormatCount(dataBean.userAlbum));
        }
    }

    @Override
    public void onClick(View v) {
        // A click that isFastClick() flags is dropped before any branch runs, so rapid taps cannot
        // open duplicate screens or send duplicate follow requests.
        if (FastClickUtil.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.iv_back:
                back(v);
                break;
            case R.id.iv_user_cover:
                // The viewer opens only once a non-empty cover URL is known, from setUserDetails
                // or from updateUserCoverSuccess, as a one-image list starting at page 0.
                if (!TextUtils.isEmpty(userImg)) {
                    ArrayList<String> images = new ArrayList<>();
                    images.add("" + userImg);
                    startActivity(new Intent(mActivity, ShowBigImageListActivity.class)
                            .putExtra("page", 0).putStringArrayListExtra("images", images));
                }
                break;
            case R.id.iv_user_avatar:
                if (!TextUtils.isEmpty(userPhoto)) {
                    ArrayList<String> images = new ArrayList<>();
                    images.add("" + userPhoto);
                    startActivity(new Intent(mActivity, ShowBigImageListActivity.class)
                            .putExtra("page", 0).putStringArrayListExtra("images", images));
                }
                break;
            case R.id.iv_user_camera:
                // The camera is visible only when id equals API.getUserId() (see setView); the
                // picked image comes back through getImageBitmap(Uri, String, Bitmap).
                dialogUpload.showDialog();
                break;
            case R.id.tv_user_follow:
                // A user who is not logged in is sent to login. Otherwise nothing is sent until
                // the details have loaded, and then dataBean.id goes out with the current
                // focusFlag.
                if (isLogin()) {
                    if (dataBean != null) {
                        mPresenter.followUser(dataBean.id, dataBean.focusFlag);
                    }
                } else {
                    toLoginActivity();
                }
                break;
            case R.id.ll_circle_count:
                startActivity(new Intent(mActivity, MyCircleListActivity.class).putExtra("id", id));
                break;
            case R.id.ll_follow_count:
                // Type 2 opens the follow list and type 1 the fans list;
                // UserFollowFansListActivity finishes on type 0.
                startActivity(new Intent(mActivity, UserFollowFansListActivity.class)
                        .putExtra("type", 2).putExtra("id", id));
                break;
            case R.id.ll_fans_count:
                startActivity(new Intent(mActivity, UserFollowFansListActivity.class)
                        .putExtra("type", 1).putExtra("id", id));
                break;
            case R.id.ll_praise_count:
                if (dataBean != null) {

                }
                break;
        }
    }

    @Override
    public void getImageBitmap(Uri imageUri, String imagePath, Bitmap imageBitmap) {
        // The chosen image goes to the cropper at a 750:400 aspect ratio; the crop result returns
        // in onActivityResult under CROP_IMAGE_ACTIVITY_REQUEST_CODE.
        CropImage.activity(imageUri).setAspectRatio(750, 400).start(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the crop request is handled here; a null result or a null URI is ignored.
        switch (requestCode) {
            case CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE:
                final CropImage.ActivityResult result = CropImage.getActivityResult(data);
                if (result != null && result.getUri() != null) {
                    // The cropped URI is read back as a Bitmap and passed to the one-argument
                    // getImageBitmap, which uploads it.
                    getImageBitmap(uriToBitmap(this, result.getUri()));
                }
                break;
        }
    }

    /**
     * Holds the file written for the latest cover upload; onDestroy deletes it.
     */
    private File coverFile;
    @Override
    public void getImageBitmap(Bitmap imageBitmap) {
        if (imageBitmap != null) {
            // updateUserCover takes a File, so the bitmap is written out first.
            coverFile = bitmapToFile(imageBitmap);
            mPresenter.updateUserCover(id, coverFile);
        }
    }

    @Override
    public void updateUserCoverSuccess(String id, String imagePath) {
        // Storing the new path makes a tap on the cover open the uploaded image.
        this.userImg = imagePath;
        AfApplication.imageLoader.loadImage(imagePath, iv_user_cover, R.drawable.user_cover_default);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Deletes the file only if it still exists on disk.
        if (coverFile != null) {
            if (coverFile.exists()) {
                coverFile.delete();
                coverFile = null;
            }
        }
    }

    @Override
    public void followUserSuccess(String id, boolean isFollow) {
        // Posts type 12 after a follow and type 13 otherwise. This activity's own
        // updateDynamicEvent reloads on any DynamicEvent it receives, which refreshes focusFlag
        // and the counts.
        BusProvider.getInstance().post(new DynamicEvent(isFollow ? 12 : 13, id));
    }

    @Override
    public void onSuccessResponse(String message) {
    }

    @Override
    public void onFailedResponse(String message) {
    }

    @Subscribe
    public void updateCircleEvent(CircleEvent event) {
        // Any CircleEvent reloads the details, whatever it contains.
        initData();
    }

    @Subscribe
    public void updateDynamicEvent(DynamicEvent event) {
        initData();
    }

    @Subscribe
    public void updateLoginEvent(LoginEvent event) {
        // Only type 1 is handled. If id now equals API.getUserId(), the activity restarts without
        // an id extra, because initTitlebar chooses the edit titlebar only at creation; otherwise
        // the views are toggled again and the data reloaded.
        if (event.type == 1) {
            if (TextUtils.equals(id, API.getUserId())) {
                startActivity(new Intent(mActivity, UserDetailsActivity.class));
                finish();
            } else {
                setView();
                initData();
            }
        }
    }

    @Subscribe
    public void updateUserEvent(UserEvent event) {
        // Only type 1 reloads the details; other types are ignored.
        switch (event.type) {
            case 1:
                initData();
                break;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // The same id keeps this instance. A different id finishes it and starts the new intent,
        // because id, titlebar and fragments are fixed at creation. For example, an intent with no
        // id extra yields null, which differs from an id taken from API.getUserId(), so it
        // restarts.
        String user_id = intent.getStringExtra("id");
        if (TextUtils.equals(user_id, id)) {
            super.onNewIntent(intent);
        } else {
            finish();
            startActivity(intent);
        }
    }
}
