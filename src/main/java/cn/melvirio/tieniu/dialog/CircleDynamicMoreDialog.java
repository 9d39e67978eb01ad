/*
 * Bottom action sheet for a circle post. One of two show methods decides which rows are visible
 * for the given post. A tap maps the row to a type code and passes it, with the stored post, to
 * the OnCircleDynamicMoreListener before the dialog closes. The cancel row is never hidden, and a
 * null post opens nothing.
 */
package cn.melvirio.tieniu.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melvirio.aframework.dialog.BaseDialog;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.bean.CircleDynamicList;
import cn.melvirio.tieniu.utils.FastClickUtil;

/**
 * 圈子动态-更多
 */
public class CircleDynamicMoreDialog extends BaseDialog {

    // 管理员操作
    private LinearLayout ll_admin;
    private TextView tv_top;// 置顶
    private TextView tv_excellent;// 精华

    // 用户操作
    private LinearLayout ll_user;
    private TextView tv_edit;// 编辑
    private TextView tv_delete;// 删除

    // 共用操作
    private TextView tv_illegality;// 举报违规
    private TextView tv_del;// 删除
    private TextView tv_cancel;// 取消

    // 数据
    private CircleDynamicList dataBean;

    public CircleDynamicMoreDialog(Context context) {
        super(context);
    }

    @Override
    public Dialog initDialog(Context context) {
        View view = View.inflate(context, R.layout.dialog_circle_dynamic_more, null);

        ll_admin = (LinearLayout) view.findViewById(R.id.ll_admin);
        tv_top = (TextView) view.findViewById(R.id.tv_top);
        tv_excellent = (TextView) view.findViewById(R.id.tv_excellent);

        ll_user = (LinearLayout) view.findViewById(R.id.ll_user);
        tv_edit = (TextView) view.findViewById(R.id.tv_edit);
        tv_delete = (TextView) view.findViewById(R.id.tv_delete);

        tv_illegality = (TextView) view.findViewById(R.id.tv_illegality);
        tv_del = (TextView) view.findViewById(R.id.tv_del);
        tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);

        tv_top.setOnClickListener(this);
        tv_excellent.setOnClickListener(this);
        tv_edit.setOnClickListener(this);
        tv_delete.setOnClickListener(this);
        tv_illegality.setOnClickListener(this);
        tv_del.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
        return initBottomInputMethodDialog(view, context);
    }

    /**
     * Hides the admin group, the user group and the report row, leaving only the plain delete row
     * (type 6) and cancel.
     */
    public void showDelCircleDynamicTalkDialog(CircleDynamicList dataBean) {
        this.dataBean = dataBean;
        if (this.dataBean != null) {
            ll_admin.setVisibility(View.GONE);
            ll_user.setVisibility(View.GONE);
            tv_illegality.setVisibility(View.GONE);
            tv_del.setVisibility(View.VISIBLE);
            showDialog();
        }
    }

    /**
     * quanzhuFlag "1" takes precedence over editFlag and shows the admin, user and report rows.
     * Otherwise editFlag "1" shows only the user rows, and any other post gets only the report
     * row. The flags are compared as exact text, so "true" or null count as not set.
     */
    public void showCircleDynamicMoreDialog(CircleDynamicList dataBean) {
        this.dataBean = dataBean;
        if (this.dataBean != null) {
            if (TextUtils.equals(dataBean.quanzhuFlag, "1")) {
                ll_admin.setVisibility(View.VISIBLE);
                ll_user.setVisibility(View.VISIBLE);
                tv_illegality.setVisibility(View.VISIBLE);
                tv_del.setVisibility(View.GONE);
            } else if (TextUtils.equals(dataBean.editFlag, "1")) {
                ll_admin.setVisibility(View.GONE);
                ll_user.setVisibility(View.VISIBLE);
                tv_illegality.setVisibility(View.GONE);
                tv_del.setVisibility(View.GONE);
            } else {
                ll_admin.setVisibility(View.GONE);
                ll_user.setVisibility(View.GONE);
                tv_illegality.setVisibility(View.VISIBLE);
                tv_del.setVisibility(View.GONE);
            }
            showDialog();
        }
    }

    @Override
    public void onClick(View v) {
        if (!FastClickUtil.isFastClick()) {
            // Cancel has no case and keeps type 0, so the listener is still called with 0 and the
            // post before the dialog closes; fast repeat taps do nothing at all.
            int type = 0;
            switch (v.getId()) {
                case R.id.tv_top:// 置顶
                    type = 1;
                    break;
                case R.id.tv_excellent:// 精华
                    type = 2;
                    break;
                case R.id.tv_edit:// 编辑
                    type = 3;
                    break;
                case R.id.tv_delete:// 删除
                    type = 4;
                    break;
                case R.id.tv_illegality:// 举报违规
                    type = 5;
                    break;
                case R.id.tv_del:// 删除
                    type = 6;
                    break;
            }
            if (onCircleDynamicMoreListener != null) {
                onCircleDynamicMoreListener.onCircleDynamicMore(type, dataBean);
            }
            dismissDialog();
        }
    }

    /**
     * This listener is separate from the base class's callback, which this dialog's constructor
     * does not pass; if it is not set, taps just close the dialog.
     */
    private OnCircleDynamicMoreListener onCircleDynamicMoreListener;

    public void setOnCircleDynamicMoreListener(OnCircleDynamicMoreListener onCircleDynamicMoreListener) {
        this.onCircleDynamicMoreListener = onCircleDynamicMoreListener;
    }

    /**
     * Type codes: 1 top, 2 featured, 3 edit, 4 delete in the user group, 5 report, 6 delete in the
     * delete-only view, 0 cancel.
     */
    public interface OnCircleDynamicMoreListener {
        void onCircleDynamicMore(int type, CircleDynamicList dataBean);
    }
}
