/*
 * Lets the user write a new post in a circle or edit an existing one, with title, content, photos,
 * a location, tags and an anonymous flag, and sends it through AddDynamicPresenter. initIntent
 * reads the extras, initView binds the widgets and creates the tag list, and then initData asks
 * the presenter either for the post details (edit) or directly for the circle's tag list (new). In
 * edit mode, setCircleDynamicDetails fills the form and only then requests the tag list.
 * setCircleTagList restores a saved draft from SharedPreferences for new posts, or marks the
 * post's tags as selected for edits. The location fields are shared by the address picker, the
 * draft and the submit call. Leaving a new post with content offers to keep a draft under a
 * per-circle, per-user key.
 */
package cn.melvirio.tieniu.ui.third.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.melvirio.aframework.app.AfApplication;
import cn.melvirio.aframework.dialog.DefaultHintDialog;
import cn.melvirio.aframework.listener.DefaultHintDialogListener;
import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.aframework.permissions.PermissionUtils;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.SpUtils;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.adapter.CircleDynamicTagAdapter;
import cn.melvirio.tieniu.base.BaseImageActivity;
import cn.melvirio.tieniu.bean.CircleDynamicDetails;
import cn.melvirio.tieniu.bean.CircleDynamicDraft;
import cn.melvirio.tieniu.bean.CircleTagList;
import cn.melvirio.tieniu.dialog.AddDynamicTagDialog;
import cn.melvirio.tieniu.event.DynamicEvent;
import cn.melvirio.tieniu.net.API;
import cn.melvirio.tieniu.presenter.AddDynamicPresenter;
import cn.melvirio.tieniu.utils.DefaultTextWatcher;
import cn.melvirio.tieniu.utils.FastClickUtil;
import cn.melvirio.tieniu.view.AddDynamicView;
import cn.melvirio.tieniu.widget.TopicEditText;
import cn.melvirio.tieniu.widget.UserAvatarView;
import cn.melvirio.wximageselector.view.PhotoPickerGridView;

import com.alibaba.fastjson.JSON;
import com.anthonycr.grant.PermissionsResultAction;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import zm.bus.event.BusProvider;

/**
 * Screen class that serves as the presenter's view, the callback target of the tag dialog
 * (onCallback) and the topic-delete listener of the content field; onClick also handles calls
 * routed from onCallback and onKeyDown.
 */
public class AddDynamicActivity extends BaseImageActivity<AddDynamicPresenter> implements AddDynamicView, View.OnClickListener, OnCallbackListener, TopicEditText.OnTopicDeleteListener {

    /**
     * An empty id means a new post and a non-empty id means editing; every new/edit branch in this
     * class tests it with TextUtils.isEmpty.
     */
    private String id = "";
    /**
     * Taken from the intent, but replaced by the loaded post's circle in edit mode or by the
     * draft's circle when a draft is restored.
     */
    private String circleId;
    private String circleName;
    /**
     * Only matters in edit mode, where it decides whether the anonymous checkbox stays editable
     * and whose identity is shown.
     */
    private boolean isAdmin;
    private RelativeLayout rl_top;
    private ImageView iv_back;
    private TextView tv_circle_name;
    private TextView tv_add_dynamic;
    private UserAvatarView iv_user_avatar;
    private TextView tv_user_name;
    private CheckBox cb_anonymous;
    private EditText et_title;
    private EditText et_content;
    private PhotoPickerGridView mPhotoPickerGridView;
    private RecyclerView rv_dynamic_tag;
    private TextView tv_dynamic_address;
    private ImageView iv_dynamic_address;
    private TextView tv_error_message;
    private ImageView iv_add_dynamic_pic;
    private ImageView iv_add_dynamic_address;
    private ImageView iv_add_dynamic_topic;

    @Override
    public void initIntent(Intent intent) {
        circleId = intent.getStringExtra("circleId");
        circleName = intent.getStringExtra("circleName");
        id = intent.getStringExtra("id");
        // A missing extra is turned into "" so the isEmpty checks treat it as a new post.
        if (id == null) {
            id = "";
        }
        isAdmin = intent.getBooleanExtra("isAdmin", false);
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_add_dynamic);
    }

    @Override
    public void initView() {
        super.initView();
        rl_top = (RelativeLayout) findViewById(R.id.rl_top);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_circle_name = (TextView) findViewById(R.id.tv_circle_name);
        tv_add_dynamic = (TextView) findViewById(R.id.tv_add_dynamic);
        iv_user_avatar = (UserAvatarView) findViewById(R.id.iv_user_avatar);
        tv_user_name = (TextView) findViewById(R.id.tv_user_name);
        cb_anonymous = (CheckBox) findViewById(R.id.cb_anonymous);
        et_title = (EditText) findViewById(R.id.et_title);
        et_content = (EditText) findViewById(R.id.et_content);
        ((TopicEditText) et_content).setOnTopicDeleteListener(this);
        mPhotoPickerGridView = (PhotoPickerGridView) findViewById(R.id.mPhotoPickerGridView);
        rv_dynamic_tag = (RecyclerView) findViewById(R.id.rv_dynamic_tag);
        rv_dynamic_tag.setLayoutManager(new LinearLayoutManager(mActivity));
        tv_dynamic_address = (TextView) findViewById(R.id.tv_dynamic_address);
        iv_dynamic_address = (ImageView) findViewById(R.id.iv_dynamic_address);
        tv_error_message = (TextView) findViewById(R.id.tv_error_message);
        iv_add_dynamic_pic = (ImageView) findViewById(R.id.iv_add_dynamic_pic);
        iv_add_dynamic_address = (ImageView) findViewById(R.id.iv_add_dynamic_address);
        iv_add_dynamic_topic = (ImageView) findViewById(R.id.iv_add_dynamic_topic);
        tv_circle_name.setText(circleName);
        // The header shows the signed-in user from stored preferences; setCircleDynamicDetails may
        // replace this with the original author when an admin edits someone else's post.
        String user_avatar = (String) SpUtils.getData(mActivity, "user_avatar", "");
        String user_sex = (String) SpUtils.getData(mActivity, "user_sex", "");
        String user_is_vip = (String) SpUtils.getData(mActivity, "user_is_vip", "");
        iv_user_avatar.setUserAvatarPhoto(user_avatar, user_sex, user_is_vip);
        tv_user_name.setText((String) SpUtils.getData(mActivity, "user_nick_name", ""));
        iv_back.setOnClickListener(this);
        tv_add_dynamic.setOnClickListener(this);
        tv_dynamic_address.setOnClickListener(this);
        iv_dynamic_address.setOnClickListener(this);
        iv_add_dynamic_pic.setOnClickListener(this);
        iv_add_dynamic_address.setOnClickListener(this);
        iv_add_dynamic_topic.setOnClickListener(this);
        // getRequestCode hands REQUEST_CODE_PHOTO to the grid, so gallery results come back to
        // onActivityResult under that code and go to addData.
        mPhotoPickerGridView.setImageLoader(new PhotoPickerGridView.DefaultPhotoPickerImageLoader() {

            @Override
            public void loadImage(String pathString, ImageView imgV) {
                AfApplication.imageLoader.loadImage(pathString, imgV);
            }

            @Override
            public int getRequestCode() {
                return REQUEST_CODE_PHOTO;
            }

            @Override
            public int getLayoutId() {
                return R.layout.item_photo_picker_grid_view2;
            }
        });
        // tags must exist before initData's callbacks run, because setCircleDynamicDetails and
        // setCircleTagList add to it directly.
        tags = new ArrayList<>();
        // splitList groups tags into rows of three, for example five tags become rows of 3 and 2,
        // which is the shape the adapter receives each time it is refreshed.
        tagAdapter = new CircleDynamicTagAdapter(0, AtyUtils.splitList(tags, 3), circleId);
        rv_dynamic_tag.setAdapter(tagAdapter);
        // Only the content decides whether publishing is enabled; an empty title is allowed,
        // matching the check in addDynamic.
        et_content.addTextChangedListener(new DefaultTextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                tv_add_dynamic.setEnabled(!TextUtils.isEmpty(s));
                tv_add_dynamic.setTextColor(ContextCompat.getColor(mActivity, TextUtils.isEmpty(s) ? R.color.colorTextLighterGray : R.color.colorTextOranges));
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The throttle also applies to calls made from onCallback and onKeyDown, because they go
        // through this method.
        if (FastClickUtil.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.iv_back:
                // A new post goes through the keep-draft prompt; an edit leaves without saving
                // anything locally.
                if (TextUtils.isEmpty(id)) {
                    cancelAddDynamic(v);
                } else {
                    back(v);
                }
                break;
            case R.id.tv_add_dynamic:
                addDynamic();
                break;
            case R.id.tv_dynamic_address:
            case R.id.iv_add_dynamic_address:
                checkPermission();
                break;
            case R.id.iv_dynamic_address:
                // All four location fields are reset, so a later submit or draft sends an empty
                // name with coordinates 0 and 0.
                name = "";
                address = "";
                lat = 0;
                lng = 0;
                tv_dynamic_address.setText(null);
                tv_dynamic_address.setVisibility(View.GONE);
                iv_dynamic_address.setVisibility(View.GONE);
                break;
            case R.id.iv_add_dynamic_pic:
                dialogUpload.showDialog();
                break;
            case R.id.iv_add_dynamic_topic:
                // The dialog is built on the first tap with the tagList known at that moment;
                // later taps only reshow it, so selection flags must be set on tagList before this
                // first tap to appear in it.
                if (dialogTag == null) {
                    dialogTag = new AddDynamicTagDialog(mActivity, this);
                    dialogTag.showAddDynamicTopicDialog(tagList);
                } else {
                    dialogTag.showDialog();
                }
                break;
        }
    }

    @Override
    public void onCallback(int type, Object... obj) {
        // Positive types carry a CircleTagList in obj[0]: 1 appends its name and 2 removes the
        // first matching name. Negative types are shortcuts that replay a toolbar click: -1 for
        // photos and -2 for the address.
        if (type > 0) {
            CircleTagList tagListBean = (CircleTagList) obj[0];
            switch (type) {
                case 1:
                    // No duplicate check is made here, so the same name added twice appears twice
                    // in the list and in the submitted tag string.
                    tags.add(tagListBean.tagName);
                    break;
                case 2:
                    tags.remove(tagListBean.tagName);
                    break;
            }
            // The adapter gets the list regrouped into rows of three, and the tag area is hidden
            // once the list is empty.
            tagAdapter.setNewData(AtyUtils.splitList(tags, 3));
            rv_dynamic_tag.setVisibility(tags.size() > 0 ? View.VISIBLE : View.GONE);
        } else {
            switch (type) {
                case -1:
                    onClick(iv_add_dynamic_pic);
                    break;
                case -2:
                    onClick(tv_dynamic_address);
                    break;
            }
        }
    }

    @Override
    public void onTopicDelete(String tag) {
        // The deleted topic text includes one marker character at each end; for a tag of length n
        // only the inner n-2 characters are passed to the dialog, so a two-character tag yields
        // "".
        if (!TextUtils.isEmpty(tag) && dialogTag != null) {
            // strip the surrounding topic markers
            dialogTag.removeTag(tag.substring(1, tag.length() - 1));
        }
    }

    /**
     * Holds the post loaded in edit mode; it stays null for new posts.
     */
    private CircleDynamicDetails dataBean;
    private AddDynamicTagDialog dialogTag;

    private CircleDynamicTagAdapter tagAdapter;
    private List<String> tags;
    /**
     * The circle's available tags as delivered by the presenter; null until setCircleTagList runs,
     * and the tag dialog reads its isSelected flags.
     */
    private List<CircleTagList> tagList;

    @Override
    public AddDynamicPresenter initPresenter() {
        return new AddDynamicPresenter();
    }

    @Override
    public void onAttachView() {
        mPresenter.onAttach(this);
    }

    @Override
    public void initData() {
        // In edit mode the tag list is requested only after the details arrive, so that it uses
        // the post's own circleId.
        if (TextUtils.isEmpty(id)) {// 新增帖子
            mPresenter.getCircleTagList(circleId);
        } else {// 编辑帖子
            mPresenter.getCircleDynamicDetails(id);
        }
    }

    @Override
    public void setCircleDynamicDetails(CircleDynamicDetails data) {
        dataBean = data;
        // With null data the form stays empty and the tag list is never requested.
        if (dataBean != null) {
            id = dataBean.id;
            circleId = dataBean.quanziId;
            circleName = dataBean.quanziTitle;
            tv_circle_name.setText(circleName);
            cb_anonymous.setChecked(TextUtils.equals(dataBean.postHideFlag, "1"));
            // An admin editing another user's post sees that author's identity, or the anonymous
            // avatar and the label "匿名用户" (anonymous user) if it was posted anonymously, and
            // cannot change the flag. An admin editing their own post, and any non-admin, can
            // change it.
            if (isAdmin) {
                if (TextUtils.equals(dataBean.postUserId, API.getUserId())) {
                    cb_anonymous.setEnabled(true);
                } else {
                    if (cb_anonymous.isChecked()) {
                        iv_user_avatar.setUserAvatarAnonymous(dataBean.vipFlag);
                        tv_user_name.setText("匿名用户");
                    } else {
                        iv_user_avatar.setUserAvatarPhoto(dataBean.postUserPhoto, dataBean.postUserSex, dataBean.vipFlag);
                        tv_user_name.setText(dataBean.postUserName);
                    }
                    cb_anonymous.setEnabled(false);
                }
            } else {
                cb_anonymous.setEnabled(true);
            }
            et_title.setText(dataBean.postTitle);
            et_content.setText(dataBean.postInfo);
            if (dataBean.postImgList != null && dataBean.postImgList.size() > 0) {
                ArrayList<String> photos = new ArrayList<String>();
                for (int i = 0; i < dataBean.postImgList.size(); i++) {
                    // Each element is converted to a string by concatenation before being handed
                    // to the photo grid.
                    photos.add("" + dataBean.postImgList.get(i));
                }
                mPhotoPickerGridView.addPhotos(photos);
            }
            // The single postLocation value fills both name and address. Coordinates are parsed
            // only when it is non-empty, and text that does not parse falls back to 0 and 0.
            name = dataBean.postLocation;
            address = dataBean.postLocation;
            if (!TextUtils.isEmpty(address)) {
                try {
                    lat = Double.parseDouble(dataBean.postLat);
                    lng = Double.parseDouble(dataBean.postLong);
                } catch (NumberFormatException e) {
                    lat = 0;
                    lng = 0;
                }
            }
            tv_dynamic_address.setText(name);
            tv_dynamic_address.setVisibility(TextUtils.isEmpty(address) ? View.GONE : View.VISIBLE);
            iv_dynamic_address.setVisibility(TextUtils.isEmpty(address) ? View.GONE : View.VISIBLE);
            // The post's tags are appended now, but the list is only shown in setCircleTagList,
            // which the next call triggers.
            tags.addAll(dataBean.getTags());
            mPresenter.getCircleTagList(circleId);
        }
    }

    @Override
    public void setCircleTagList(List<CircleTagList> datas) {
        // A new list is built on each call, and null input gives an empty list rather than null.
        tagList = new ArrayList<>();
        if (datas != null) {
            tagList.addAll(datas);
        }
        if (TextUtils.isEmpty(id)) {// 新增帖子
            // Draft key example: circleId "12" and user id "34" give "12_draft_dynamic_34". An
            // empty value means there is no draft, which is also what clearDynamicDraft writes.
            String json = getSharedPreferences("tieniu", Context.MODE_PRIVATE).getString(circleId + draft_dynamic + API.getUserId(), "");
            if (!TextUtils.isEmpty(json)) {
                // This local dataBean shadows the field of the same name; it is the parsed draft,
                // not post details.
                CircleDynamicDraft dataBean = JSON.parseObject(json, CircleDynamicDraft.class);
                circleId = dataBean.circleId;
                circleName = dataBean.circleName;
                tv_circle_name.setText(circleName);
                cb_anonymous.setChecked(TextUtils.equals(dataBean.postHideFlag, "1"));
                et_title.setText(dataBean.postTitle);
                et_content.setText(dataBean.postInfo);
                if (dataBean.photos != null && dataBean.photos.size() > 0) {
                    ArrayList<String> photos = new ArrayList<String>();
                    photos.addAll(dataBean.photos);
                    mPhotoPickerGridView.addPhotos(photos);
                }
                // Coordinates are read back from the strings written by addDynamicDraft, for
                // example "31.2" gives 31.2; an empty location resets all four fields.
                if (TextUtils.isEmpty(dataBean.postLocation)) {
                    name = "";
                    address = "";
                    lat = 0;
                    lng = 0;
                } else {
                    name = dataBean.postLocation;
                    address = dataBean.postLocation;
                    try {
                        lat = Double.parseDouble(dataBean.postLat);
                        lng = Double.parseDouble(dataBean.postLong);
                    } catch (NumberFormatException e) {
                        lat = 0;
                        lng = 0;
                    }
                }
                tv_dynamic_address.setText(name);
                tv_dynamic_address.setVisibility(TextUtils.isEmpty(address) ? View.GONE : View.VISIBLE);
                iv_dynamic_address.setVisibility(TextUtils.isEmpty(address) ? View.GONE : View.VISIBLE);
                if (dataBean.tags != null && dataBean.tags.size() > 0) {
                    tags.addAll(dataBean.tags);
                    tagAdapter.setNewData(AtyUtils.splitList(tags, 3));
                    rv_dynamic_tag.setVisibility(tags.size() > 0 ? View.VISIBLE : View.GONE);
                    // Marking matching entries selected lets the tag dialog show the restored tags
                    // as checked when it is first built.
                    for (int i = 0; i < tagList.size(); i++) {
                        CircleTagList bean = tagList.get(i);
                        if (tags.contains(bean.tagName)) {
                            bean.isSelected = true;
                        }
                    }
                }
                // Places the cursor at the end of the restored title.
                et_title.setSelection(et_title.getText().length());
            }
        } else {// 编辑帖子
            // Edit branch: the tags were already appended by setCircleDynamicDetails, so this only
            // shows them and marks them selected in tagList.
            if (tags.size() > 0) {
                tagAdapter.setNewData(AtyUtils.splitList(tags, 3));
                rv_dynamic_tag.setVisibility(tags.size() > 0 ? View.VISIBLE : View.GONE);
                for (int i = 0; i < tagList.size(); i++) {
                    CircleTagList bean = tagList.get(i);
                    if (tags.contains(bean.tagName)) {
                        bean.isSelected = true;
                    }
                }
            }
        }
    }

    private void checkPermission() {
        String[] permissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        // The picker opens directly only if both the fine and coarse location permissions are
        // already held.
        if (PermissionUtils.hasPermission(mActivity, Arrays.asList(permissions))) {
            chooseAddress();
        } else {
            requestPermissions(permissions, new PermissionsResultAction() {

                @Override
                public void onGranted() {
                    chooseAddress();
                }

                @Override
                public void onDenied(String permission) {
                    // On denial only a toast is shown ("location service unavailable, please
                    // enable the location permission") and the picker does not open.
                    AtyUtils.showShort(mActivity, "定位服务不可用，请开启定位权限！", false);
                }
            });
        }
    }

    private void chooseAddress() {
        // The current selection is passed along so the picker can start from it; its answer
        // returns under REQUEST_CODE_ADDRESS.
        startActivityForResult(new Intent(mActivity, ChooseAddressActivity.class)
                .putExtra("name", name)
                .putExtra("address", address)
                .putExtra("lat", lat)
                .putExtra("lng", lng), REQUEST_CODE_ADDRESS);
    }

    @Override
    public void onUploadImg(int type) {
        if (type == 1) {// 拍照
            selectPicFromCamera();
        } else if (type == 2) {// 从相册选择
            mPhotoPickerGridView.uploadPics();
        }
    }

    /**
     * These codes let onActivityResult tell gallery results apart from address results.
     */
    private static final int REQUEST_CODE_PHOTO = 1;
    private static final int REQUEST_CODE_ADDRESS = 2;

    /**
     * The location state shared by the picker, the clear button, the draft and the submit call;
     * name is what is displayed and sent.
     */
    private String name = "";
    private String address = "";
    private double lat = 0;
    private double lng = 0;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or empty results leave the existing photos and location unchanged.
        if (resultCode == Activity.RESULT_OK && data != null) {
            switch (requestCode) {
                case REQUEST_CODE_PHOTO:
                    mPhotoPickerGridView.addData(data);
                    break;
                case REQUEST_CODE_ADDRESS:// 地址
                    name = data.getStringExtra("name");
                    // A missing address extra gives null, which isEmpty treats as empty, so the
                    // location row is hidden.
                    address = data.getStringExtra("address");
                    lat = data.getDoubleExtra("lat", 0);
                    lng = data.getDoubleExtra("lng", 0);
                    tv_dynamic_address.setText(name);
                    tv_dynamic_address.setVisibility(TextUtils.isEmpty(address) ? View.GONE : View.VISIBLE);
                    iv_dynamic_address.setVisibility(TextUtils.isEmpty(address) ? View.GONE : View.VISIBLE);
                    break;
            }
        }
    }

    @Override
    public void getImageBitmap(Uri uri, String path, Bitmap bitmap) {
        // The single captured path is wrapped in a list because addPhotos takes a list.
        ArrayList<String> photos = new ArrayList<String>();
        photos.add(path);
        mPhotoPickerGridView.addPhotos(photos);
    }

    @Override
    public void getImageBitmap(Bitmap bitmap) {

    }

    private void addDynamic() {
        // Only the content is validated; title, photos, location and tags may all be empty.
        String postInfo = AtyUtils.getText(et_content);
        if (TextUtils.isEmpty(postInfo)) {
            AtyUtils.showShort(mActivity, "请输入内容", false);
        } else {
            ArrayList<String> photos = mPhotoPickerGridView.getPhotoPaths();
            // For a new post id is "", which is how the presenter receives the
            // create-versus-update choice.
            mPresenter.addDynamic(id, circleId, cb_anonymous.isChecked(), AtyUtils.getText(et_title), postInfo, photos,
                    name, lat, lng, getTag());
        }
    }

    /**
     * Joins tags with commas and drops the trailing one, for example ["a","b"] builds "a,b," and
     * returns "a,b"; no tags returns "".
     */
    private String getTag() {
        String tag = "";
        if (tags != null && tags.size() > 0) {
            for (int i = 0; i < tags.size(); i++) {
                tag += tags.get(i) + ",";
            }
            if (!TextUtils.isEmpty(tag) && tag.contains(",")) {
                tag = tag.substring(0, tag.length() - 1);
            }
        }
        return tag;
    }

    @Override
    public void addDynamicSuccess(String id) {
        // Uses the field this.id, not the parameter: only a new post clears its draft.
        if (TextUtils.isEmpty(this.id)) {
            clearDynamicDraft();
        }
        // The event carries type 0 when the returned id is empty and 1 otherwise, and the same id
        // is returned to the caller in the result intent.
        BusProvider.getInstance().post(new DynamicEvent(TextUtils.isEmpty(id) ? 0 : 1, id));
        setResult(Activity.RESULT_OK, new Intent().putExtra("id", id));
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key goes through the same path as the back arrow so the draft prompt
        // applies; returning true consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            onClick(iv_back);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Middle part of the draft key, between the circle id and the user id.
     */
    private static final String draft_dynamic = "_draft_dynamic_";

    private void cancelAddDynamic(final View v) {
        String postInfo = AtyUtils.getText(et_content);
        // Empty content leaves without a prompt, and any earlier draft is left as it was.
        if (TextUtils.isEmpty(postInfo)) {
            back(v);
        } else {
            // The confirm button "保留" (keep) saves the draft and the cancel button "不保留" (don't
            // keep) erases it; either way the screen then closes.
            new DefaultHintDialog(mActivity).showHintDialog2("不保留", "保留", "提示", "保留此次编辑？",
                    new DefaultHintDialogListener() {

                        @Override
                        public void clickConfirmButton() {
                            addDynamicDraft();
                            onBackPressed();
                        }

                        @Override
                        public void clickCancelButton() {
                            clearDynamicDraft();
                            onBackPressed();
                        }
                    });
        }
    }

    private void addDynamicDraft() {
        CircleDynamicDraft dataBean = new CircleDynamicDraft();
        dataBean.circleId = circleId;
        dataBean.circleName = circleName;
        dataBean.postTitle = AtyUtils.getText(et_title);
        dataBean.postInfo = AtyUtils.getText(et_content);
        dataBean.postHideFlag = cb_anonymous.isChecked() ? "1" : "0";
        // The draft keeps the location only when a name is present; the coordinates become
        // strings, for example 31.2 gives "31.2".
        if (TextUtils.isEmpty(name)) {
            dataBean.postLocation = "";
            dataBean.postLat = "";
            dataBean.postLong = "";
        } else {
            dataBean.postLocation = name;
            dataBean.postLat = lat + "";
            dataBean.postLong = lng + "";
        }
        dataBean.tags = new ArrayList<>();
        dataBean.tags.addAll(tags);
        dataBean.photos = new ArrayList<>();
        dataBean.photos.addAll(mPhotoPickerGridView.getPhotoPaths());
        // apply writes asynchronously, and the key uses the current circleId, so a draft restored
        // from another circle id is stored under that id.
        getSharedPreferences("tieniu", Context.MODE_PRIVATE).edit().putString(circleId +
                draft_dynamic + API.getUserId(), JSON.toJSONString(dataBean)).apply();
    }

    private void clearDynamicDraft() {
        // Writes "" instead of removing the entry; setCircleTagList reads "" as having no draft.
        getSharedPreferences("tieniu", Context.MODE_PRIVATE).edit().putString(circleId +
                draft_dynamic + API.getUserId(), "").apply();
    }

}
