/*
 * Sets the message and both button labels in initDialog and sends both buttons to onClick. That
 * method closes the dialog on either tap and reports only the give-up choice to the listener.
 */
package cn.melvirio.tieniu.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.melvirio.aframework.dialog.BaseDialog;
import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.utils.FastClickUtil;

/**
 * Asks whether to give up the payment. Leaving calls back type 1; staying only closes this
 * dialog.
 */
public class CloseDialog extends BaseDialog {

    private TextView tv_dialog_message, tv_dialog_cancel, tv_dialog_confirm;

    public CloseDialog(Context context, OnCallbackListener onCallbackListener) {
        super(context, onCallbackListener);
    }

    @Override
    public Dialog initDialog(Context context) {
        View view = View.inflate(context, R.layout.dialog_close, null);
        tv_dialog_message = (TextView) view.findViewById(R.id.tv_dialog_message);
        tv_dialog_cancel = (TextView) view.findViewById(R.id.tv_dialog_cancel);
        tv_dialog_confirm = (TextView) view.findViewById(R.id.tv_dialog_confirm);
        tv_dialog_message.setText("订单还未支付，确定要放弃支付吗？");
        tv_dialog_cancel.setText("继续支付");
        tv_dialog_confirm.setText("放弃支付");
        tv_dialog_cancel.setOnClickListener(this);
        tv_dialog_confirm.setOnClickListener(this);
        // The dialog is built as a centred dialog, unlike the bottom-sheet style the wheel dialog
        // uses.
        return initCenterToastDialog(view, context);
    }

    @Override
    public void onClick(View v) {
        if (FastClickUtil.isFastClick()) return;
        // Either button closes the dialog. Only the confirm button (放弃支付) calls back type 1, while
        // 继续支付 sends no callback and leaves the payment screen as it was.
        dismissDialog();
        if (v.getId() == R.id.tv_dialog_confirm && onCallbackListener != null) {
            onCallbackListener.onCallback(1);
        }
    }
}
