package cn.melvirio.tieniu.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.melvirio.aframework.dialog.BaseDialog;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.utils.FastClickUtil;

/**
 * Bottom dialog for picking a payment method. btn_pay_wx maps to 2 and btn_pay_ali to 3; 0 means
 * nothing picked.
 */
public class PayTypeDialog extends BaseDialog implements CompoundButton.OnCheckedChangeListener {

    private RadioButton btn_pay_wx, btn_pay_ali;
    private TextView tv_pay_confirm;

    private int payType;
    private OnGetPayTypeListener listener;

    public PayTypeDialog(Context context) {
        super(context);
    }

    @Override
    public Dialog initDialog(Context context) {
        View view = View.inflate(context, R.layout.dialog_pay_type, null);
        btn_pay_wx = (RadioButton) view.findViewById(R.id.btn_pay_wx);
        btn_pay_ali = (RadioButton) view.findViewById(R.id.btn_pay_ali);
        tv_pay_confirm = (TextView) view.findViewById(R.id.tv_pay_confirm);
        btn_pay_wx.setOnCheckedChangeListener(this);
        btn_pay_ali.setOnCheckedChangeListener(this);
        tv_pay_confirm.setOnClickListener(this);
        // Listeners are attached first, so this check fires onCheckedChanged and payType starts as
        // 2.
        btn_pay_wx.setChecked(true);
        dialog = initBottomInputMethodDialog(view, context);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (listener != null) {
                    listener.onDismiss(isConfirm);
                }
            }
        });
        return dialog;
    }

    private boolean isConfirm;

    @Override
    public void showDialog() {
        // Reset on every show, so a dismissal by back or outside tap reports false.
        isConfirm = false;
        super.showDialog();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Unchecking events are ignored; only the newly checked button sets the type.
        if (isChecked) {
            switch (buttonView.getId()) {
                case R.id.btn_pay_wx:
                    payType = 2;
                    break;
                case R.id.btn_pay_ali:
                    payType = 3;
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (FastClickUtil.isFastClick()) return;
        switch (v.getId()) {
            case R.id.tv_pay_confirm:
                if (payType == 0) {
                    AtyUtils.showShort(context, "请选择支付方式", false);
                } else {
                    // With no listener set, confirm does nothing and the dialog stays open.
                    if (listener != null) {
                        listener.getPayType(payType);
                        // Set before dismissDialog because the dismiss listener reads it.
                        isConfirm = true;
                        dismissDialog();
                    }
                }
                break;
        }
    }

    public void setOnPayTypeListener(OnGetPayTypeListener listener) {
        this.listener = listener;
    }

    public interface OnGetPayTypeListener {
        void getPayType(int payType);

        void onDismiss(boolean isConfirm);
    }

}
