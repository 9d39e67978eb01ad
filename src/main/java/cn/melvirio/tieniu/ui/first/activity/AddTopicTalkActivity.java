/*
 * Composes a comment on a topic with text, a background colour and optional photos, and submits it
 * through AddTopicTalkPresenter. The topic id comes from the intent. initData asks the presenter
 * for the colour palette, which returns through setTopicTalkColor and replaces the white fallback
 * with a random palette entry. The titlebar menu acts as the send button: it is enabled only while
 * the text field is non-empty, and it calls addTopicTalk. On success the new comment id is posted
 * as a TopicEvent and returned to the caller.
 */
package cn.melvirio.tieniu.ui.first.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.melvirio.aframework.app.AfApplication;
import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.base.BaseActivity;
import cn.melvirio.tieniu.bean.TopicTalkColor;
import cn.melvirio.tieniu.event.TopicEvent;
import cn.melvirio.tieniu.presenter.AddTopicTalkPresenter;
import cn.melvirio.tieniu.utils.DefaultTextWatcher;
import cn.melvirio.tieniu.utils.FastClickUtil;
import cn.melvirio.tieniu.view.AddTopicTalkView;
import cn.melvirio.wximageselector.view.PhotoPickerGridView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import zm.bus.event.BusProvider;

public class AddTopicTalkActivity extends BaseActivity<AddTopicTalkPresenter> implements AddTopicTalkView {

    private RelativeLayout rl_add_talk;
    private EditText et_content;
    private PhotoPickerGridView mPhotoPickerGridView;
    private ImageView iv_change_color;

    /**
     * Menu text view of the titlebar; its enabled state and colour follow whether the content
     * field has text.
     */
    private TextView tv_menu;
    private String id;
    private List<TopicTalkColor> colorList;
    /**
     * Colour string sent with the comment, chosen by setColor.
     */
    private String color;

    @Override
    public void initIntent(Intent intent) {
        id = intent.getStringExtra("id");
        // Without a topic id there is nothing to comment on, so the screen closes.
        if (TextUtils.isEmpty(id)) {
            finish();
        }
    }

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(mActivity)
                .setBackText("取消")
                .setBackTextColor(ContextCompat.getColor(mActivity, R.color.colorTextLighterGray))
                .setTitle("评论")
                .setMenuText("发表")
                .setMenuListener(new BaseTitlebar.OnClickMenuListener() {

                    @Override
                    public void onClickMenu(View v) {
                        addTopicTalk();
                    }
                })
                .create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_add_topic_talk);
    }

    @Override
    public void initView() {
        super.initView();

        // The cast relies on initTitlebar building a DefaultTitlebar; the menu starts disabled and
        // grey because the field starts empty.
        tv_menu = ((DefaultTitlebar) titlebar).tv_menu;
        tv_menu.setEnabled(false);
        tv_menu.setTextColor(ContextCompat.getColor(mActivity, R.color.colorTextLighterGray));
        rl_add_talk = (RelativeLayout) findViewById(R.id.rl_add_talk);
        mPhotoPickerGridView = (PhotoPickerGridView) findViewById(R.id.mPhotoPickerGridView);
        et_content = (EditText) findViewById(R.id.et_content);
        et_content.addTextChangedListener(new DefaultTextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                // Enables sending only when there is text and switches the menu to the orange
                // colour; clearing the field greys it out again.
                tv_menu.setEnabled(!TextUtils.isEmpty(s));
                tv_menu.setTextColor(ContextCompat.getColor(mActivity, TextUtils.isEmpty(s) ? R.color
                        .colorTextLighterGray : R.color.colorTextOranges));
            }
        });
        iv_change_color = (ImageView) findViewById(R.id.iv_change_color);
        // Runs before the palette arrives, so the background starts as the white fallback.
        setColor();
        iv_change_color.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each accepted tap picks a fresh random index, which can land on the same colour
                // as before.
                if (!FastClickUtil.isFastClick()) {
                    setColor();
                }
            }
        });
        mPhotoPickerGridView.setImageLoader(new PhotoPickerGridView.DefaultPhotoPickerImageLoader() {

            @Override
            public void loadImage(String url, ImageView imageView) {
                AfApplication.imageLoader.loadImage(url, imageView);
            }

            @Override
            public int getRequestCode() {
                // Must match case 1 in onActivityResult, so picked photos are added to the grid.
                return 1;
            }
        });
    }

    @Override
    public AddTopicTalkPresenter initPresenter() {
        return new AddTopicTalkPresenter();
    }

    @Override
    public void onAttachView() {
        mPresenter.onAttach(this);
    }

    @Override
    public void initData() {
        mPresenter.getTopicTalkColor();
    }

    @Override
    public void setTopicTalkColor(List<TopicTalkColor> datas) {
        this.colorList = datas;
        // Picks the first random colour as soon as the palette loads.
        setColor();
    }

    private void setColor() {
        if (colorList != null && colorList.size() > 0) {
            // nextInt(size) yields 0 to size-1; with 5 colours the index is one of 0 to 4.
            int index = new Random().nextInt(colorList.size());
            AtyUtils.i("随机色", index + "");
            color = colorList.get(index).colorValue;
        } else {
            color = "#FFFFFF";
        }
        // A colour value that Color.parseColor rejects falls back to a white background instead of
        // crashing.
        try {
            rl_add_talk.setBackgroundColor(Color.parseColor(color));
        } catch (Exception e) {
            rl_add_talk.setBackgroundColor(Color.WHITE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && data != null) {
            switch (requestCode) {
                case 1:
                    mPhotoPickerGridView.addData(data);
                    break;
            }
        }
    }

    private void addTopicTalk() {
        // The fast-click check sits here because the menu listener calls this method directly.
        if (!FastClickUtil.isFastClick()) {
            String content = AtyUtils.getText(et_content);
            // Shows a prompt instead of sending when the content is empty.
            if (TextUtils.isEmpty(content)) {
                AtyUtils.showShort(mActivity, "请输入内容", false);
            } else {
                ArrayList<String> photos = mPhotoPickerGridView.getPhotoPaths();
                mPresenter.addTopicTalk(id, color, content, photos);
            }
        }
    }

    /**
     * The parameter id is the new comment id from the presenter and hides the topic-id field.
     */
    @Override
    public void addTopicTalkSuccess(String id) {
        // Posts event code 1 with the new id, and the same id is returned to the caller in the
        // result extra "id".
        BusProvider.getInstance().post(new TopicEvent(1, id));
        setResult(Activity.RESULT_OK, new Intent().putExtra("id", id));
        finish();
    }
}
