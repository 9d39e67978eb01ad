/*
 * Shows a bottom dialog that lists course catalog entries in a vertical RecyclerView. initDialog
 * builds the view once and wires the close text, and each call to showCourseGroupCatalogDialog
 * attaches a new adapter built from the given list before showing the dialog. Tapping an entry
 * either opens the course info screen or shows a "please buy the course" toast, and the dialog
 * then closes.
 */
package cn.melvirio.tieniu.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.melvirio.aframework.dialog.BaseDialog;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.adapter.CourseCatalogAdapter;
import cn.melvirio.tieniu.bean.CourseCatalog;
import cn.melvirio.tieniu.ui.first.activity.CourseInfoActivity;
import cn.melvirio.tieniu.utils.FastClickUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 组合课程目录
 */
public class CourseGroupCatalogDialog extends BaseDialog {

    /**
     * Replaced on every show. Item clicks look positions up here, so it must be the same list
     * object that was handed to the adapter.
     */
    private List<CourseCatalog> dataList;
    private RecyclerView rv_catalog;
    private TextView tv_close_dialog;

    public CourseGroupCatalogDialog(Context context) {
        super(context);
    }

    @Override
    public Dialog initDialog(Context context) {
        View view = View.inflate(context, R.layout.dialog_course_group_catalog, null);
        rv_catalog = (RecyclerView) view.findViewById(R.id.rv_catalog);
        rv_catalog.setLayoutManager(new LinearLayoutManager(context));
        tv_close_dialog = (TextView) view.findViewById(R.id.tv_close_dialog);
        tv_close_dialog.setOnClickListener(this);
        return initBottomInputMethodDialog(view, context);
    }

    @Override
    public void onClick(View v) {
        // The close text is the only view registered with this listener, so any click here closes
        // the dialog.
        dismissDialog();
    }

    public void showCourseGroupCatalogDialog(List<CourseCatalog> dataList, boolean isIntegral) {
        this.dataList = dataList;
        // A null argument becomes an empty list, so neither the adapter nor the click lookup ever
        // sees null.
        if (this.dataList == null) {
            this.dataList = new ArrayList<>();
        }
        CourseCatalogAdapter adapter = new CourseCatalogAdapter(0, this.dataList, isIntegral);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Taps for which FastClickUtil.isFastClick() is true are ignored entirely, and the
                // dialog stays open.
                if (!FastClickUtil.isFastClick()) {
                    CourseCatalog data = CourseGroupCatalogDialog.this.dataList.get(position);
                    if (data.canGoDetails) {
                        // courseFlag is mapped before the call: 0 passes 3, 1 passes 2, and any
                        // other value passes 1. For example, courseFlag 7 passes 1.
                        CourseInfoActivity.startCourseInfo(context, data.id, 1, data.courseFlag == 0 ? 3 : (data.courseFlag == 1 ? 2 : 1), isIntegral, false);
                    } else {
                        AtyUtils.showShort(context, "请购买课程", false);
                    }
                    // Runs on both branches, so the dialog closes even when only the toast was
                    // shown.
                    dismissDialog();
                }
            }
        });
        rv_catalog.setAdapter(adapter);
        showDialog();
    }

}
