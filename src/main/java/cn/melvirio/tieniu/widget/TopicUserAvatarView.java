/*
 * A row of overlapping circular avatars for topic participants. maxCount, which defaults to 5, and
 * headWidth, which defaults to 26dp, are read from styled attributes when attrs are given. Each
 * setter stores its value and calls addImageView, which rebuilds every child from scratch. Because
 * of this, the setters can be called in any order and the last call wins. Each avatar is offset
 * two thirds of a width from the previous one, so neighbors overlap by one third.
 */
package cn.melvirio.tieniu.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.melvirio.aframework.app.AfApplication;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.widget.image.SuperImageView;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.net.API;

import java.util.List;

/**
 * 参与话题的人的头像View
 */
public class TopicUserAvatarView extends RelativeLayout {

    private int maxCount;//最多显示几个头像
    private float headWidth;//头像宽度
    private List<String> headImgList;//头像列表

    public TopicUserAvatarView(Context context) {
        this(context,null);
    }

    public TopicUserAvatarView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    /**
     * Both shorter constructors delegate here, so init runs once with either the given attrs or
     * null.
     */
    public TopicUserAvatarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context,attrs);
    }

    public int getMaxCount() {
        return maxCount;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        addImageView();
    }

    public float getHeadWidth() {
        return headWidth;
    }

    public void setHeadWidth(float headWidth) {
        this.headWidth = headWidth;
        addImageView();
    }

    public List<String> getHeadImgList() {
        return headImgList;
    }

    public void setHeadImgList(List<String> headImgList) {
        this.headImgList = headImgList;
        addImageView();
    }

    private void init(Context context,AttributeSet attributeSet){
        if (attributeSet != null) {
            TypedArray array = context.obtainStyledAttributes(attributeSet, R.styleable.TopicUserAvatarView);
            // Index 1 of the styleable gives the count and index 0 the width; the defaults are 5
            // avatars and 26dp.
            maxCount = array.getInteger(1, 5);
            headWidth = array.getDimension(0, AtyUtils.dip2px(context,26));
            array.recycle();
        } else {
            maxCount = 5;
            headWidth = AtyUtils.dip2px(context,26);
        }
    }

    private void addImageView(){
        // Existing avatars are removed first so repeated setter calls do not stack duplicates.
        removeAllViews();
        if (headImgList != null && headImgList.size() > 0) {
            int size = headImgList.size();
            // Caps the number drawn; for example 8 URLs with maxCount 5 draws the first 5.
            if (size > maxCount) {
                size = maxCount;
            }
            for (int i = 0; i < size; i++) {
                String headImg = headImgList.get(i);

                SuperImageView iv = new SuperImageView(getContext());
                iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                iv.setShapeType(1);
                iv.setBorderWidth(AtyUtils.dip2px(getContext(),1));
                iv.setBorderColor(Color.WHITE);
                AfApplication.imageLoader.loadImage("" + headImg, iv, API.getDefaultAvatar(""));

                // The float width is truncated to whole pixels and used for both width and height.
                int width = (int) headWidth;
                LayoutParams params = new LayoutParams(width, width);
                // For example, with a 78px width the margin is 52, so avatars start at 0, 52 and
                // 104 and each covers 26px of the one before it; later children are drawn on top.
                int margin = width * 2 / 3;
                params.setMargins(i * margin,0,0,0);
                addView(iv,params);
            }
        }
    }
}
