package cn.melvirio.tieniu.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import cn.melvirio.aframework.dialog.BaseDialog;
import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.aframework.utils.SpannableStringUtils;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.ui.WebViewActivity;
import cn.melvirio.tieniu.utils.FastClickUtil;

/**
 * 用户协议
 * 隐私政策
 */
public class PolicyDialog extends BaseDialog {

    /**
     * Consent dialog that must be answered: it is not cancelable, so only agree or exit leaves it.
     */
    private TextView tv_policy, tv_confirm, tv_exit;

    public PolicyDialog(Context context, OnCallbackListener onCallbackListener) {
        super(context, onCallbackListener);
    }

    @Override
    public Dialog initDialog(Context context) {
        View view = View.inflate(context, R.layout.dialog_policy, null);
        tv_policy = (TextView) view.findViewById(R.id.tv_policy);
        tv_confirm = (TextView) view.findViewById(R.id.tv_confirm);
        tv_exit = (TextView) view.findViewById(R.id.tv_exit);
        // 设置超链接
        tv_policy.setMovementMethod(LinkMovementMethod.getInstance());
        tv_policy.setText(SpannableStringUtils.getBuilder("")
                .append("为了更好地保护您的个人信息，我们根据最新的法律法规及相关政策的要求，对隐私条款进行了更新，请您仔细阅读并确认")
                .append("《用户协议》").setForegroundColor(Color.parseColor("#4eb8e2"))
                .setClickSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        // 用户协议
                        context.startActivity(new Intent(context, WebViewActivity.class).putExtra("type", 1));
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        // Keeps the link colour but drops the default underline.
                        ds.setUnderlineText(false);
                    }
                }).append("与").append("《隐私政策》").setForegroundColor(Color.parseColor("#4eb8e2"))
                .setClickSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        // 隐私政策
                        context.startActivity(new Intent(context, WebViewActivity.class).putExtra("type", 2));
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setUnderlineText(false);
                    }
                }).append("(特别是加粗及下划线部分)，我们会严格按照条款的约定收集、使用、存储您在使用本软件过程中涉及的个人信息，以便为您提供更优质的服务，感谢您的信任与理解。").create());
        tv_confirm.setOnClickListener(this);
        tv_exit.setOnClickListener(this);
        dialog = initCenterToastDialog(view, context);
        dialog.setCancelable(false);
        return dialog;
    }

    @Override
    public void onClick(View v) {
        // Drops rapid repeat taps so agreement is reported once.
        if (FastClickUtil.isFastClick()) return;
        switch (v.getId()) {
            case R.id.tv_confirm:
                if (onCallbackListener != null) {
                    // Callback code 1 means the user accepted; the dialog closes afterwards.
                    onCallbackListener.onCallback(1);
                }
                dismissDialog();
                break;
            case R.id.tv_exit:
                if (onCallbackListener != null) {
                    onCallbackListener.onCallback(0);
                }
                dismissDialog();
                break;
        }
    }

}
