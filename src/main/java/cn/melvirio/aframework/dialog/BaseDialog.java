package cn.melvirio.aframework.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import cn.melvirio.aframework.R;
import cn.melvirio.aframework.listener.OnCallbackListener;

/**
 * Base of the app's dialogs. The constructor keeps the context and listener, then builds the
 * dialog once through {@link #initDialog(Context)} (so a subclass's views are ready when its own
 * constructor body runs). Subclasses inflate their view and pass it to one of the init...Dialog
 * helpers, which put it in a window with the given gravity, animation, size and dim.
 */
public abstract class BaseDialog implements View.OnClickListener {

    protected Context context;
    protected OnCallbackListener onCallbackListener;
    public Dialog dialog;

    public BaseDialog(Context context) {
        this(context, null);
    }

    public BaseDialog(Context context, OnCallbackListener onCallbackListener) {
        this.context = context;
        this.onCallbackListener = onCallbackListener;
        this.dialog = initDialog(context);
    }

    /** Builds and returns the dialog; may also assign {@link #dialog} itself. */
    public abstract Dialog initDialog(Context context);

    @Override
    public void onClick(View v) {
    }

    /**
     * Puts view in a dialog window: gravity and window animation style, width and height (pixels
     * or ViewGroup.LayoutParams.MATCH_PARENT / WRAP_CONTENT), and how dark the screen behind gets
     * (0 none, 1 black).
     */
    public Dialog initDialog(View view, Context context, int gravity, int animStyle, int width, int height,
                             float dimAmount) {
        Dialog dialog = new Dialog(context, R.style.AfDialog);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(gravity);
            window.setWindowAnimations(animStyle);
            window.setLayout(width, height);
            WindowManager.LayoutParams params = window.getAttributes();
            params.dimAmount = dimAmount;
            window.setAttributes(params);
            if (dimAmount > 0) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            } else {
                window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
        }
        return dialog;
    }

    /** Full width at the bottom of the screen, sliding in like the keyboard. */
    public Dialog initBottomInputMethodDialog(View view, Context context) {
        return initDialog(view, context, Gravity.BOTTOM, android.R.style.Animation_InputMethod,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0.5f);
    }

    /** As large as its content, in the middle of the screen, fading like a toast. */
    public Dialog initCenterToastDialog(View view, Context context) {
        return initDialog(view, context, Gravity.CENTER, android.R.style.Animation_Toast,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0.5f);
    }

    /** Full width, as tall as its content, with the given gravity and animation. */
    public Dialog initMatchDialog(View view, Context context, int gravity, int animStyle) {
        return initDialog(view, context, gravity, animStyle,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0.5f);
    }

    /** Shows the dialog unless it is already showing or its activity is finishing. */
    public void showDialog() {
        if (dialog == null || dialog.isShowing()) {
            return;
        }
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        dialog.show();
    }

    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
