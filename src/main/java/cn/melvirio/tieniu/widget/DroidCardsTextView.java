/*
 * Shows a horizontal, vertically centred row of up to maxCount overlapping avatar images, one per
 * card, followed by a sign-up count whose number is highlighted. Each setCardDataList call removes
 * the old children and rebuilds the row from the given list.
 */
package cn.melvirio.tieniu.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melvirio.aframework.app.AfApplication;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.SpannableStringUtils;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.bean.DroidCardList;
import cn.melvirio.tieniu.net.API;

import java.util.List;

public class DroidCardsTextView extends LinearLayout {

    private Context mContext;

    // 最多显示卡片数
    private int maxCount = 5;

    public DroidCardsTextView(Context context) {
        super(context);
        mContext = context;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    public DroidCardsTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    public DroidCardsTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    /**
     * cardLists 卡片列表
     * count     参与课程的总人数
     */
    public void setCardDataList(List<DroidCardList> cardLists, String count) {
        // A null list leaves the previous row untouched; an empty list shows only the count text.
        if (cardLists != null) {
            removeAllViews();
            int size = cardLists.size();
            if (size > maxCount) {
                size = maxCount;
            }
            for (int i = 0; i < size; i++) {
                DroidCardList card = cardLists.get(i);
                // Inflated without a parent, so it has no layout params until addView assigns
                // LinearLayout ones, which are MarginLayoutParams; that is why the params are read
                // after addView.
                View cardView = View.inflate(mContext, R.layout.layout_card, null);
                ImageView iv_card = cardView.findViewById(R.id.iv_card);
                AfApplication.imageLoader.loadImage(card.cardUrl, iv_card, API.getDefaultAvatar(""));
                addView(cardView);
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) cardView.getLayoutParams();
                // Each avatar is 26dp wide, and every one after the first shifts 9dp left over its
                // neighbour, so five avatars span 26 + 4 × 17 = 94dp.
                params.width = AtyUtils.dip2px(mContext, 26);
                if (i != 0) {
                    params.leftMargin = AtyUtils.dip2px(mContext, -9);
                }
            }
            TextView textView = new TextView(mContext);
            textView.setTextColor(ContextCompat.getColor(mContext, R.color.colorTextLighterGray));
            textView.setTextSize(12);
            // Only the count is drawn in price red; the appended suffix keeps the grey text
            // colour.
            textView.setText(SpannableStringUtils.getBuilder(count)
                    .setForegroundColor(ContextCompat.getColor(mContext, R.color.colorRedPrice))
                    .append("人报名学习").create());
            addView(textView);
            ViewGroup.MarginLayoutParams textParams = (ViewGroup.MarginLayoutParams) textView.getLayoutParams();
            // Leaves a 4dp gap between the last avatar and the text.
            textParams.leftMargin = AtyUtils.dip2px(mContext, 4);
        }
    }
}
