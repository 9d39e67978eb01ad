package cn.melvirio.tieniu.dialog;

import android.app.Dialog;
import android.content.Context;

import cn.melvirio.aframework.dialog.BaseDialog;

public class RequestPolicyDialog extends BaseDialog {

    public RequestPolicyDialog(Context context) {
        super(context);
    }

    @Override
    public Dialog initDialog(Context context) {
        return null;
    }
}
