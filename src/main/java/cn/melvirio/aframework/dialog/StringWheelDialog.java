/*
 * One NumberPicker shows a list of strings as displayed values over the index range 0 to n-1.
 * showStringWheelDialog rebuilds that range and the items array, and onClick maps the picked index
 * back into items. The type given to the constructor is passed back unchanged, so one listener can
 * tell several wheels apart.
 */
package cn.melvirio.aframework.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.List;

import cn.melvirio.aframework.R;
import cn.melvirio.aframework.listener.OnCallbackListener;

/**
 * A bottom dialog with one wheel of strings. Confirm reports onCallback(type, position, label).
 * Shown again with showDialog() it keeps the list and the last position.
 */
public class StringWheelDialog extends BaseDialog {

    private final int type;
    private TextView tv_title;
    private NumberPicker mWheelView;
    private String[] items = new String[0];

    public StringWheelDialog(Context context, OnCallbackListener onCallbackListener, int type) {
        super(context, onCallbackListener);
        this.type = type;
    }

    @Override
    public Dialog initDialog(Context context) {
        View view = View.inflate(context, R.layout.af_dialog_string_wheel, null);
        tv_title = (TextView) view.findViewById(R.id.af_tv_wheel_title);
        view.findViewById(R.id.af_tv_wheel_cancel).setOnClickListener(this);
        view.findViewById(R.id.af_tv_wheel_confirm).setOnClickListener(this);
        mWheelView = (NumberPicker) view.findViewById(R.id.mWheelView);
        // Without wrapping, the wheel stops at the first and last entries.
        mWheelView.setWrapSelectorWheel(false);
        return initBottomInputMethodDialog(view, context);
    }

    /** Fills the wheel with list, starting on its first entry; an empty list shows nothing. */
    public void showStringWheelDialog(String title, List<String> list) {
        tv_title.setText(title);
        // items is replaced even for an empty list, so a later confirm reports nothing until a
        // non-empty list is shown.
        items = list == null ? new String[0] : list.toArray(new String[0]);
        if (items.length == 0) {
            return;
        }
        // The old displayed values are cleared before the range changes so they are never read
        // against a range they don't cover, such as an old 3-entry array with a new maximum of 4.
        mWheelView.setDisplayedValues(null);
        mWheelView.setMinValue(0);
        mWheelView.setMaxValue(items.length - 1);
        mWheelView.setDisplayedValues(items);
        mWheelView.setValue(0);
        showDialog();
    }

    @Override
    public void onClick(View v) {
        dismissDialog();
        if (v.getId() == R.id.af_tv_wheel_confirm && onCallbackListener != null && items.length > 0) {
            // getValue stays within 0 to items.length - 1, so items[position] is always in range
            // here.
            int position = mWheelView.getValue();
            onCallbackListener.onCallback(type, position, items[position]);
        }
    }
}
