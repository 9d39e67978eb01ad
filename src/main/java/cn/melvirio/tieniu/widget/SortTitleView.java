/*
 * Lays out four titled sort options from layout_sort_title and highlights one of them from a
 * single sort-type code. Callers set the titles and background and attach their own click
 * listeners to the four containers returned by getView1 to getView4. They then call setViewState
 * with the chosen code, which redraws all four items from its argument alone. The view itself
 * handles no clicks.
 */
package cn.melvirio.tieniu.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.melvirio.tieniu.R;

/**
 * 做商品列表类似京东排序的view
 */
public class SortTitleView extends LinearLayout {

    private Context context;

    private LinearLayout ll_top_bg;

    private RelativeLayout rl_sort1;
    private TextView tv_sort1;

    private RelativeLayout rl_sort2;
    private TextView tv_sort2;

    private RelativeLayout rl_sort3;
    private TextView tv_sort3;

    private RelativeLayout rl_sort4;
    private TextView tv_sort4;

    private int sortType = 0;

    public SortTitleView(Context context) {
        super(context);
        initView(context);
    }

    public SortTitleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SortTitleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Called by every constructor; the layout is inflated into this view and each child is looked
     * up once.
     */
    private void initView(Context context) {
        this.context = context;
        View view = View.inflate(context, R.layout.layout_sort_title, this);
        ll_top_bg = (LinearLayout) view.findViewById(R.id.ll_top_bg);
        rl_sort1 = (RelativeLayout) view.findViewById(R.id.rl_sort1);
        rl_sort2 = (RelativeLayout) view.findViewById(R.id.rl_sort2);
        rl_sort3 = (RelativeLayout) view.findViewById(R.id.rl_sort3);
        rl_sort4 = (RelativeLayout) view.findViewById(R.id.rl_sort4);
        tv_sort1 = (TextView) view.findViewById(R.id.tv_sort1);
        tv_sort2 = (TextView) view.findViewById(R.id.tv_sort2);
        tv_sort3 = (TextView) view.findViewById(R.id.tv_sort3);
        tv_sort4 = (TextView) view.findViewById(R.id.tv_sort4);
    }

    /**
     * set背景颜色
     */
    public void setTitleBg(int titleBg) {
        // Colours the inflated ll_top_bg, not this view itself.
        ll_top_bg.setBackgroundColor(titleBg);
    }

    /**
     * set每项标题文字内容
     */
    public void setTitleText(String sort1, String sort2, String sort3, String sort4) {
        // Titles go to items one to four in argument order.
        tv_sort1.setText(sort1);
        tv_sort2.setText(sort2);
        tv_sort3.setText(sort3);
        tv_sort4.setText(sort4);
    }

    /**
     * set每项当前状态的具体显示内容，文字颜色和右边图标
     */
    public void setViewState(int sortType) {
        // Codes come in pairs per item: 1 and 2 for the first, 3 and 4 for the second, 5 and 6 for
        // the third, 7 and 8 for the fourth. Either code of a pair gives that item the theme
        // colour and every other item colorText; any other code, such as 0, highlights nothing.
        tv_sort1.setTextColor(ContextCompat.getColor(context, sortType == 1 || sortType == 2 ? R.color.colorTheme : R.color.colorText));
        tv_sort2.setTextColor(ContextCompat.getColor(context, sortType == 3 || sortType == 4 ? R.color.colorTheme : R.color.colorText));
        tv_sort3.setTextColor(ContextCompat.getColor(context, sortType == 5 || sortType == 6 ? R.color.colorTheme : R.color.colorText));
        tv_sort4.setTextColor(ContextCompat.getColor(context, sortType == 7 || sortType == 8 ? R.color.colorTheme : R.color.colorText));

        // Within a pair, the odd code shows price_up and the even code price_down, and the other
        // items show price_default. Example: sortType 4 gives item two the theme colour and
        // price_down, while items one, three and four get colorText and price_default.
        tv_sort1.setCompoundDrawablesWithIntrinsicBounds(0, 0, sortType == 1 ? R.drawable.price_up : sortType == 2 ? R.drawable.price_down : R.drawable.price_default, 0);
        tv_sort2.setCompoundDrawablesWithIntrinsicBounds(0, 0, sortType == 3 ? R.drawable.price_up : sortType == 4 ? R.drawable.price_down : R.drawable.price_default, 0);
        tv_sort3.setCompoundDrawablesWithIntrinsicBounds(0, 0, sortType == 5 ? R.drawable.price_up : sortType == 6 ? R.drawable.price_down : R.drawable.price_default, 0);
        tv_sort4.setCompoundDrawablesWithIntrinsicBounds(0, 0, sortType == 7 ? R.drawable.price_up : sortType == 8 ? R.drawable.price_down : R.drawable.price_default, 0);
    }

    /**
     * 获取第一个view自己实现监听
     */
    public RelativeLayout getView1() {
        // The returned containers are the click targets; since nothing here reacts to taps, the
        // caller's listener has to call setViewState to show a new choice.
        return rl_sort1;
    }

    /**
     * 获取第二个view自己实现监听
     */
    public RelativeLayout getView2() {
        return rl_sort2;
    }

    /**
     * 获取第三个view自己实现监听
     */
    public RelativeLayout getView3() {
        return rl_sort3;
    }

    /**
     * 获取第四个view自己实现监听
     */
    public RelativeLayout getView4() {
        return rl_sort4;
    }

}
