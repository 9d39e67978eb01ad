/*
 * The constructor sets the clear button's starting visibility and its click handler;
 * afterTextChanged, once the caller adds this watcher to the field, keeps that visibility in step
 * with each edit. Clearing through the button is itself an edit, so it hides the button too.
 */
package cn.melvirio.aframework.listener;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

/**
 * Shows the clear button while the field holds text and hides it when empty; tapping the button
 * empties the field.
 */
public class EditTextDeleteWatcher implements TextWatcher {

    private final EditText editText;
    private final View deleteView;

    public EditTextDeleteWatcher(EditText editText, View deleteView) {
        this.editText = editText;
        this.deleteView = deleteView;
        // Set here because afterTextChanged only runs on later edits, not for text already in the
        // field.
        deleteView.setVisibility(TextUtils.isEmpty(editText.getText()) ? View.GONE : View.VISIBLE);
        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditTextDeleteWatcher.this.editText.setText("");
            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        deleteView.setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
    }
}
