/*
 * Collects a report against a piece of topic content and submits it through
 * AddIllegalityPresenter. The intent supplies a numeric type and a target id. initData asks the
 * presenter for the reasons of that type, and the presenter hands them back through
 * setIllegalityReason, which fills the selectable list. On submit, the selected reason names, the
 * typed description and the picked photo paths go to the presenter. addIllegalitySuccess then
 * posts a TopicEvent on the bus and returns RESULT_OK, while picked photos come back through
 * onActivityResult under request code 1.
 */
package cn.melvirio.tieniu.ui.first.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.aframework.app.AfApplication;
import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.adapter.IllegalityReasonAdapter;
import cn.melvirio.tieniu.base.BaseActivity;
import cn.melvirio.tieniu.bean.IllegalityReason;
import cn.melvirio.tieniu.bean.TopicReply;
import cn.melvirio.tieniu.bean.TopicReplyList;
import cn.melvirio.tieniu.bean.TopicTalkList;
import cn.melvirio.tieniu.event.TopicEvent;
import cn.melvirio.tieniu.presenter.AddIllegalityPresenter;
import cn.melvirio.tieniu.utils.DefaultTextWatcher;
import cn.melvirio.tieniu.utils.FastClickUtil;
import cn.melvirio.tieniu.view.AddIllegalityView;
import cn.melvirio.wximageselector.view.PhotoPickerGridView;

import com.scwang.smartrefresh.layout.divider.ListItemDecoration;

import java.util.ArrayList;
import java.util.List;

import zm.bus.event.BusProvider;

public class AddIllegalityActivity extends BaseActivity<AddIllegalityPresenter> implements AddIllegalityView {

    private RecyclerView rv_reason;
    private EditText et_content;
    private TextView tv_count;
    private PhotoPickerGridView mPhotoPickerGridView;
    private TextView tv_add_illegality;

    private IllegalityReasonAdapter adapter;
    /**
     * Reasons from the presenter; the adapter is given this same list, and addIllegality reads
     * each item's isSelected flag back from it.
     */
    private List<IllegalityReason> dataList;
    /**
     * Content kind from the intent; 1, 2 and 3 each choose a different event in
     * addIllegalitySuccess, and 0, the default for a missing extra, closes the screen.
     */
    private int type;
    private String id;
    /**
     * Secondary id read from the intent; only the type 3 success event uses it.
     */
    private String id0;

    @Override
    public void initIntent(Intent intent) {
        type = intent.getIntExtra("type", 0);
        id = intent.getStringExtra("id");
        // A missing type reads as 0, so an intent without it, or without a non-empty id, closes
        // the screen.
        if (type == 0 || TextUtils.isEmpty(id)) {
            finish();
        }
        id0 = intent.getStringExtra("id0");
    }

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(mActivity)
                .setBackImage(R.drawable.back_black)
                .setTitle("举报")
                .create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_add_illegality);
    }

    @Override
    public void initView() {
        super.initView();

        rv_reason = (RecyclerView) findViewById(R.id.rv_reason);
        et_content = (EditText) findViewById(R.id.et_content);
        tv_count = (TextView) findViewById(R.id.tv_count);
        mPhotoPickerGridView = (PhotoPickerGridView) findViewById(R.id.mPhotoPickerGridView);
        tv_add_illegality = (TextView) findViewById(R.id.tv_add_illegality);

        et_content.addTextChangedListener(new DefaultTextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the current length over 200, e.g. 15 typed characters give "15/200"; an
                // empty field gives "0/200".
                tv_count.setText(TextUtils.isEmpty(s) ? "0/200" : s.length() + "/200");
            }
        });
        mPhotoPickerGridView.setImageLoader(new PhotoPickerGridView.DefaultPhotoPickerImageLoader() {

            @Override
            public void loadImage(String url, ImageView imageView) {
                AfApplication.imageLoader.loadImage(url, imageView);
            }

            @Override
            public int getRequestCode() {
                // This request code must match the case in onActivityResult, or picked photos
                // never reach the grid.
                return 1;
            }
        });

        tv_add_illegality.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Taps that FastClickUtil reports as fast are dropped, so the report is not sent
                // twice.
                if (!FastClickUtil.isFastClick()) {
                    addIllegality();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and results without data are ignored.
        if (resultCode == Activity.RESULT_OK && data != null) {
            switch (requestCode) {
                case 1:
                    mPhotoPickerGridView.addData(data);
                    break;
            }
        }
    }

    @Override
    public AddIllegalityPresenter initPresenter() {
        return new AddIllegalityPresenter();
    }

    @Override
    public void onAttachView() {
        mPresenter.onAttach(this);
    }

    @Override
    public void initData() {
        mPresenter.getIllegalityReason(type);
    }

    @Override
    public void setIllegalityReason(List<IllegalityReason> datas) {
        this.dataList = datas;
        // With a null or empty list the adapter is never set, so no reason can be selected and
        // every submit stops at the choose-a-reason prompt.
        if (dataList != null && dataList.size() > 0) {
            adapter = new IllegalityReasonAdapter(0, dataList);
            rv_reason.setLayoutManager(new LinearLayoutManager(mActivity));
            ListItemDecoration decor = new ListItemDecoration(mActivity);
            decor.setDecorationColorRes(R.color.colorTransparent);
            decor.setDecorationHeightRes(R.dimen.padding_bigss);
            rv_reason.addItemDecoration(decor);
            rv_reason.setAdapter(adapter);
        }
    }

    private void addIllegality() {
        String ids = "";
        if (dataList != null && dataList.size() > 0) {
            // Joins the tipItemName of each selected reason with commas; choosing A and C builds
            // "A,C," and the trailing comma is cut below to give "A,C".
            for (int i = 0; i < dataList.size(); i++) {
                IllegalityReason data = dataList.get(i);
                if (data.isSelected) {
                    ids += data.tipItemName + ",";
                }
            }
        }
        // An empty string means no reason was selected, which blocks submission before the
        // description is even checked.
        if (TextUtils.isEmpty(ids)) {
            AtyUtils.showShort(mActivity, "请选择举报原因", false);
        } else {
            if (ids.endsWith(",")) {
                ids = ids.substring(0, ids.length() - 1);
            }
            String content = AtyUtils.getText(et_content);
            if (TextUtils.isEmpty(content)) {
                AtyUtils.showShort(mActivity, "请输入举报描述", false);
            } else {
                // Photos are optional; whatever paths the grid holds, possibly none, are sent
                // along.
                ArrayList<String> photos = mPhotoPickerGridView.getPhotoPaths();
                mPresenter.addIllegality(type, id, ids, content, photos);
            }
        }
    }

    @Override
    public void addIllegalitySuccess() {
        // The event code and payload depend on type: types 1 and 2 carry the reported id, type 3
        // carries id0 as the reply and id as the reply-list item; any other type posts nothing but
        // still finishes.
        switch (type) {
            case 1:
                BusProvider.getInstance().post(new TopicEvent(15, null, new TopicTalkList(id), null));
                break;
            case 2:
                BusProvider.getInstance().post(new TopicEvent(25, null, new TopicReply(id), null));
                break;
            case 3:
                BusProvider.getInstance().post(new TopicEvent(35, null, new TopicReply(id0), new TopicReplyList(id), null));
                break;
        }
        // An empty intent with RESULT_OK tells the caller the report went through.
        setResult(Activity.RESULT_OK, new Intent());
        finish();
    }
}
