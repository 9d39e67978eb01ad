package cn.melvirio.tieniu.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.melvirio.aframework.dialog.BaseDialog;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.tieniu.R;

public class ReplayDialog extends BaseDialog {

    private EditText et_search;
    private TextView tv_cancel;

    public ReplayDialog(Context context) {
        super(context);
    }

    @Override
    public Dialog initDialog(Context context) {
        View view = View.inflate(context, R.layout.dialog_replay, null);
        et_search = (EditText) view.findViewById(R.id.et_search);
        tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        // Sends the current text with code 1 even when it is empty, and closes the keyboard before
        // dismissing. With no listener, the tap does nothing and the dialog stays.
        tv_cancel.setOnClickListener(v -> {
            if (onCallbackListener != null) {
                onCallbackListener.onCallback(1, et_search.getText().toString());
                AtyUtils.closeSoftInput(context);
                dismissDialog();
            }
        });
        return initBottomInputMethodDialog(view, context);
    }

    public void showRelpayDialog() {
        showDialog();
        // The keyboard is requested 300 ms after showing, once the dialog is on screen.
        new Handler().postDelayed(() -> AtyUtils.showSoftInput(context), 300);
    }

}
