/*
 * Lets the user rate an order from one to five stars, write a review and attach photos, then
 * submit it with the title-bar menu button. The order id comes in the "id" intent extra. Star taps
 * update star and the five icons, and photos are collected by a PhotoPickerGridView whose picker
 * result returns through onActivityResult. addOrderTalk checks the text and passes the id, star,
 * text and photo paths to AddOrderTalkPresenter. addOrderTalkSuccess then posts a UserOrderEvent
 * on the bus, returns RESULT_OK and closes the screen.
 */
package cn.melvirio.tieniu.ui.fifth.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import cn.melvirio.aframework.app.AfApplication;
import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.base.BaseActivity;
import cn.melvirio.tieniu.event.UserOrderEvent;
import cn.melvirio.tieniu.presenter.AddOrderTalkPresenter;
import cn.melvirio.tieniu.utils.FastClickUtil;
import cn.melvirio.tieniu.view.AddOrderTalkView;
import cn.melvirio.wximageselector.view.PhotoPickerGridView;

import java.util.ArrayList;

import zm.bus.event.BusProvider;

//添加订单评价
public class AddOrderTalkActivity extends BaseActivity<AddOrderTalkPresenter> implements AddOrderTalkView, View.OnClickListener {

    private EditText et_content;
    private PhotoPickerGridView mPhotoPickerGridView;

    private ImageView iv_star1;
    private ImageView iv_star2;
    private ImageView iv_star3;
    private ImageView iv_star4;
    private ImageView iv_star5;

    /**
     * Starts at 5, so submitting without tapping a star sends a five-star rating.
     */
    private int star = 5;//评价星级
    /**
     * Taken from the "id" extra; it is null when the extra is absent and is passed to the
     * presenter unchanged either way.
     */
    private String order_id;//订单编号

    @Override
    public void initIntent(Intent intent) {
        order_id = intent.getStringExtra("id");
    }

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(mActivity)
                .setBackImage(R.drawable.back_black)
                .setTitle("立即评价")
                .setMenuText("发布")
                .setMenuListener(new BaseTitlebar.OnClickMenuListener() {
                    @Override
                    public void onClickMenu(View view) {
                        // Debounced so a quick double tap on the menu does not submit the review
                        // twice.
                        if (FastClickUtil.isFastClick())
                            return;

                        addOrderTalk();
                    }
                }).create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_add_order_talk);
    }

    @Override
    public void initView() {
        super.initView();

        iv_star1 = (ImageView) findViewById(R.id.iv_star1);
        iv_star2 = (ImageView) findViewById(R.id.iv_star2);
        iv_star3 = (ImageView) findViewById(R.id.iv_star3);
        iv_star4 = (ImageView) findViewById(R.id.iv_star4);
        iv_star5 = (ImageView) findViewById(R.id.iv_star5);
        et_content = (EditText) findViewById(R.id.et_content);
        mPhotoPickerGridView = (PhotoPickerGridView) findViewById(R.id.mPhotoPickerGridView);

        mPhotoPickerGridView.setDefaultAddRes(R.drawable.add_talk_pic);
        mPhotoPickerGridView.setImageLoader(new PhotoPickerGridView.DefaultPhotoPickerImageLoader() {
            @Override
            public void loadImage(String imgUrl, ImageView imageView) {
                AfApplication.imageLoader.loadImage(imgUrl, imageView);
            }

            @Override
            public int getRequestCode() {
                // Must match the case in onActivityResult, which hands the picker's returned
                // intent to addData.
                return 1;
            }
        });

        iv_star1.setOnClickListener(this);
        iv_star2.setOnClickListener(this);
        iv_star3.setOnClickListener(this);
        iv_star4.setOnClickListener(this);
        iv_star5.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                case 1:
                    mPhotoPickerGridView.addData(data);
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (FastClickUtil.isFastClick())
            return;

        // All five icons are reset to the normal image and the count to zero before the tapped
        // star and every star below it are lit.
        star = 0;
        iv_star5.setImageResource(R.drawable.star_normal);
        iv_star4.setImageResource(R.drawable.star_normal);
        iv_star3.setImageResource(R.drawable.star_normal);
        iv_star2.setImageResource(R.drawable.star_normal);
        iv_star1.setImageResource(R.drawable.star_normal);
        // 故意贯穿：点亮所点星及其之前的所有星
        switch (v.getId()) {
            // Worked example: tapping iv_star3 enters at that case and falls through three
            // increments to the break, so star becomes 3 and stars 1 to 3 show as selected.
            case R.id.iv_star5:
                star++;
                iv_star5.setImageResource(R.drawable.star_selected);
            case R.id.iv_star4:
                star++;
                iv_star4.setImageResource(R.drawable.star_selected);
            case R.id.iv_star3:
                star++;
                iv_star3.setImageResource(R.drawable.star_selected);
            case R.id.iv_star2:
                star++;
                iv_star2.setImageResource(R.drawable.star_selected);
            case R.id.iv_star1:
                star++;
                iv_star1.setImageResource(R.drawable.star_selected);
                break;
        }
        AtyUtils.i("描述相符", star + "");
    }

    @Override
    public void initData() {

    }

    @Override
    public AddOrderTalkPresenter initPresenter() {
        return new AddOrderTalkPresenter();
    }

    @Override
    public void onAttachView() {
        mPresenter.onAttach(this);
    }

    /**
     * 添加订单评价
     */
    private void addOrderTalk() {
        String content = AtyUtils.getText(et_content);
        // The review text is required and the photos are optional; with no photos picked, the list
        // from getPhotoPaths is sent as it is.
        if (TextUtils.isEmpty(content)) {
            AtyUtils.showShort(mActivity, "请输入内容", false);
        } else {
            ArrayList<String> photos = mPhotoPickerGridView.getPhotoPaths();
            mPresenter.addOrderTalk(order_id, star, content, photos);
        }
    }

    @Override
    public void addOrderTalkSuccess(String order_id) {
        // Posts a UserOrderEvent with code 7 and the order id on the BusProvider bus, then returns
        // RESULT_OK with an empty intent, so both bus subscribers and the caller of
        // startActivityForResult can react.
        BusProvider.getInstance().post(new UserOrderEvent(7, order_id));
        setResult(RESULT_OK, new Intent());
        finish();
    }
}
