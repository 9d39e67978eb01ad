/*
 * Shows a horizontal, vertically centred row of overlapping avatar images, one for every card in
 * the list with no upper limit, followed by a participant count whose number is highlighted. Each
 * setCardDataList call clears the children and rebuilds the row.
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

public class DroidCardsView extends LinearLayout {

    private Context mContext;

    public DroidCardsView(Context context) {
        super(context);
        mContext = context;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    public DroidCardsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    public DroidCardsView(Context context, AttributeSet attrs, int defStyleAttr) {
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
        // A null list keeps the previous row; an empty list leaves only the count text.
        if (cardLists != null) {
            removeAllViews();
            for (int i = 0; i < cardLists.size(); i++) {
                DroidCardList card = cardLists.get(i);
                // No parent is given, so the layout params exist only after addView, which is why
                // they are fetched below that call.
                View cardView = View.inflate(mContext, R.layout.layout_card, null);
                ImageView iv_card = cardView.findViewById(R.id.iv_card);
                AfApplication.imageLoader.loadImage(card.cardUrl, iv_card, API.getDefaultAvatar(""));
                addView(cardView);
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) cardView.getLayoutParams();
                // Avatars are 30dp wide and overlap by 10dp after the first, so three cards span
                // 30 + 2 × 20 = 70dp.
                params.width = AtyUtils.dip2px(mContext, 30);
                if (i != 0) {
                    params.leftMargin = AtyUtils.dip2px(mContext, -10);
                }
            }
            TextView textView = new TextView(mContext);
            textView.setTextColor(ContextCompat.getColor(mContext, R.color.colorTextLighterGray));
            textView.setTextSize(12);
            // The count is shown in price red, and the appended suffix stays grey.
            textView.setText(SpannableStringUtils.getBuilder(count)
                    .setForegroundColor(ContextCompat.getColor(mContext, R.color.colorRedPrice))
                    .append("人参与").create());
            addView(textView);
            ViewGroup.MarginLayoutParams textParams = (ViewGroup.MarginLayoutParams) textView.getLayoutParams();
            // A 4dp gap separates the text from the avatars.
            textParams.leftMargin = AtyUtils.dip2px(mContext, 4);
        }
    }
}
