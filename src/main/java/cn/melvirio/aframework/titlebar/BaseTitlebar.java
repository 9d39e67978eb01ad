package cn.melvirio.aframework.titlebar;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A title bar is itself a view: the activity puts it above its content (AfActivity adds the
 * BaseTitlebar returned by initTitlebar() straight into its root, full width, wrap height).
 * It is a vertical LinearLayout, so padding added on top (for the status bar) grows it.
 */
public abstract class BaseTitlebar extends LinearLayout {

    public BaseTitlebar(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    /** Called on a tap on the back area; when set it replaces the default (the activity's back). */
    public interface OnClickBackListener {
        void onClickBack(View v);
    }

    /** Called on a tap on the right-hand menu; v is the menu icon or the menu text view. */
    public interface OnClickMenuListener {
        void onClickMenu(View v);
    }
}
