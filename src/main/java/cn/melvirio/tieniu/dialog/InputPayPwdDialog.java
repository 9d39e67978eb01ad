/*
 * Collects a payment password through a hidden number field whose text drives six display boxes.
 * initDialog builds the views and wires the text watcher. showInputPayPwdDialog uses those views
 * to reset the field and raise the keyboard. Every edit goes through onPwdChanged, which repaints
 * the boxes and, at full length, closes the dialog before calling the listener. The close icon and
 * the forgot link share onClick, which ignores quick repeat taps.
 */
package cn.melvirio.tieniu.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.aframework.dialog.BaseDialog;
import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.ui.fifth.activity.UpdatePayPwdActivity;
import cn.melvirio.tieniu.utils.DefaultTextWatcher;
import cn.melvirio.tieniu.utils.FastClickUtil;

/**
 * Asks for the 6-digit pay password. The digits go into a hidden field and show as dots in six
 * boxes; the sixth digit closes the dialog and hands the password back as obj[0] (type 0). The
 * server checks it.
 */
public class InputPayPwdDialog extends BaseDialog {

    /**
     * Sets both the LengthFilter cap and how many boxes onPwdChanged paints, so tv_pay_pwds must
     * hold at least this many views or that loop goes out of bounds.
     */
    private static final int PWD_LENGTH = 6;

    private ImageView iv_close_dialog;
    private EditText et_pay_pwd;
    private TextView[] tv_pay_pwds;
    private TextView tv_forget_pwd;

    public InputPayPwdDialog(Context context, OnCallbackListener onCallbackListener) {
        super(context, onCallbackListener);
    }

    @Override
    public Dialog initDialog(Context context) {
        View view = View.inflate(context, R.layout.dialog_input_pay_pwd, null);
        iv_close_dialog = (ImageView) view.findViewById(R.id.iv_close_dialog);
        et_pay_pwd = (EditText) view.findViewById(R.id.et_pay_pwd);
        tv_forget_pwd = (TextView) view.findViewById(R.id.tv_forget_pwd);
        // Order matters: index i is the box for the i-th digit, so box 1 must come first.
        tv_pay_pwds = new TextView[]{
                (TextView) view.findViewById(R.id.tv_pay_pwd1),
                (TextView) view.findViewById(R.id.tv_pay_pwd2),
                (TextView) view.findViewById(R.id.tv_pay_pwd3),
                (TextView) view.findViewById(R.id.tv_pay_pwd4),
                (TextView) view.findViewById(R.id.tv_pay_pwd5),
                (TextView) view.findViewById(R.id.tv_pay_pwd6)};
        // Digits only, at most six, and the field itself stays unseen behind the boxes.
        et_pay_pwd.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        et_pay_pwd.setFilters(new InputFilter[]{new InputFilter.LengthFilter(PWD_LENGTH)});
        et_pay_pwd.setTextColor(Color.TRANSPARENT);
        et_pay_pwd.setHint(null);
        et_pay_pwd.setCursorVisible(false);
        et_pay_pwd.addTextChangedListener(new DefaultTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, including the clear in showInputPayPwdDialog, so an empty
                // string wipes all six boxes.
                onPwdChanged(s.toString());
            }
        });
        // Tapping the boxes brings the keyboard back to the hidden field.
        for (TextView tv : tv_pay_pwds) {
            tv.setOnClickListener(v -> AtyUtils.showSoftInput(context));
        }
        tv_forget_pwd.setText("忘记密码？");
        iv_close_dialog.setOnClickListener(this);
        tv_forget_pwd.setOnClickListener(this);
        return initBottomInputMethodDialog(view, context);
    }

    private void onPwdChanged(String pwd) {
        for (int i = 0; i < PWD_LENGTH; i++) {
            // Example: with "123", boxes 0-2 get a dot and boxes 3-5 are cleared, so deleting a
            // digit also empties its box.
            tv_pay_pwds[i].setText(i < pwd.length() ? "●" : null);
        }
        if (pwd.length() >= PWD_LENGTH) {
            // The LengthFilter already keeps the text at six digits; substring caps the result at
            // six either way.
            String result = pwd.substring(0, PWD_LENGTH);
            // The dialog is dismissed before the listener runs, so whatever the listener opens
            // next does not sit under this dialog.
            dismissDialog();
            if (onCallbackListener != null) {
                onCallbackListener.onCallback(0, result);
            }
        }
    }

    public void showInputPayPwdDialog() {
        // Clearing first also resets the boxes through the watcher, so a reopened dialog never
        // shows the dots of the last entry.
        et_pay_pwd.setText(null);
        showDialog();
        // Focus goes to the hidden field before the keyboard is shown, so the typed digits land in
        // it.
        et_pay_pwd.requestFocus();
        AtyUtils.showSoftInput(context);
    }

    @Override
    public void onClick(View v) {
        if (FastClickUtil.isFastClick()) return;
        switch (v.getId()) {
            case R.id.iv_close_dialog:
                dismissDialog();
                break;
            case R.id.tv_forget_pwd:
                // 找回支付密码
                context.startActivity(new Intent(context, UpdatePayPwdActivity.class).putExtra("type", 2));
                // The recovery screen is started first, then the dialog closes.
                dismissDialog();
                break;
        }
    }
}
