/*
 * Shows one label per requested permission and, on confirm, hands the list to the activity's
 * permission request, then calls onEnd once. showRequestPermissionsDialog stores the activity,
 * permissions and callback and resets isEnded, so each showing can end again. onClick reads those
 * stored fields, so it relies on a show having happened first. end is reached from both onGranted
 * and onDenied, and the isEnded flag limits onEnd to one run per showing.
 */
package cn.melvirio.tieniu.dialog;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.melvirio.aframework.activity.AfActivity;
import cn.melvirio.aframework.dialog.BaseDialog;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.utils.FastClickUtil;

import com.anthonycr.grant.PermissionsResultAction;

/**
 * Tells the user why the app asks for its start-up permissions, then asks for them. The app goes
 * on whatever the answer: onEnd runs after the system request is answered, granted or not.
 */
public class RequestPermissionsDialog extends BaseDialog {

    private TextView tv_permissions, tv_confirm;

    private AfActivity mActivity;
    private String[] permissions;
    private Runnable onEnd;

    public RequestPermissionsDialog(Context context) {
        super(context);
    }

    @Override
    public Dialog initDialog(Context context) {
        View view = View.inflate(context, R.layout.dialog_request_permissions, null);
        tv_permissions = (TextView) view.findViewById(R.id.tv_permissions);
        tv_confirm = (TextView) view.findViewById(R.id.tv_confirm);
        tv_confirm.setText("我知道了");
        tv_confirm.setOnClickListener(this);
        // The result is kept in the inherited dialog field so setCancelable below acts on the same
        // instance that is returned.
        dialog = initCenterToastDialog(view, context);
        // Only the button closes it, so the request is always made.
        dialog.setCancelable(false);
        return dialog;
    }

    public void showRequestPermissionsDialog(AfActivity activity, String[] permissions, Runnable onEnd) {
        this.mActivity = activity;
        this.permissions = permissions;
        this.onEnd = onEnd;
        // Reset here, not in end, so a dialog reused for a second request can call its new onEnd.
        this.isEnded = false;
        StringBuilder builder = new StringBuilder();
        for (String permission : permissions) {
            // A newline goes only between labels: for two permissions the text is
            // "label1\nlabel2", with no trailing break.
            if (builder.length() > 0) {
                builder.append("\n");
            }
            builder.append(getPermissionLabel(permission));
        }
        tv_permissions.setText(builder.toString());
        showDialog();
    }

    private String getPermissionLabel(String permission) {
        if (Manifest.permission.READ_PHONE_STATE.equals(permission)) {
            return "电话：用于本机号码一键登录";
        } else if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {
            return "存储：用于缓存音视频和保存图片";
        } else if (Manifest.permission.ACCESS_FINE_LOCATION.equals(permission)
                || Manifest.permission.ACCESS_COARSE_LOCATION.equals(permission)) {
            return "位置：用于发布动态时选择位置";
        } else if (Manifest.permission.CAMERA.equals(permission)) {
            return "相机：用于拍照上传图片";
        }
        // A permission without a label is shown as its raw permission string.
        return permission;
    }

    @Override
    public void onClick(View v) {
        if (FastClickUtil.isFastClick()) return;
        if (v.getId() == R.id.tv_confirm) {
            // The dialog closes before the system request is made.
            dismissDialog();
            mActivity.requestPermissions(permissions, new PermissionsResultAction() {
                @Override
                public void onGranted() {
                    end();
                }

                @Override
                public void onDenied(String permission) {
                    // onDenied takes a single permission, so it can be reached more than once; end
                    // ignores every call after the first.
                    end();
                }
            });
        }
    }

    /**
     * Set by end and cleared only by showRequestPermissionsDialog.
     */
    private boolean isEnded;

    /**
     * Runs onEnd once, however the request is answered.
     */
    private void end() {
        if (!isEnded) {
            isEnded = true;
            if (onEnd != null) {
                onEnd.run();
            }
        }
    }
}
