package cn.melvirio.aframework.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.melvirio.aframework.presenter.BasePresenter;
import cn.melvirio.aframework.view.IBaseView;

import com.lzy.okgo.OkGo;

import zm.bus.event.BusProvider;

/**
 * Base of every fragment, with the activity's life cycle: initArguments (when it has arguments),
 * initFragment (its view), then once the view exists initPresenter and onAttachView (only with a
 * presenter), initView, initData. notifyData is the host's request to bring the data up to date;
 * visibleData runs each time the fragment is shown again.
 * <p>
 * The fragment is on the event bus while it exists; when its view goes, its requests are
 * cancelled and its presenter detached. Loading and the login-expired reply are left to the host activity.
 */
public abstract class AfFragment<P extends BasePresenter> extends Fragment implements IBaseView {

    protected Activity mActivity;
    protected P mPresenter;
    /** Manages the fragments inside this one (getChildFragmentManager()). */
    protected FragmentManager mFragmentManager;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (Activity) context;
        mFragmentManager = getChildFragmentManager();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BusProvider.getInstance().register(this);
        if (getArguments() != null) {
            initArguments(getArguments());
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return initFragment(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mPresenter = initPresenter();
        if (mPresenter != null) {
            onAttachView();
        }
        initView(view);
        initData();
    }

    public void initArguments(Bundle bundle) {
    }

    /** The fragment's view. */
    public abstract View initFragment(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    public P initPresenter() {
        return null;
    }

    /** Attaches the presenter to this fragment (mPresenter.onAttach(this)). */
    public void onAttachView() {
    }

    public void initView(View view) {
    }

    public void initData() {
    }

    /** The host asks for fresh data (for example when its tab is shown again). */
    public void notifyData() {
    }

    /** Runs when the fragment is shown again after being hidden. */
    public void visibleData() {
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && getView() != null) {
            visibleData();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && getView() != null) {
            visibleData();
        }
    }

    @Override
    public Object getRequestTag() {
        return this;
    }

    @Override
    public void showLoading(CharSequence message) {
        if (mActivity instanceof IBaseView) {
            ((IBaseView) mActivity).showLoading(message);
        }
    }

    @Override
    public void dismissLoading() {
        if (mActivity instanceof IBaseView) {
            ((IBaseView) mActivity).dismissLoading();
        }
    }

    @Override
    public void onErrorCodeResponse(String message) {
        if (mActivity instanceof IBaseView) {
            ((IBaseView) mActivity).onErrorCodeResponse(message);
        }
    }

    @Override
    public void onDestroyView() {
        OkGo.getInstance().cancelTag(getRequestTag());
        if (mPresenter != null) {
            mPresenter.onDetach();
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        BusProvider.getInstance().unregister(this);
        super.onDestroy();
    }
}
