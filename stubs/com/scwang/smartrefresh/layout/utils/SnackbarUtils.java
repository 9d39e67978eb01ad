// Stand-in for SmartRefreshLayout (the maker's utility additions): a small working replacement,
// written from the app's callers. A short builder over the design library's Snackbar.
package com.scwang.smartrefresh.layout.utils;

import android.support.design.widget.Snackbar;
import android.view.View;

public class SnackbarUtils {

    private final Snackbar snackbar;

    private SnackbarUtils(Snackbar snackbar) {
        this.snackbar = snackbar;
    }

    /** A long-showing snackbar with this text, at the bottom of the screen that holds view. */
    public static SnackbarUtils Long(View view, CharSequence text) {
        return new SnackbarUtils(Snackbar.make(view, text, Snackbar.LENGTH_LONG));
    }

    /** A button on the snackbar: tapping it runs the listener and closes the snackbar. */
    public SnackbarUtils setAction(CharSequence text, View.OnClickListener listener) {
        snackbar.setAction(text, listener);
        return this;
    }

    public void show() {
        snackbar.show();
    }
}
