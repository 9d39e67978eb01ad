/*
 * A text span drawn in the theme color that, when tapped, opens CircleDynamicListActivity with the
 * given id and the tag text with every '#' removed. Nothing opens if the id or the stripped tag is
 * empty, or if the tag is null.
 */
package cn.melvirio.tieniu.widget;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.ui.third.activity.CircleDynamicListActivity;

/**
 * 点击事件 动态详情
 */
public class TestClickableSpan extends ClickableSpan {

    private String id;
    private String tagText;
    private Context mContext;

    public TestClickableSpan(String id, String tagText, Context mContext) {
        this.id = id;
        this.tagText = tagText;
        this.mContext = mContext;
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        // super is not called, so the default link color and underline that ClickableSpan would
        // apply are not set; only the color is changed.
        ds.setColor(ContextCompat.getColor(mContext, R.color.colorTheme));
    }

    @Override
    public void onClick(@NonNull View widget) {
        if (tagText != null) {
            // replaceAll removes every '#', e.g. "#旅行#" becomes "旅行"; a tag made only of '#'
            // becomes empty and the tap does nothing.
            String tag_name = tagText.replaceAll("#", "");
            if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(tag_name)) {
                mContext.startActivity(new Intent(mContext, CircleDynamicListActivity.class)
                        .putExtra("id",id)
                        .putExtra("tag_name",tag_name));
            }
        }
    }
}
