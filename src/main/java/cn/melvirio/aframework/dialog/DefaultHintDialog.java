/*
 * Builds a centred hint dialog whose views are bound once in initDialog and reused by every show
 * call. The public showHintDialog1/2 variants only supply default texts and all pass through the
 * private show, which stores the listener, sets the texts and shows or hides the title, cancel
 * button and divider before showing the dialog. onClick is registered on both buttons; it
 * dismisses first and then dispatches by view id to the stored listener. Each show replaces the
 * listener, so a click reports to whichever listener was given last.
 */
package cn.melvirio.aframework.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.melvirio.aframework.R;
import cn.melvirio.aframework.listener.DefaultHintDialogListener;

/**
 * A centred hint: optional title, a message, and a confirm button with or without a cancel
 * button. Either button closes the dialog and then tells the listener.
 */
public class DefaultHintDialog extends BaseDialog {

    public TextView tv_hint_title;
    public TextView tv_hint_message;
    public TextView tv_hint_cancel;
    public TextView tv_hint_confirm;
    private View v_hint_divider;

    private DefaultHintDialogListener listener;

    public DefaultHintDialog(Context context) {
        super(context);
    }

    @Override
    public Dialog initDialog(Context context) {
        View view = View.inflate(context, R.layout.af_dialog_hint, null);
        tv_hint_title = (TextView) view.findViewById(R.id.tv_hint_title);
        tv_hint_message = (TextView) view.findViewById(R.id.tv_hint_message);
        tv_hint_cancel = (TextView) view.findViewById(R.id.tv_hint_cancel);
        tv_hint_confirm = (TextView) view.findViewById(R.id.tv_hint_confirm);
        v_hint_divider = view.findViewById(R.id.v_hint_divider);
        // This dialog is the click listener for both buttons; onClick tells them apart by view id.
        tv_hint_cancel.setOnClickListener(this);
        tv_hint_confirm.setOnClickListener(this);
        // The width is four fifths of the screen width, multiplied before dividing so integer
        // division loses little: a 1080-pixel screen gives 1080 * 4 = 4320, then 4320 / 5 = 864
        // pixels.
        int width = context.getResources().getDisplayMetrics().widthPixels * 4 / 5;
        return initDialog(view, context, Gravity.CENTER, android.R.style.Animation_Dialog, width,
                ViewGroup.LayoutParams.WRAP_CONTENT, 0.5f);
    }

    /** One button: the message and "确定". */
    public void showHintDialog1(CharSequence message, DefaultHintDialogListener listener) {
        // A null cancel text makes show hide the cancel button and divider, and the empty title
        // hides the title row.
        show("", message, null, "确定", listener);
    }

    /** Message with "取消" and "确定". */
    public void showHintDialog2(CharSequence message, DefaultHintDialogListener listener) {
        show("", message, "取消", "确定", listener);
    }

    /** Title and message with "取消" and "确定". */
    public void showHintDialog2(CharSequence title, CharSequence message, DefaultHintDialogListener listener) {
        show(title, message, "取消", "确定", listener);
    }

    /** Cancel text, confirm text, title and message. */
    public void showHintDialog2(CharSequence cancel, CharSequence confirm, CharSequence title, CharSequence message,
                                DefaultHintDialogListener listener) {
        show(title, message, cancel, confirm, listener);
    }

    private void show(CharSequence title, CharSequence message, CharSequence cancel, CharSequence confirm,
                      DefaultHintDialogListener listener) {
        // Stored before showDialog so that clicks during this showing reach this listener; any
        // earlier listener is dropped.
        this.listener = listener;
        tv_hint_title.setText(title);
        // TextUtils.isEmpty counts both null and "" as empty, so the "" passed by the untitled
        // variants hides the title.
        tv_hint_title.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        tv_hint_message.setText(message);
        tv_hint_confirm.setText(confirm);
        // Only a null cancel text gives the one-button layout; any non-null text, even an empty
        // one, keeps the cancel button and divider visible.
        boolean twoButtons = cancel != null;
        tv_hint_cancel.setText(cancel);
        tv_hint_cancel.setVisibility(twoButtons ? View.VISIBLE : View.GONE);
        v_hint_divider.setVisibility(twoButtons ? View.VISIBLE : View.GONE);
        showDialog();
    }

    @Override
    public void onClick(View v) {
        // The dialog closes before the listener check, so a button closes it even when no listener
        // was given.
        dismissDialog();
        if (listener == null) {
            return;
        }
        if (v.getId() == R.id.tv_hint_confirm) {
            listener.clickConfirmButton();
        } else if (v.getId() == R.id.tv_hint_cancel) {
            listener.clickCancelButton();
        }
    }
}
