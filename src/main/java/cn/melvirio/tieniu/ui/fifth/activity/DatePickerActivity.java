/*
 * Lets the user pick a start date and then an end date, and returns them as the "start" and "end"
 * extras with RESULT_OK. Each date has its own lazily created DatePickerDialog, and each answers
 * onCallback with its own id, 1 or 2. Picking a start date clears any end date and opens the end
 * picker at once. The end picker's range is rebuilt from dateStart every time it opens, so the end
 * date stays after the start date and no later than today.
 */
package cn.melvirio.tieniu.ui.fifth.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.melvirio.aframework.dialog.DatePickerDialog;
import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.base.BaseActivity;
import cn.melvirio.tieniu.utils.FastClickUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 选择时间范围页面
 */
public class DatePickerActivity extends BaseActivity implements View.OnClickListener, OnCallbackListener {

    private String dateStart;
    private String dateEnd;
    private TextView tv_date_start;
    private TextView tv_date_end;
    private DatePickerDialog dialogDateStart;
    private DatePickerDialog dialogDateEnd;
    /**
     * Used to compare dateStart with today and to parse it for the end range. This assumes the
     * dialog reports dates in this yyyy-MM-dd shape.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private TextView tv_confirm;

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(mActivity)
                .setBackImage(R.drawable.back_black)
                .setTitle("选择时间").create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_date_picker);
    }

    @Override
    public void initView() {
        super.initView();
        tv_date_start = (TextView) findViewById(R.id.tv_date_start);
        tv_date_end = (TextView) findViewById(R.id.tv_date_end);
        tv_confirm = (TextView) findViewById(R.id.tv_confirm);
    }

    @Override
    public void initData() {
        tv_date_start.setOnClickListener(this);
        tv_date_end.setOnClickListener(this);
        tv_confirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (FastClickUtil.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.tv_date_start:
                // 开始时间
                if (dialogDateStart == null) {
                    // The third argument is the id passed back to onCallback; 1 marks the start
                    // date.
                    dialogDateStart = new DatePickerDialog(mActivity, this, 1);
                    dialogDateStart.setCanShowPreciseTime(false);
                    Calendar calendar = Calendar.getInstance();
                    // Built once: the range runs from 50 * 365 days before now up to now.
                    dialogDateStart.initData(AtyUtils.getDateBefore(calendar.getTime(), 50 * 365).getTime(),
                            new Date().getTime());
                }
                // The first opening starts at the current time; later openings start at the chosen
                // date.
                if (TextUtils.isEmpty(dateStart)) {
                    dialogDateStart.showDatePickerDialog("开始时间", System.currentTimeMillis());
                } else {
                    dialogDateStart.showDatePickerDialog("开始时间", dateStart);
                }
                break;
            case R.id.tv_date_end:
                // 结束时间
                if (TextUtils.isEmpty(dateStart)) {
                    AtyUtils.showShort(mActivity, "请先选择开始时间", false);
                } else {
                    if (dialogDateEnd == null) {
                        dialogDateEnd = new DatePickerDialog(mActivity, this, 2);
                        dialogDateEnd.setCanShowPreciseTime(false);
                    }
                    try {
                        // If the start is today, the range collapses to today. Otherwise it begins
                        // the day after the start. Example: a start one day before today gives a
                        // range from today to now.
                        if (TextUtils.equals(dateStart, dateFormat.format(new Date()))) {
                            dialogDateEnd.initData(new Date().getTime(), new Date().getTime());
                        } else {
                            dialogDateEnd.initData(AtyUtils.getDateAfter(dateFormat.parse(dateStart), 1).getTime(),
                                    new Date().getTime());
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // With no end yet, the picker opens on the day after the start. If parsing
                    // fails, it doesn't open at all.
                    if (TextUtils.isEmpty(dateEnd)) {
                        try {
                            dialogDateEnd.showDatePickerDialog("结束时间",
                                    AtyUtils.getDateAfter(dateFormat.parse(dateStart), 1).getTime());
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    } else {
                        dialogDateEnd.showDatePickerDialog("结束时间", dateEnd);
                    }
                }
                break;
            case R.id.tv_confirm:
                // 确定
                if (TextUtils.isEmpty(dateStart)) {
                    AtyUtils.showShort(mActivity, "请选择开始时间", false);
                } else if (TextUtils.isEmpty(dateEnd)) {
                    AtyUtils.showShort(mActivity, "请选择结束时间", false);
                } else {
                    Intent data = new Intent();
                    data.putExtra("start", dateStart);
                    data.putExtra("end", dateEnd);
                    setResult(RESULT_OK, data);
                    finish();
                }
                break;
        }
    }

    @Override
    public void onCallback(int type, Object... obj) {
        switch (type) {
            case 1:
                // 开始时间
                dateStart = (String) obj[0];
                tv_date_start.setText(dateStart);
                // The end date is reset so it can never stay before a newly chosen start.
                dateEnd = "";
                tv_date_end.setText(dateEnd);
                // Opens the end picker right after the start is chosen. This goes through the same
                // isFastClick check as a tap.
                onClick(tv_date_end);
                break;
            case 2:
                // 结束时间
                dateEnd = (String) obj[0];
                tv_date_end.setText(dateEnd);
                break;
        }
    }

}
