/*
 * Font size picker for system settings: five rows, each pairing a dot image and a label with a
 * size from 2 to 6. A tap on a row calls changeDotColor, which restyles every row so that only the
 * chosen one is enlarged and theme-coloured, and reports its size through the callback with code
 * 1. The close icon dismisses the dialog without reporting.
 */
package cn.melvirio.tieniu.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melvirio.aframework.dialog.BaseDialog;
import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.bean.TextSizeList;

import java.util.ArrayList;
import java.util.List;

/**
 * 系统设置-修改字体
 */
public class ChangeTextSizeDialog extends BaseDialog {

    private View mView;
    private ImageView iv_close;
    private LinearLayout ll_size_01;
    private LinearLayout ll_size_02;
    private LinearLayout ll_size_03;
    private LinearLayout ll_size_04;
    private LinearLayout ll_size_05;

    private ImageView iv_size_01;
    private ImageView iv_size_02;
    private ImageView iv_size_03;
    private ImageView iv_size_04;
    private ImageView iv_size_05;

    private TextView tv_size_01;
    private TextView tv_size_02;
    private TextView tv_size_03;
    private TextView tv_size_04;
    private TextView tv_size_05;

    /**
     * Its order matches the rows, so row n sits at index n-1 and carries size n+1.
     */
    private List<TextSizeList> datas;

    /**
     * Dot widths in pixels: 12dp for the chosen row and 8dp for the rest.
     */
    private int dp_12 = AtyUtils.dip2px(context, 12);
    private int dp_08 = AtyUtils.dip2px(context, 8);

    public ChangeTextSizeDialog(Context context, OnCallbackListener onCallbackListener) {
        super(context, onCallbackListener);
        // Runs the same path as a tap on the second row, so size 3 starts highlighted and is
        // reported once with code 1.
        onClick(ll_size_02);
    }

    @Override
    public Dialog initDialog(Context context) {
        View view = View.inflate(context, R.layout.dialog_change_text_size, null);
        iv_close = (ImageView) view.findViewById(R.id.iv_close);
        mView = view.findViewById(R.id.mView);
        ViewGroup.LayoutParams params = mView.getLayoutParams();
        // The panel takes four fifths of the screen width, for example 864px on a screen 1080px
        // wide.
        params.width = AtyUtils.getScreenWidth(context) * 4 / 5;
        ll_size_01 = (LinearLayout) view.findViewById(R.id.ll_size_01);
        ll_size_02 = (LinearLayout) view.findViewById(R.id.ll_size_02);
        ll_size_03 = (LinearLayout) view.findViewById(R.id.ll_size_03);
        ll_size_04 = (LinearLayout) view.findViewById(R.id.ll_size_04);
        ll_size_05 = (LinearLayout) view.findViewById(R.id.ll_size_05);

        iv_size_01 = (ImageView) view.findViewById(R.id.iv_size_01);
        iv_size_02 = (ImageView) view.findViewById(R.id.iv_size_02);
        iv_size_03 = (ImageView) view.findViewById(R.id.iv_size_03);
        iv_size_04 = (ImageView) view.findViewById(R.id.iv_size_04);
        iv_size_05 = (ImageView) view.findViewById(R.id.iv_size_05);

        tv_size_01 = (TextView) view.findViewById(R.id.tv_size_01);
        tv_size_02 = (TextView) view.findViewById(R.id.tv_size_02);
        tv_size_03 = (TextView) view.findViewById(R.id.tv_size_03);
        tv_size_04 = (TextView) view.findViewById(R.id.tv_size_04);
        tv_size_05 = (TextView) view.findViewById(R.id.tv_size_05);

        // Built only after the views are found, because each entry keeps references to its row's
        // dot and label.
        datas = new ArrayList<TextSizeList>();
        datas.add(new TextSizeList(iv_size_01, tv_size_01, 2));
        datas.add(new TextSizeList(iv_size_02, tv_size_02, 3));
        datas.add(new TextSizeList(iv_size_03, tv_size_03, 4));
        datas.add(new TextSizeList(iv_size_04, tv_size_04, 5));
        datas.add(new TextSizeList(iv_size_05, tv_size_05, 6));

        iv_close.setOnClickListener(this);
        ll_size_01.setOnClickListener(this);
        ll_size_02.setOnClickListener(this);
        ll_size_03.setOnClickListener(this);
        ll_size_04.setOnClickListener(this);
        ll_size_05.setOnClickListener(this);

        return initBottomInputMethodDialog(view, context);
    }

    /**
     * Row taps become a zero-based index for changeDotColor, so the fourth row becomes 3 and
     * reports size 5.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                dialog.dismiss();
                break;
            case R.id.ll_size_01:
                changeDotColor(0);
                break;
            case R.id.ll_size_02:
                changeDotColor(1);
                break;
            case R.id.ll_size_03:
                changeDotColor(2);
                break;
            case R.id.ll_size_04:
                changeDotColor(3);
                break;
            case R.id.ll_size_05:
                changeDotColor(4);
                break;
        }
    }

    /**
     * Restyles all five rows in one pass, which undoes any earlier choice. Each dot's drawable
     * must be a GradientDrawable or null, because it is cast before the null check. For position
     * 2, the third row gets a 12dp theme-coloured dot and a 16 label, and size 4 is reported; the
     * other four rows get 8dp gray dots and 12 labels.
     */
    private void changeDotColor(int position) {
        for (int i = 0; i < datas.size(); i++) {
            TextSizeList sizeList = datas.get(i);
            ImageView imgView = sizeList.imgView;
            ViewGroup.LayoutParams params = imgView.getLayoutParams();
            GradientDrawable drawable = (GradientDrawable) imgView.getDrawable();
            TextView tvView = sizeList.tvView;
            if (i == position) {
                params.width = dp_12;
                if (drawable != null) {
                    drawable.setColor(ContextCompat.getColor(context, R.color.colorTheme));
                }
                // A bare number passed to setTextSize is taken in sp units.
                tvView.setTextSize(16);
                if (onCallbackListener != null) {
                    onCallbackListener.onCallback(1, sizeList.size);
                }
            } else {
                params.width = dp_08;
                if (drawable != null) {
                    drawable.setColor(ContextCompat.getColor(context, R.color.colorTextLighterGray));
                }
                tvView.setTextSize(12);
            }
        }
    }
}
