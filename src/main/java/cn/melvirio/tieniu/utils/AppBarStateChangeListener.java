package cn.melvirio.tieniu.utils;

import android.support.design.widget.AppBarLayout;

/**
 * Turns AppBarLayout offsets into three states and reports only the changes: EXPANDED at offset
 * 0, COLLAPSED once the whole scroll range is used, IDLE in between.
 */
public abstract class AppBarStateChangeListener implements AppBarLayout.OnOffsetChangedListener {

    public enum State {
        EXPANDED,
        COLLAPSED,
        IDLE
    }

    private State mCurrentState = null;

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        State state;
        if (verticalOffset == 0) {
            state = State.EXPANDED;
        } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
            state = State.COLLAPSED;
        } else {
            state = State.IDLE;
        }
        if (state != mCurrentState) {
            mCurrentState = state;
            onStateChanged(appBarLayout, verticalOffset, state);
        }
    }

    public abstract void onStateChanged(AppBarLayout appBarLayout, int verticalOffset, State state);
}
