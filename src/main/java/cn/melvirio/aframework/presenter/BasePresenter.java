package cn.melvirio.aframework.presenter;

import cn.melvirio.aframework.view.IBaseView;

/**
 * A presenter holds its view between onAttach and onDetach. The activity or fragment attaches it
 * in onAttachView and detaches it when it is destroyed, so replies arriving later find no view.
 */
public abstract class BasePresenter {

    public abstract void onAttach(IBaseView view);

    public abstract void onDetach();
}
