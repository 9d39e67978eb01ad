/*
 * Keeps only a typed reference to the user-dynamic view; all list loading and actions come from
 * the circle dynamic list presenter, whose attach and detach run first.
 */
package cn.melvirio.tieniu.presenter;

import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.tieniu.view.UserDynamicListView;

public class UserDynamicListPresenter extends CircleDynamicListPresenter {

    protected UserDynamicListView mUserDynamicListView;

    @Override
    public void onAttach(IBaseView view) {
        super.onAttach(view);
        if (view instanceof UserDynamicListView) {
            this.mUserDynamicListView = (UserDynamicListView) view;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (this.mUserDynamicListView != null) {
            this.mUserDynamicListView = null;
        }
    }

}
