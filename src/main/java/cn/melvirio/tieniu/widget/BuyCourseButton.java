/*
 * Shows the buy, VIP and learn buttons for a course or points item, and sends taps to a listener.
 * setBuyCourseButton picks which of the three TextViews are visible, and their labels, from price,
 * purchase flag, VIP-free flag and the user's stored VIP status. onClick debounces, requires a
 * login through the ILoginView host, and then maps the tapped view, and for the single middle
 * button its current text, to buyCourse, studyCourse or the VIP centre.
 */
package cn.melvirio.tieniu.widget;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.SpUtils;
import cn.melvirio.aframework.view.ILoginView;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.ui.fifth.activity.UserVipCenterActivity;
import cn.melvirio.tieniu.utils.FastClickUtil;

public class BuyCourseButton extends LinearLayout implements View.OnClickListener {
    private TextView tv_buy_course, tv_buy_vip, tv_course_free;
    /**
     * May be null; taps that would call it are then ignored.
     */
    private OnBuyCourseButtonListener onBuyCourseButtonListener;

    public BuyCourseButton(Context context) {
        super(context);
        init(context);
    }

    public BuyCourseButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BuyCourseButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        View view = View.inflate(context, R.layout.layout_buy_course_button, this);
        tv_buy_course = (TextView) view.findViewById(R.id.tv_buy_course);
        tv_buy_vip = (TextView) view.findViewById(R.id.tv_buy_vip);
        tv_course_free = (TextView) view.findViewById(R.id.tv_course_free);
        tv_buy_course.setOnClickListener(this);
        tv_buy_vip.setOnClickListener(this);
        tv_course_free.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Repeated taps within FastClickUtil's window are dropped before any login check or
        // navigation.
        if (FastClickUtil.isFastClick()) {
            return;
        }
        // Assumes the Context implements ILoginView. Logged-out users are sent to login, whichever
        // button was tapped.
        ILoginView mView = (ILoginView) getContext();
        if (mView.isLogin()) {
            switch (v.getId()) {
                case R.id.tv_buy_course://立即购买
                    if (onBuyCourseButtonListener != null) {
                        onBuyCourseButtonListener.buyCourse();
                    }
                    break;
                case R.id.tv_buy_vip://会员中心
                    getContext().startActivity(new Intent(getContext(), UserVipCenterActivity.class));
                    break;
                // Dispatch depends on the label that setBuyCourseButton wrote. "立即学习" calls
                // studyCourse, while "立即购买" and "立即兑换" call buyCourse. The finished states "已购买"
                // and "已兑换" fall through and do nothing.
                case R.id.tv_course_free://已购买、已兑换、立即学习、立即购买、立即兑换
                    if (onBuyCourseButtonListener != null) {
                        String text = AtyUtils.getText(tv_course_free);
                        if (TextUtils.equals(text, "立即学习")) {
                            onBuyCourseButtonListener.studyCourse();
                        } else if (TextUtils.equals(text, "立即购买") || TextUtils.equals(text, "立即兑换")) {
                            onBuyCourseButtonListener.buyCourse();
                        }
                    }
                    break;
            }
        } else {
            mView.toLoginActivity();
        }
    }

    public void setBuyCourseButton(String coursePrice, String buyFlag, String isVipFree, boolean showIntegral) {
        // In points mode, price and VIP status are ignored; only buyFlag "2" (already exchanged)
        // changes the label and background.
        if (showIntegral) {
            tv_buy_course.setVisibility(GONE);
            tv_buy_vip.setVisibility(GONE);
            // 积分商品兑换，2已兑换
            tv_course_free.setText(TextUtils.equals(buyFlag, "2") ? "已兑换" : "立即兑换");
            tv_course_free.setBackgroundResource(TextUtils.equals(buyFlag, "2") ? R.drawable.shape_course_button_middle : R.drawable.shape_course_button_middle2);
            tv_course_free.setVisibility(VISIBLE);
        } else {
            // An unparsable or null price is caught and left at 0, so it takes the free branch.
            // For example, "abc" shows "立即学习".
            double price = 0;
            try {
                price = Double.parseDouble(coursePrice);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (price == 0) {//课程免费
                tv_buy_course.setVisibility(GONE);
                tv_buy_vip.setVisibility(GONE);
                tv_course_free.setText("立即学习");
                tv_course_free.setBackgroundResource(R.drawable.shape_course_button_middle2);
                tv_course_free.setVisibility(VISIBLE);
            } else {
                // VIP status comes from shared preferences, where "1" means VIP and the default is
                // "0".
                String vip = (String) SpUtils.getData(getContext(), "user_is_vip", "0");// 0不是VIP，1是VIP
                if (TextUtils.equals(vip, "1")) {//是VIP
                    //vip是否免费，1是
                    if (TextUtils.equals(isVipFree, "1")) {//VIP免费
                        tv_buy_course.setVisibility(GONE);
                        tv_buy_vip.setVisibility(GONE);
                        tv_course_free.setText("立即学习");
                        tv_course_free.setBackgroundResource(R.drawable.shape_course_button_middle2);
                        tv_course_free.setVisibility(VISIBLE);
                    } else {
                        if (TextUtils.equals(buyFlag, "2")) {//已购买
                            tv_buy_course.setVisibility(GONE);
                            tv_buy_vip.setVisibility(GONE);
                            tv_course_free.setText("已购买");
                            tv_course_free.setBackgroundResource(R.drawable.shape_course_button_middle);
                            tv_course_free.setVisibility(VISIBLE);
                        } else {//立即购买
                            tv_buy_course.setVisibility(GONE);
                            tv_buy_vip.setVisibility(GONE);
                            tv_course_free.setText("立即购买");
                            tv_course_free.setBackgroundResource(R.drawable.shape_course_button_middle2);
                            tv_course_free.setVisibility(VISIBLE);
                        }
                    }
                } else {//不是VIP
                    if (TextUtils.equals(buyFlag, "2")) {//已购买
                        tv_buy_course.setVisibility(GONE);
                        tv_buy_vip.setVisibility(GONE);
                        tv_course_free.setText("已购买");
                        tv_course_free.setBackgroundResource(R.drawable.shape_course_button_middle);
                        tv_course_free.setVisibility(VISIBLE);
                    } else {
                        // The only state showing two buttons: a paid course, not bought, for a
                        // non-VIP. The second label depends on isVipFree; for example, "1" gives
                        // "我想免费", which opens the VIP centre when tapped.
                        tv_buy_course.setText("立即购买");
                        tv_buy_course.setVisibility(VISIBLE);
                        tv_buy_vip.setText(TextUtils.equals(isVipFree, "1") ? "我想免费" : "会员特价");//我想免费、会员特价
                        tv_buy_vip.setVisibility(VISIBLE);
                        tv_course_free.setVisibility(GONE);
                    }
                }
            }
        }
    }

    public void setOnBuyCourseButtonListener(OnBuyCourseButtonListener onBuyCourseButtonListener) {
        this.onBuyCourseButtonListener = onBuyCourseButtonListener;
    }

    /**
     * Callbacks for purchase or exchange and for starting study, called only after the debounce
     * and login checks.
     */
    public interface OnBuyCourseButtonListener {
        void buyCourse();

        void studyCourse();
    }
}
