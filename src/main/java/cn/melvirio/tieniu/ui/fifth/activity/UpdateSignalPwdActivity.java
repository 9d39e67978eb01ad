/*
 * Drives a gesture-password screen whose mode comes from the intent's "type": set, modify, forgot,
 * close, open or verify. The gesture view reports a finished pattern as a list of point indices,
 * which `getPwd` joins into a string. The first drawing goes to `pwd1`; close, open and verify
 * submit it at once, while set, modify and forgot wait for a second drawing in `pwd2`. Presenter
 * success callbacks chain together: set, modify and forgot store the pattern and then mark
 * gestures enabled before finishing with a result. Close marks gestures disabled, and verify opens
 * the main screen.
 */
package cn.melvirio.tieniu.ui.fifth.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.SpUtils;
import cn.melvirio.tieniu.MainActivity;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.base.BaseActivity;
import cn.melvirio.tieniu.presenter.UpdateSignalPwdPresenter;
import cn.melvirio.tieniu.utils.FastClickUtil;
import cn.melvirio.tieniu.view.UpdateSignalPwdView;
import cn.melvirio.tieniu.widget.GestureView;

import java.util.List;

public class UpdateSignalPwdActivity extends BaseActivity<UpdateSignalPwdPresenter> implements UpdateSignalPwdView {

    /**
     * 0:设置手势密码,1:修改手势密码,2:忘记手势密码,3:关闭手势密码,4:开启手势密码,5:验证手势密码
     */
    private int type;
    /**
     * Extra from the caller, used only by forgot mode when calling `findSignalPwd`.
     */
    private String code;
    private GestureView gv_pwd;
    private TextView tv_title, tv_forget_pwd;

    /**
     * An empty `pwd1` means the next finished drawing is the first one; `resetSignalPwd` empties
     * both fields.
     */
    private String pwd1, pwd2;

    @Override
    public void initIntent(Intent intent) {
        // A missing extra gives mode 0, which is set.
        type = intent.getIntExtra("type", 0);
        code = intent.getStringExtra("code");
    }

    @Override
    public BaseTitlebar initTitlebar() {
        DefaultTitlebar.Builder builder = new DefaultTitlebar.Builder(this);
        // In verify mode the back image is `back_empty` and the back listener does nothing.
        // Together with `enableSliding` returning false, the user cannot leave through the title
        // bar or by swiping.
        builder.setBackImage(type == 5 ? R.drawable.back_empty : R.drawable.back_black);
        builder.setBackListener(new BaseTitlebar.OnClickBackListener() {
            @Override
            public void onClickBack(View v) {
                if (type != 5) {
                    finish();
                }
            }
        });
        switch (type) {
            case 5:
                builder.setTitle("验证手势密码");
                break;
            case 4:
                builder.setTitle("开启手势密码");
                break;
            case 3:
                builder.setTitle("关闭手势密码");
                break;
            case 2:
                builder.setTitle("忘记手势密码");
                break;
            case 1:
                builder.setTitle("修改手势密码");
                break;
            case 0:
                builder.setTitle("设置手势密码");
                break;
        }
        return builder.create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_update_signal_pwd);
    }

    @Override
    public void initView() {
        super.initView();
        gv_pwd = (GestureView) findViewById(R.id.gv_pwd);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_forget_pwd = (TextView) findViewById(R.id.tv_forget_pwd);
        // Runs after the `findViewById` calls, because it writes to `tv_title`, `tv_forget_pwd`
        // and `gv_pwd`.
        resetSignalPwd();
        tv_forget_pwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FastClickUtil.isFastClick()) return;
                // Request code 1 is the one `onActivityResult` checks for.
                startActivityForResult(new Intent(mActivity, ForgetSignalPwdActivity.class), 1);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only in modify mode is a successful forgot-screen result passed on to this screen's
        // caller and the screen closed; other modes stay open.
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            if (type == 1) {
                setResult(resultCode, data);
                finish();
            }
        }
    }

    @Override
    public UpdateSignalPwdPresenter initPresenter() {
        return new UpdateSignalPwdPresenter();
    }

    @Override
    public void onAttachView() {
        mPresenter.onAttach(this);
    }

    @Override
    public void initData() {
        gv_pwd.setListener(new GestureView.GestureListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onDraw(int index) {
            }

            @Override
            public void onFinish(List<Integer> result) {
                if (TextUtils.isEmpty(pwd1)) {
                    pwd1 = getPwd(result);
                    if (type == 3) {
                        mPresenter.closeSignalPwd(pwd1);
                    } else if (type == 4) {
                        mPresenter.openSignalPwd(pwd1);
                    } else if (type == 5) {
                        mPresenter.checkSignalPwd(pwd1);
                    } else {
                        // Set, modify and forgot move to the second drawing. Set and forgot ask
                        // for confirmation, while modify's first drawing is the old pattern and
                        // the second the new one.
                        switch (type) {
                            case 0:
                            case 2:
                                tv_title.setText("确认手势密码");
                                break;
                            case 1:
                                tv_title.setText("请绘制新密码");
                                break;
                        }
                        gv_pwd.reset();
                    }
                } else {
                    pwd2 = getPwd(result);
                    // Modify sends the old and new patterns without comparing them; set and forgot
                    // require two identical drawings.
                    if (type == 1) {
                        mPresenter.updateSignalPwd(pwd1, pwd2);
                    } else if (TextUtils.equals(pwd1, pwd2)) {
                        switch (type) {
                            case 2:
                                mPresenter.findSignalPwd(code, pwd1);
                                break;
                            case 0:
                                mPresenter.setSignalPwd(pwd1);
                                break;
                        }
                    } else {
                        // `pwd1` is kept after a mismatch, so the next drawing is compared again
                        // against the same first pattern.
                        AtyUtils.showShort(mActivity, "两次绘制的密码不一致", false);
                        gv_pwd.reset();
                    }
                }
            }

            @Override
            public void onError() {
                AtyUtils.showShort(mActivity, "绘制手势密码，最少4个点", false);
            }
        });
    }

    /**
     * 把绘制的点序号依次拼成密码字符串
     */
    private String getPwd(List<Integer> result) {
        // For example, points [1, 5, 9, 6] give "1596"; a null or empty list gives "", which
        // leaves the flow in the first-drawing stage.
        String str = "";
        if (result != null && result.size() > 0) {
            for (int i = 0; i < result.size(); i++) {
                str += String.valueOf(result.get(i));
            }
        }
        return str;
    }

    @Override
    public void resetSignalPwd() {
        pwd1 = "";
        pwd2 = "";
        // Modify, close and open prompt for the original pattern and show the forget link. Set and
        // forgot hide the link with INVISIBLE, which keeps its layout space.
        switch (type) {
            case 1:
            case 3:
            case 4:
                tv_title.setText("请绘制原密码");
                tv_forget_pwd.setVisibility(View.VISIBLE);
                break;
            case 0:
            case 2:
                tv_title.setText("请绘制手势密码，最少4个点");
                tv_forget_pwd.setVisibility(View.INVISIBLE);
                break;
            case 5:
                tv_title.setText("请绘制手势密码");
                tv_forget_pwd.setVisibility(View.VISIBLE);
                break;
        }
        gv_pwd.reset();
    }

    @Override
    public void setSignalPwdSuccess(String pwd) {
        // Set success goes through `updateSignalPwdSuccess` and `findSignalPwdSuccess`, so all
        // three share one ending.
        updateSignalPwdSuccess(pwd);
    }

    @Override
    public void updateSignalPwdSuccess(String pwd) {
        findSignalPwdSuccess(pwd);
    }

    @Override
    public void findSignalPwdSuccess(String pwd) {
        // Saves the new pattern, then continues into `openSignalPwdSuccess`, so setting, modifying
        // or recovering a pattern always leaves gestures marked enabled with "1".
        SpUtils.putData(mActivity, "user_hand_pwd", pwd);
        openSignalPwdSuccess(pwd);
    }

    @Override
    public void closeSignalPwdSuccess(String pwd) {
        SpUtils.putData(mActivity, "user_hand_pwd_open", "0");
        // The caller gets the drawn pattern under "pwd" and RESULT_OK.
        setResult(RESULT_OK, new Intent().putExtra("pwd", pwd));
        finish();
    }

    @Override
    public void openSignalPwdSuccess(String pwd) {
        SpUtils.putData(mActivity, "user_hand_pwd_open", "1");
        setResult(RESULT_OK, new Intent().putExtra("pwd", pwd));
        finish();
    }

    @Override
    public void checkSignalPwdSuccess(String pwd) {
        startActivity(new Intent(mActivity, MainActivity.class));
        // Passing 0, 0 opens the main screen with no transition animation before this screen
        // closes.
        overridePendingTransition(0, 0);
        finish();
    }

    @Override
    public boolean enableSliding() {
        return type != 5;
    }
}
