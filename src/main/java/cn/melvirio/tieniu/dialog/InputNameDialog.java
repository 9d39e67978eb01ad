package cn.melvirio.tieniu.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import cn.melvirio.aframework.dialog.BaseDialog;
import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.utils.FastClickUtil;

/**
 * 输入名字的弹窗
 */
public class InputNameDialog extends BaseDialog {

    private EditText et_content;
    private TextView tv_dialog_cancel, tv_dialog_confirm;

    private int type;

    public InputNameDialog(Context context, OnCallbackListener onCallbackListener) {
        super(context, onCallbackListener);
    }

    @Override
    public Dialog initDialog(Context context) {
        View view = View.inflate(context, R.layout.dialog_input_name, null);
        et_content = (EditText) view.findViewById(R.id.et_content);
        tv_dialog_cancel = (TextView) view.findViewById(R.id.tv_dialog_cancel);
        tv_dialog_confirm = (TextView) view.findViewById(R.id.tv_dialog_confirm);
        tv_dialog_cancel.setOnClickListener(this);
        tv_dialog_confirm.setOnClickListener(this);
        return initCenterToastDialog(view, context);
    }

    @Override
    public void onClick(View v) {
        // Drops rapid repeat taps, so one confirm cannot send the callback twice.
        if (FastClickUtil.isFastClick()) return;
        switch (v.getId()) {
            case R.id.tv_dialog_cancel:
                break;
            case R.id.tv_dialog_confirm:
                String content = AtyUtils.getText(et_content);
                // Empty input shows a hint and returns early, which skips dismissDialog, so the
                // dialog stays open for another try.
                if (TextUtils.isEmpty(content)) {
                    AtyUtils.showShort(context, "请输入内容", false);
                    return;
                }
                if (onCallbackListener != null) {
                    // type is whatever the last showInputNameDialog call stored, so one dialog can
                    // serve several callers.
                    onCallbackListener.onCallback(type, content);
                }
                break;
            default:
                return;
        }
        // Reached by cancel and by a successful confirm; other ids return above without closing.
        dismissDialog();
    }

    public void showInputNameDialog(int type) {
        this.type = type;
        showDialog();
    }

    @Override
    public void showDialog() {
        super.showDialog();
        // Clears the previous entry on every show, then focuses the field before forcing the soft
        // keyboard open.
        et_content.setText(null);
        et_content.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

}
