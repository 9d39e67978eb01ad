package cn.melvirio.tieniu.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.aframework.dialog.BaseDialog;
import cn.melvirio.aframework.dialog.DefaultHintDialog;
import cn.melvirio.aframework.listener.ConfirmHintDialogListener;
import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.SpUtils;
import cn.melvirio.aframework.utils.SpannableStringUtils;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.app.MyApplication;
import cn.melvirio.tieniu.net.API;
import cn.melvirio.tieniu.ui.fifth.activity.GetIntegralActivity;
import cn.melvirio.tieniu.ui.fifth.activity.RechargeBalanceActivity;
import cn.melvirio.tieniu.ui.fifth.activity.UpdatePayPwdActivity;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 支持牛币支付弹窗
 */
public class PayBalanceDialog extends BaseDialog {

    private ImageView iv_close_dialog;
    private TextView tv_title, tv_time, tv_price, tv_coin, tv_balance_title, tv_balance, tv_confirm;
    private double niuCoin;
    private int userPoint;
    private Timer timer;
    private long time;

    public PayBalanceDialog(Context context) {
        super(context);
    }

    public PayBalanceDialog(Context context, OnCallbackListener onCallbackListener) {
        super(context, onCallbackListener);
    }

    @Override
    public Dialog initDialog(Context context) {
        View view = View.inflate(context, R.layout.dialog_pay_balance, null);
        iv_close_dialog = (ImageView) view.findViewById(R.id.iv_close_dialog);
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_time = (TextView) view.findViewById(R.id.tv_time);
        tv_price = (TextView) view.findViewById(R.id.tv_price);
        tv_coin = (TextView) view.findViewById(R.id.tv_coin);
        tv_balance_title = (TextView) view.findViewById(R.id.tv_balance_title);
        tv_balance = (TextView) view.findViewById(R.id.tv_balance);
        tv_confirm = (TextView) view.findViewById(R.id.tv_confirm);
        iv_close_dialog.setOnClickListener(this);
        tv_confirm.setOnClickListener(this);
        // Not cancelable, so back and outside taps do nothing. It closes only through the close
        // button's CloseDialog, a finished payment, or the countdown running out.
        dialog = initBottomInputMethodDialog(view, context);
        dialog.setCancelable(false);
        // Every dismissal stops the countdown and reports -1. After a payment the listener
        // therefore gets 0 with the password first, then -1.
        dialog.setOnDismissListener(dialog -> {
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            if (onCallbackListener != null) {
                onCallbackListener.onCallback(-1);
            }
        });
        return dialog;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_confirm) {
            // The button label doubles as state. The text set in the show methods decides which
            // branch runs, so the strings here and there must match exactly.
            if (TextUtils.equals(AtyUtils.getText(tv_confirm), "牛币支付") || TextUtils.equals(AtyUtils.getText(tv_confirm), "积分支付")) {
                // An empty stored pay password means none is set, so the user is offered the setup
                // screen instead of the password prompt.
                String paypwd = (String) SpUtils.getData(context, "user_pay_pwd", "");
                if (TextUtils.isEmpty(paypwd)) {
                    new DefaultHintDialog(context).showHintDialog2("还没有设置支付密码，立即设置？", new ConfirmHintDialogListener() {
                        @Override
                        public void clickConfirmButton() {
                            context.startActivity(new Intent(context, UpdatePayPwdActivity.class));
                        }
                    });
                } else {
                    new InputPayPwdDialog(context, (type, obj) -> {
                        String paypwd1 = (String) obj[0];
                        if (onCallbackListener != null) {
                            onCallbackListener.onCallback(0, paypwd1);
                        }
                        dismissDialog();
                    }).showInputPayPwdDialog();
                }
            }
            // The shortage branches open another screen and leave this dialog open.
            if (TextUtils.equals(AtyUtils.getText(tv_confirm), "积分不足，去获取")) {
                context.startActivity(new Intent(context, GetIntegralActivity.class));
            }
            if (TextUtils.equals(AtyUtils.getText(tv_confirm), "余额不足，去充值")) {
                context.startActivity(new Intent(context, RechargeBalanceActivity.class));
            }
        } else if (v.getId() == R.id.iv_close_dialog) {
            new CloseDialog(context, (type, obj) -> dismissDialog()).showDialog();
        }
    }

    public void showPayPointDialog(String title, String goodsPoint, String userPoint, long goodsOrderCancel) {
        // Empty strings count as "0". Integer.parseInt throws NumberFormatException on anything
        // else non-integer, such as "1.5".
        goodsPoint = TextUtils.isEmpty(goodsPoint) ? "0" : goodsPoint;
        userPoint = TextUtils.isEmpty(userPoint) ? "0" : userPoint;
        this.userPoint = Integer.parseInt(userPoint);
        tv_title.setText(title);
        tv_price.setText(SpannableStringUtils.getBuilder(goodsPoint + "积分").setProportion(0.7f).create());
        tv_coin.setText(null);
        tv_balance_title.setText("积分支付");
        tv_balance_title.setCompoundDrawablesWithIntrinsicBounds(R.drawable.niu_coin2, 0, 0, 0);
        tv_balance.setText("余额 " + userPoint + "积分");
        // A tie counts as enough: 100 needed against 100 held offers 积分支付.
        tv_confirm.setText(Integer.parseInt(goodsPoint) > Integer.parseInt(userPoint) ? "积分不足，去获取" : "积分支付");
        showDialog();

        // 订单取消
        time = goodsOrderCancel / 1000;
        // goodsOrderCancel is in milliseconds and integer division drops the rest, so 90500
        // becomes 90 seconds.
        startTimer();
    }

    public void showPayBalanceDialog(String title, double goodsPrice, double niuCoin, long goodsOrderCancel) {
        this.niuCoin = niuCoin;
        tv_title.setText(title);
        tv_price.setText(SpannableStringUtils.getBuilder("¥").setProportion(0.7f).append(API.get2Point(goodsPrice)).create());
        // The coin price is moneyToCoin times the money price, formatted by get2Point.
        tv_coin.setText("(" + API.get2Point(MyApplication.moneyToCoin * goodsPrice) + "牛币)");
        tv_balance_title.setText("牛币支付");
        tv_balance_title.setCompoundDrawablesWithIntrinsicBounds(R.drawable.niu_coin, 0, 0, 0);
        tv_balance.setText("余额 " + API.get2Point(niuCoin) + "牛币");
        // Strict greater-than, so a balance exactly equal to the coin price can pay.
        tv_confirm.setText(MyApplication.moneyToCoin * goodsPrice > niuCoin ? "余额不足，去充值" : "牛币支付");
        showDialog();

        // 订单取消
        time = goodsOrderCancel / 1000;
        startTimer();
    }

    private void startTimer() {
        // Zero or negative time starts no countdown, and the dialog then stays until closed by
        // hand.
        if (time > 0) {
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // TimerTask runs on the timer's own thread. post moves both the counter change
                    // and the label update onto the view's thread.
                    tv_time.post(new Runnable() {
                        @Override
                        public void run() {
                            // The first tick is one second after showing. Starting at 3, the ticks
                            // show 2, 1, 00:00:00, and the fourth tick cancels the payment and
                            // dismisses.
                            if (time <= 0) {
                                tv_time.setText("剩余支付时间 00:00:00");
                                AtyUtils.showShort(context, "支付取消", false);
                                dismissDialog();
                            } else {
                                time--;
                                setTime(time);
                            }
                        }
                    });
                }
            }, 1000, 1000);
        }
    }

    /**
     * Only stores the values; the labels and button text keep what the last show call set.
     */
    public void setBalanceCoin(double niuCoin, int userPoint) {
        this.niuCoin = niuCoin;
        this.userPoint = userPoint;
    }

    /**
     * Splits seconds into zero-padded h:m:s, so 3725 shows 01:02:05. Hours are not capped, so
     * 360000 seconds shows 100 hours.
     */
    private void setTime(long second) {
        long hour = second / 60 / 60;
        long minute = (second - hour * 60 * 60) / 60;
        long s = second - hour * 60 * 60 - minute * 60;
        String rHour = hour < 10 ? "0" + hour : "" + hour;
        String rMin = minute < 10 ? "0" + minute : "" + minute;
        String rSs = s < 10 ? "0" + s : "" + s;
        tv_time.setText("剩余支付时间 " + rHour + ":" + rMin + ":" + rSs);
    }

}
