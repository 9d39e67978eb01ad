/*
 * Centered confirm dialog with a message, an OK button and a cancel button. Each showHintDialog
 * overload sets the message, some also set the listener and the button labels or colour, and then
 * the dialog is shown. OK calls clickConfirmButton, and cancel only closes.
 */
package cn.melvirio.tieniu.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import cn.melvirio.aframework.dialog.BaseDialog;
import cn.melvirio.tieniu.R;

public class ConfirmNumberDialog extends BaseDialog implements View.OnClickListener {

    private TextView tv_dialog_hint, tv_dialog_confirm, tv_dialog_cancel;

    public ConfirmNumberDialog(Context context) {
        super(context);
    }

    @Override
    public Dialog initDialog(Context context) {
        View view = View.inflate(context, R.layout.dialog_confirm_number, null);
        tv_dialog_hint = (TextView) view.findViewById(R.id.message);
        tv_dialog_confirm = (TextView) view.findViewById(R.id.ok);
        tv_dialog_cancel = (TextView) view.findViewById(R.id.cancel);
        tv_dialog_confirm.setOnClickListener(this);
        tv_dialog_cancel.setOnClickListener(this);
        return initMatchDialog(view, context, Gravity.CENTER, android.R.style.Animation_Dialog);
    }

    /**
     * Keeps whatever listener and button labels earlier calls set, since nothing here resets them.
     */
    public void showHintDialog(CharSequence message) {
        tv_dialog_hint.setText(message);
        showDialog();
    }

    public void showHintDialog(CharSequence message, HintDialogListener hintDialogListener) {
        setHintDialogListener(hintDialogListener);
        tv_dialog_hint.setText(message);
        showDialog();
    }

    /**
     * colorType 1 paints the OK label in the theme colour, and any other value uses the normal
     * text colour; the colour stays for later openings that do not set it.
     */
    public void showHintDialog(CharSequence message, CharSequence confirmOk, int colorType, HintDialogListener hintDialogListener) {
        setHintDialogListener(hintDialogListener);
        tv_dialog_hint.setText(message);
        tv_dialog_confirm.setText(confirmOk);
        if (colorType == 1) {
            tv_dialog_confirm.setTextColor(ContextCompat.getColor(context, R.color.colorTheme));
        } else {
            tv_dialog_confirm.setTextColor(ContextCompat.getColor(context, R.color.colorText));
        }
        showDialog();
    }

    /**
     * Sets both button labels but leaves the OK colour as it was last set.
     */
    public void showHintDialog(CharSequence message, CharSequence confirmCencel, CharSequence confirmOk, HintDialogListener hintDialogListener) {
        setHintDialogListener(hintDialogListener);
        tv_dialog_hint.setText(message);
        tv_dialog_cancel.setText(confirmCencel);
        tv_dialog_confirm.setText(confirmOk);
        showDialog();
    }

    /**
     * Cancel closes without notifying. OK notifies a listener, if one is set, and only then
     * closes, so the callback runs while the dialog is still showing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                dismissDialog();
                break;
            case R.id.ok:
                if (listener != null) {
                    listener.clickConfirmButton();
                }
                dismissDialog();
                break;
        }
    }

    public interface HintDialogListener {
        public void clickConfirmButton();
    }

    /**
     * Each overload that takes a listener replaces this one, even with null, after which OK just
     * closes the dialog.
     */
    private HintDialogListener listener;

    public void setHintDialogListener(HintDialogListener listener) {
        this.listener = listener;
    }
}
