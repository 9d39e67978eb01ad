package cn.melvirio.aframework.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import cn.melvirio.aframework.R;
import cn.melvirio.aframework.manager.AtyManager;
import cn.melvirio.aframework.presenter.BasePresenter;
import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.view.IBaseView;

import com.anthonycr.grant.PermissionsManager;
import com.anthonycr.grant.PermissionsResultAction;
import com.lzy.okgo.OkGo;

import zm.bus.event.BusProvider;

/**
 * Base of every screen. onCreate runs the steps in this order:
 * initIntent, initTitlebar (the bar goes above the content), initContent (which calls setContent;
 * a screen that sets none gets a frame with R.id.fl_fragment for its fragment), initPresenter and
 * onAttachView (only with a presenter), onGetInstanceState (only when restoring), initView,
 * initData.
 * <p>
 * The activity is on the event bus while it exists; on destroy its requests (tagged with
 * getRequestTag) are cancelled and its presenter detached.
 */
public abstract class AfActivity<P extends BasePresenter> extends AppCompatActivity implements IBaseView {

    protected Activity mActivity;
    protected P mPresenter;
    protected FragmentManager mFragmentManager;
    /** Holds the screen's own layout, below the title bar. */
    protected FrameLayout content;
    protected BaseTitlebar titlebar;
    /** The whole window content: the title bar and the content below it. */
    protected LinearLayout rootlayout;

    private ProgressDialog loadingDialog;
    private long exitTime;
    private GestureDetector slidingDetector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        mFragmentManager = getSupportFragmentManager();
        AtyManager.getInstance().addActivity(this);
        BusProvider.getInstance().register(this);
        initIntent(getIntent());
        setContentView(R.layout.af_activity);
        rootlayout = (LinearLayout) findViewById(R.id.af_root);
        content = (FrameLayout) findViewById(R.id.af_content);
        titlebar = initTitlebar();
        if (titlebar != null) {
            rootlayout.addView(titlebar, 0,
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        initContent(savedInstanceState);
        if (content.getChildCount() == 0) {
            setContent(R.layout.af_activity_default_content);
        }
        mPresenter = initPresenter();
        if (mPresenter != null) {
            onAttachView();
        }
        if (savedInstanceState != null) {
            onGetInstanceState(savedInstanceState);
        }
        initView();
        initData();
    }

    /** Reads the starting intent's extras; runs first, before the title bar is made. */
    public void initIntent(Intent intent) {
    }

    /** The bar above the content, or null for none. */
    public BaseTitlebar initTitlebar() {
        return null;
    }

    /** Sets the screen's layout with setContent. */
    public void initContent(Bundle savedInstanceState) {
    }

    public void setContent(int layoutResId) {
        content.removeAllViews();
        LayoutInflater.from(this).inflate(layoutResId, content, true);
    }

    public void setContent(View view) {
        content.removeAllViews();
        content.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public P initPresenter() {
        return null;
    }

    /** Attaches the presenter to this screen (mPresenter.onAttach(this)). */
    public void onAttachView() {
    }

    /** Restores what onSaveInstanceState kept (fragments), before initView. */
    protected void onGetInstanceState(Bundle savedInstanceState) {
    }

    public void initView() {
    }

    public void initData() {
    }

    /** Closes the screen (the title bar's back), hiding the keyboard first. */
    public void back(View v) {
        hideSoftKeyboard();
        finish();
    }

    /**
     * The first back press shows exitMessage; a second one within interval milliseconds closes
     * every screen.
     */
    protected void doubleClickExit(long interval, CharSequence exitMessage) {
        if (System.currentTimeMillis() - exitTime > interval) {
            AtyUtils.showShort(this, exitMessage, false);
            exitTime = System.currentTimeMillis();
        } else {
            AtyManager.getInstance().finishAllActivity();
        }
    }

    public void showSoftKeyboard() {
        AtyUtils.showSoftInput(this);
    }

    public void hideSoftKeyboard() {
        AtyUtils.closeSoftInput(this);
    }

    /** True lets a fast swipe to the right, begun at the left edge, close the screen. */
    public boolean enableSliding() {
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (enableSliding()) {
            if (slidingDetector == null) {
                slidingDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                        if (e1 != null && e2 != null) {
                            float edge = getResources().getDisplayMetrics().widthPixels / 10f;
                            float dx = e2.getX() - e1.getX();
                            if (e1.getX() < edge && dx > edge && dx > 2 * Math.abs(e2.getY() - e1.getY())) {
                                finish();
                                return true;
                            }
                        }
                        return false;
                    }
                });
            }
            slidingDetector.onTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public Object getRequestTag() {
        return this;
    }

    @Override
    public void showLoading(CharSequence message) {
        if (isFinishing()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        loadingDialog.setMessage(message);
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    @Override
    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /** The server said the login expired; message is its msg (shown here, screens do more). */
    @Override
    public void onErrorCodeResponse(String message) {
        AtyUtils.showShort(this, message, false);
    }

    /**
     * Asks for the permissions this screen lacks; action hears the answer (at once when all are
     * held).
     */
    public void requestPermissions(String[] permissions, PermissionsResultAction action) {
        PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(this, permissions, action);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);
    }

    @Override
    protected void onDestroy() {
        OkGo.getInstance().cancelTag(getRequestTag());
        if (mPresenter != null) {
            mPresenter.onDetach();
        }
        dismissLoading();
        BusProvider.getInstance().unregister(this);
        AtyManager.getInstance().removeActivity(this);
        super.onDestroy();
    }
}
