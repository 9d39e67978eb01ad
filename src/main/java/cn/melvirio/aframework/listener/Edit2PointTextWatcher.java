package cn.melvirio.aframework.listener;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Keeps a money field to at most two decimals: "." becomes "0.", a leading "0" is not followed by
 * another digit, and digits past the second decimal are dropped.
 */
public class Edit2PointTextWatcher implements TextWatcher {

    private final EditText editText;

    public Edit2PointTextWatcher(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString();
        String fixed = text;
        if (fixed.startsWith(".")) {
            fixed = "0" + fixed;
        }
        while (fixed.length() > 1 && fixed.charAt(0) == '0' && fixed.charAt(1) != '.') {
            fixed = fixed.substring(1);
        }
        int point = fixed.indexOf('.');
        if (point >= 0) {
            // A second point is dropped, then anything past two decimals.
            String decimals = fixed.substring(point + 1).replace(".", "");
            if (decimals.length() > 2) {
                decimals = decimals.substring(0, 2);
            }
            fixed = fixed.substring(0, point + 1) + decimals;
        }
        if (!fixed.equals(text)) {
            editText.setText(fixed);
            editText.setSelection(fixed.length());
        }
    }
}
