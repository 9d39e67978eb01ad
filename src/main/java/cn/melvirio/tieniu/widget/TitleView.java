/*
 * A section header built from layout_title. It has a title, a right-hand "all" text, an optional
 * intro line, an mView element and an optional cover image. Setters fill or hide these parts.
 * Callers attach their own handler to the "all" text through getAllView. setPicClick routes cover
 * taps to a column or course screen based on the course type. setLineMarginBottom0 changes mView's
 * margins.
 */
package cn.melvirio.tieniu.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melvirio.aframework.app.AfApplication;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.ui.first.activity.CourseInfoActivity;
import cn.melvirio.tieniu.ui.first.activity.CourseSpecialColumnActivity;
import cn.melvirio.tieniu.utils.FastClickUtil;

public class TitleView extends LinearLayout {

    private TextView tv_title;
    private TextView tv_intro;
    private TextView tv_all;
    private View mView;
    private ImageView iv_cover;

    public TitleView(Context context) {
        super(context);
        initView(context);
    }

    public TitleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TitleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * All three constructors call this, so every field is set before any setter can run.
     */
    private void initView(Context context){
        View view = View.inflate(context, R.layout.layout_title,this);
        tv_title = view.findViewById(R.id.tv_title);
        tv_all = view.findViewById(R.id.tv_all);
        tv_intro = view.findViewById(R.id.tv_intro);
        mView = view.findViewById(R.id.mView);
        iv_cover = view.findViewById(R.id.iv_cover);
    }

    public void setTitleText(String title){
        tv_title.setText(title);
    }

    /**
     * Takes a CharSequence so styled text can be shown on the right.
     */
    public void setTitleText(String title,CharSequence all){
        tv_title.setText(title);
        tv_all.setText(all);
    }

    public void setHistoryTitleText(String title,String all){
        // setCompoundDrawables uses the drawable's current bounds, so they are set here to its
        // minimum size; without bounds the icon would not be drawn.
        Drawable img = getResources().getDrawable(R.drawable.ic_delete_search_history);
        img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
        tv_all.setCompoundDrawables(img, null, null, null);

        tv_title.setText(title);
        tv_all.setText(all);
    }

    public void setTitleIntro(String intro){
        // A null or empty intro hides both the intro and mView; a non-empty one shows the intro
        // but does not show mView again, so once hidden mView stays hidden.
        if (TextUtils.isEmpty(intro)) {
            tv_intro.setVisibility(GONE);
            mView.setVisibility(GONE);
        }else{
            tv_intro.setVisibility(VISIBLE);
            tv_intro.setText(intro);
        }
    }

    public void setPic(String url){
        // An empty URL leaves the cover's visibility unchanged rather than hiding it.
        if (!TextUtils.isEmpty(url)) {
            iv_cover.setVisibility(VISIBLE);
            AfApplication.imageLoader.loadImage("" + url, iv_cover);
        }
    }

    public void setPicClick(String courseId, String courseType){
        setPicClick(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that FastClickUtil reports as too fast are ignored; courseType "0" opens
                // the column screen, "1" the course screen, and any other value does nothing.
                if (!(FastClickUtil.isFastClick())) {
                    if (TextUtils.equals(courseType,"0")) {//专栏
                        CourseSpecialColumnActivity.startCourseDetailActivity(courseId,0,false);
                    }else if(TextUtils.equals(courseType,"1")){//课程
                        CourseInfoActivity.startCourseInfo(getContext(),courseId, 2, 3,false,false);
                    }
                }
            }
        });
    }

    public void setPicClick(OnClickListener listener){
        iv_cover.setOnClickListener(listener);
    }

    public TextView getAllView() {
        return tv_all;
    }

    /**
     * 如果不需要显示提示，传空或者调用此方法
     */
    public void isGoneTipView() {
        // Hides only mView, leaving the intro as it is.
        mView.setVisibility(GONE);
    }

    /**
     * 设置UnderLine LayoutParams
     */
    public void setLineMarginBottom0() {
        // Assumes mView's parent is a LinearLayout; sets 12dp left and right margins and zero top
        // and bottom, replacing any earlier margins.
        LayoutParams params = (LayoutParams) mView.getLayoutParams();
        int padding_big = AtyUtils.dip2px(getContext(), 12);
        params.setMargins(padding_big,0,padding_big,0);
    }
}
