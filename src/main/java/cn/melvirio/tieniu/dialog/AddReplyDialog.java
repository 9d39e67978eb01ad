/*
 * Bottom input dialog that collects text for a new topic discussion or for a reply. The caller
 * picks a type through showAddTalkDialog or showAddReplyDialog. A tap on send, or the keyboard's
 * send action, hands that type back with the text through the shared callback.
 */
package cn.melvirio.tieniu.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import cn.melvirio.aframework.dialog.BaseDialog;
import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.utils.FastClickUtil;

/**
 * 话题添加讨论，讨论下面添加回复
 */
public class AddReplyDialog extends BaseDialog implements TextView.OnEditorActionListener {

    /**
     * Returned unchanged as the callback's first argument, so it holds whatever the last show call
     * passed.
     */
    private int type;
    private TextView tv_send;
    private EditText et_content;

    public AddReplyDialog(Context context, OnCallbackListener onCallbackListener) {
        super(context, onCallbackListener);
    }

    @Override
    public Dialog initDialog(Context context) {
        View view = View.inflate(context, R.layout.dialog_add_reply, null);
        tv_send = (TextView) view.findViewById(R.id.tv_send);
        tv_send.setOnClickListener(this);
        et_content = (EditText) view.findViewById(R.id.et_content);
        et_content.setOnEditorActionListener(this);
        return initBottomInputMethodDialog(view, context);
    }

    /**
     * Leaves the input hint as it was, including a hint set by an earlier reply.
     */
    public void showAddTalkDialog(int type) {
        this.type = type;
        showDialog();
    }

    public void showAddReplyDialog(int type, String name) {
        this.type = type;
        et_content.setHint("回复" + name);
        showDialog();
    }

    /**
     * Each opening clears earlier text, focuses the field and forces the soft keyboard up, so the
     * user can type at once.
     */
    @Override
    public void showDialog() {
        super.showDialog();
        et_content.setText(null);
        et_content.requestFocus();
        ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    /**
     * Sends the IME send action down the same path as the send button and consumes it; any other
     * action returns false so it is handled by default.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (v.getId() == R.id.et_content && actionId == EditorInfo.IME_ACTION_SEND) {
            onClick(tv_send);
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        if (!FastClickUtil.isFastClick()) {
            switch (v.getId()) {
                case R.id.tv_send:
                    // Empty input shows a toast and keeps the dialog open; otherwise the text goes
                    // out with the stored type and the dialog closes. Fast repeat taps are skipped
                    // before this point.
                    String content = AtyUtils.getText(et_content);
                    if (TextUtils.isEmpty(content)) {
                        AtyUtils.showShort(context, "请输入内容", false);
                    } else {
                        if (onCallbackListener != null) {
                            onCallbackListener.onCallback(type, content);
                        }
                        dismissDialog();
                    }
                    break;
            }
        }
    }
}
