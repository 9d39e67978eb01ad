/*
 * Lets the user pick a time range and reports it to an OnDatePickerListener as start and end
 * strings in "yyyy-MM-dd HH:mm:ss" form. The range comes either from preset radio buttons (all,
 * today, yesterday, recent week) or from a custom range picked in DatePickerActivity. Presets are
 * resolved in onCheckedChanged. The custom path launches the picker from the Activity or Fragment
 * the host set, and the host must forward its onActivityResult here for the result to apply.
 * dateStart and dateEnd hold whichever range was chosen last; when both are empty, no bounds
 * apply.
 */
package cn.melvirio.tieniu.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.ui.fifth.activity.DatePickerActivity;
import cn.melvirio.tieniu.utils.FastClickUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DatePickerView extends FrameLayout implements CompoundButton.OnCheckedChangeListener {

    /**
     * Request code used both to launch the picker and to match its result in onActivityResult.
     */
    public static final int CHOOSE_TIME_CODE = 0x42;

    private RadioGroup rg_time;
    private RadioButton btn_time_all;
    private RadioButton btn_time_today;
    private RadioButton btn_time_yesterday;
    private RadioButton btn_time_week;
    private TextView tv_time_custom;
    private SimpleDateFormat dateFormat;

    /**
     * Appended to a yyyy-MM-dd day so that the range covers the whole day: a day D gives "D
     * 00:00:00" through "D 23:59:59".
     */
    private String dateFormatStart = " 00:00:00";
    private String dateFormatEnd = " 23:59:59";

    private String dateStart = "";// yyyy-MM-dd HH:mm:ss
    private String dateEnd = "";// yyyy-MM-dd HH:mm:ss

    private Activity activity;
    private Fragment fragment;

    public DatePickerView(@NonNull Context context) {
        this(context, null);
    }

    public DatePickerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Day-only pattern; the time part always comes from dateFormatStart or dateFormatEnd.
        dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        View view = View.inflate(context, R.layout.layout_date_picker_view, this);
        rg_time = view.findViewById(R.id.rg_time);
        btn_time_all = view.findViewById(R.id.btn_time_all);
        btn_time_today = view.findViewById(R.id.btn_time_today);
        btn_time_yesterday = view.findViewById(R.id.btn_time_yesterday);
        btn_time_week = view.findViewById(R.id.btn_time_week);
        tv_time_custom = view.findViewById(R.id.tv_time_custom);

        // "All" is checked before the listeners are attached, so this initial state fires no
        // callback.
        btn_time_all.setChecked(true);
        btn_time_all.setOnCheckedChangeListener(this);
        btn_time_today.setOnCheckedChangeListener(this);
        btn_time_yesterday.setOnCheckedChangeListener(this);
        btn_time_week.setOnCheckedChangeListener(this);

        tv_time_custom.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skips the launch when FastClickUtil reports a fast click, so repeated taps do
                // not stack pickers.
                if (!FastClickUtil.isFastClick()) {
                    chooseDate();
                }
            }
        });
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Unchecking a button also calls this method; only the newly checked button acts, so each
        // switch is reported once.
        if (isChecked) {
            switch (buttonView.getId()) {
                case R.id.btn_time_all:
                    dateStart = "";
                    dateEnd = "";
                    break;
                case R.id.btn_time_today:
                    dateStart = dateFormat.format(new Date()) + dateFormatStart;
                    dateEnd = dateFormat.format(new Date()) + dateFormatEnd;
                    break;
                case R.id.btn_time_week:
                    // The week runs from the start of the day AtyUtils.getDateBefore returns for 7
                    // to the end of today.
                    dateStart = dateFormat.format(AtyUtils.getDateBefore(new Date(), 7)) + dateFormatStart;
                    dateEnd = dateFormat.format(new Date()) + dateFormatEnd;
                    break;
                case R.id.btn_time_yesterday:
                    dateStart = dateFormat.format(AtyUtils.getDateBefore(new Date(), 1)) + dateFormatStart;
                    dateEnd = dateFormat.format(AtyUtils.getDateBefore(new Date(), 1)) + dateFormatEnd;
                    break;
            }
            // A preset replaces any custom range, so the custom label is cleared.
            tv_time_custom.setText(null);
            if (onDatePickerListener != null) {
                onDatePickerListener.onDatePicker(dateStart, dateEnd);
            }
        }
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    private void chooseDate() {
        // Launches from whichever host was set; if neither is set, nothing opens.
        if (activity != null) {
            activity.startActivityForResult(new Intent(getContext(), DatePickerActivity.class), CHOOSE_TIME_CODE);
        }
        if (fragment != null) {
            fragment.startActivityForResult(new Intent(getContext(), DatePickerActivity.class), CHOOSE_TIME_CODE);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes, a cancelled picker and missing data are ignored, and the current
        // range is kept.
        if (requestCode == CHOOSE_TIME_CODE && resultCode == Activity.RESULT_OK && data != null) {
            String start = data.getStringExtra("start");
            String end = data.getStringExtra("end");
            dateStart = start + dateFormatStart;
            dateEnd = end + dateFormatEnd;
            // The label shows both dates as MM/dd joined by a dash, converted from the yyyy-MM-dd
            // extras.
            tv_time_custom.setText(AtyUtils.getFormatData(start, "MM/dd", "yyyy-MM-dd") + "-" +
                    AtyUtils.getFormatData(end, "MM/dd", "yyyy-MM-dd"));
            // clearCheck unchecks the preset; the resulting onCheckedChanged call has isChecked
            // false and is ignored, so the custom range just stored is not overwritten.
            rg_time.clearCheck();
            if (onDatePickerListener != null) {
                onDatePickerListener.onDatePicker(dateStart, dateEnd);
            }
        }
    }

    /**
     * Optional; both reporting paths skip the call when it is null.
     */
    private OnDatePickerListener onDatePickerListener;

    public void setOnDatePickerListener(OnDatePickerListener onDatePickerListener) {
        this.onDatePickerListener = onDatePickerListener;
    }

    public interface OnDatePickerListener {
        void onDatePicker(String dateStart, String dateEnd);
    }
}
