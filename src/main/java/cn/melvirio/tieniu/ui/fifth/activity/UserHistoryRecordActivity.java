/*
 * Shows the user's browsing history in a UserHistoryRecordFragment placed into fl_fragment. The 清空
 * menu opens a confirmation dialog. Confirming sends a removeUserTrace request with the current
 * userId, and on success the fragment is refreshed so the list shows the result.
 */
package cn.melvirio.tieniu.ui.fifth.activity;

import android.os.Bundle;
import android.view.View;

import cn.melvirio.aframework.dialog.DefaultHintDialog;
import cn.melvirio.aframework.listener.ConfirmHintDialogListener;
import cn.melvirio.aframework.okgo.OkGoSuccessListener;
import cn.melvirio.aframework.okgo.ZmOkGo;
import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.base.BaseActivity;
import cn.melvirio.tieniu.net.API;
import cn.melvirio.tieniu.ui.fifth.fragment.UserHistoryRecordFragment;
import cn.melvirio.tieniu.utils.FastClickUtil;

import java.util.Map;

/**
 * 我的足迹
 */
public class UserHistoryRecordActivity extends BaseActivity {

    private UserHistoryRecordFragment fragment;

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(mActivity)
                .setBackImage(R.drawable.back_black)
                .setTitle("我的足迹")
                .setMenuText("清空")
                .setMenuListener(new BaseTitlebar.OnClickMenuListener() {
                    @Override
                    public void onClickMenu(View view) {
                        // Taps for which isFastClick returns true are ignored, and no dialog is
                        // opened for them.
                        if (FastClickUtil.isFastClick()) return;
                        new DefaultHintDialog(mActivity).showHintDialog2("确定清空足迹？",
                                new ConfirmHintDialogListener() {
                                    @Override
                                    public void clickConfirmButton() {
                                        clearUserHistoryRecord();
                                    }
                                });
                    }
                }).create();
    }

    /**
     * Sets no layout of its own; the page is the fragment that initData places.
     */
    @Override
    public void initContent(Bundle savedInstanceState) {

    }

    @Override
    public void initData() {
        fragment = new UserHistoryRecordFragment();
        mFragmentManager.beginTransaction().replace(R.id.fl_fragment, fragment).commit();
    }

    private void clearUserHistoryRecord() {
        // The only parameter sent is the current user's id.
        Map<String, String> params = API.getParams("userId", API.getUserId());
        // The request is tagged with getRequestTag(), which ties it to this activity's request
        // tag.
        ZmOkGo.request(API.removeUserTrace, params).tag(getRequestTag())
                .execute(new OkGoSuccessListener(this, "清空足迹", "正在清空足迹...",
                        3, "清空足迹失败，请稍后再试！") {

                    @Override
                    public void onSuccessResponse(String response) {
                        // fragment is assigned in initData, and this check skips the refresh when
                        // it has not been assigned.
                        if (fragment != null) {
                            fragment.refresh();
                        }
                    }
                });
    }
}
