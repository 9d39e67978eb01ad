/*
 * Lets the user pick a date between two bounds and reports it as text. The base constructor calls
 * initDialog, which wires all three wheels to onValueChange; each change edits the shared Calendar
 * selected, clamp pulls it back between start and end, and updateWheels narrows every wheel to the
 * values still allowed. initData must come before showDatePickerDialog, which clamps against the
 * bounds set at that moment.
 */
package cn.melvirio.aframework.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import cn.melvirio.aframework.R;
import cn.melvirio.aframework.listener.OnCallbackListener;

/**
 * A bottom dialog with year, month and day wheels (R.id.mWheelView1..3) kept inside the range
 * given to {@link #initData(long, long)}. Confirm reports onCallback(type, "yyyy-MM-dd"), or
 * "yyyy-MM-dd HH:mm" (the time of day it opened with) when precise time is on.
 */
public class DatePickerDialog extends BaseDialog implements NumberPicker.OnValueChangeListener {

    private static final String DATE = "yyyy-MM-dd";
    private static final String DATE_TIME = "yyyy-MM-dd HH:mm";

    private final int type;
    private boolean canShowPreciseTime;

    /**
     * These fields must keep no initializer: initDialog assigns them while the super constructor
     * runs, and an initializer would run afterwards and overwrite them with null.
     */
    private TextView tv_title;
    private NumberPicker mWheelView1, mWheelView2, mWheelView3;

    private Calendar start, end, selected;

    public DatePickerDialog(Context context, OnCallbackListener onCallbackListener, int type) {
        super(context, onCallbackListener);
        this.type = type;
        start = Calendar.getInstance();
        start.set(1900, Calendar.JANUARY, 1, 0, 0, 0);
        end = Calendar.getInstance();
        end.set(2100, Calendar.DECEMBER, 31, 23, 59, 59);
        selected = Calendar.getInstance();
    }

    @Override
    public Dialog initDialog(Context context) {
        View view = View.inflate(context, R.layout.af_dialog_date_picker, null);
        tv_title = (TextView) view.findViewById(R.id.af_tv_wheel_title);
        view.findViewById(R.id.af_tv_wheel_cancel).setOnClickListener(this);
        view.findViewById(R.id.af_tv_wheel_confirm).setOnClickListener(this);
        mWheelView1 = (NumberPicker) view.findViewById(R.id.mWheelView1);
        mWheelView2 = (NumberPicker) view.findViewById(R.id.mWheelView2);
        mWheelView3 = (NumberPicker) view.findViewById(R.id.mWheelView3);
        mWheelView1.setWrapSelectorWheel(false);
        mWheelView1.setOnValueChangedListener(this);
        mWheelView2.setOnValueChangedListener(this);
        mWheelView3.setOnValueChangedListener(this);
        return initBottomInputMethodDialog(view, context);
    }

    /** true: results carry hours and minutes too ("yyyy-MM-dd HH:mm"). Off by default. */
    public void setCanShowPreciseTime(boolean canShowPreciseTime) {
        this.canShowPreciseTime = canShowPreciseTime;
    }

    /** The selectable range, in milliseconds. */
    public void initData(long startTime, long endTime) {
        // Min and max let the bounds be given in either order.
        start.setTimeInMillis(Math.min(startTime, endTime));
        end.setTimeInMillis(Math.max(startTime, endTime));
    }

    public void showDatePickerDialog(String title, long time) {
        tv_title.setText(title);
        selected.setTimeInMillis(time);
        // Clamping first matters, because setRange gives each wheel selected's value, which must
        // lie inside the range built from start and end.
        clamp();
        updateWheels();
        showDialog();
    }

    /** Opens on the given date (the result's format); an empty or unreadable one opens on now. */
    public void showDatePickerDialog(String title, String time) {
        // Parsing uses the result's pattern, so with precise time on, a date-only string fails and
        // opens on now; with it off, the leading date of a longer string is read.
        long millis = TextUtils.isEmpty(time) ? 0 : str2Long(time, canShowPreciseTime);
        showDatePickerDialog(title, millis == 0 ? System.currentTimeMillis() : millis);
    }

    /** Reads "yyyy-MM-dd HH:mm" (precise) or "yyyy-MM-dd"; 0 when it can't be read. */
    public static long str2Long(String time, boolean showPreciseTime) {
        try {
            return new SimpleDateFormat(showPreciseTime ? DATE_TIME : DATE, Locale.getDefault()).parse(time).getTime();
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        if (picker == mWheelView1) {
            // The day goes to 1 before the year or month changes, so the lenient Calendar cannot
            // spill into the next month; e.g. day 31 with the month wheel moved to 2 in a leap
            // year gives day 1, then min(31, 29) = 29.
            selected.set(Calendar.DAY_OF_MONTH, 1);
            selected.set(Calendar.YEAR, newVal);
        } else if (picker == mWheelView2) {
            selected.set(Calendar.DAY_OF_MONTH, 1);
            selected.set(Calendar.MONTH, newVal - 1);
        }
        // Keeps the chosen day where the new month has it, else its last day.
        int day = mWheelView3.getValue();
        selected.set(Calendar.DAY_OF_MONTH, Math.min(day, selected.getActualMaximum(Calendar.DAY_OF_MONTH)));
        clamp();
        updateWheels();
    }

    private void clamp() {
        // A date outside the bounds becomes the bound itself, time of day included, so a precise
        // result then shows that bound's hours and minutes.
        if (selected.before(start)) {
            selected.setTimeInMillis(start.getTimeInMillis());
        } else if (selected.after(end)) {
            selected.setTimeInMillis(end.getTimeInMillis());
        }
    }

    private void updateWheels() {
        int year = selected.get(Calendar.YEAR);
        // The wheel shows months 1..12 while Calendar counts 0..11, hence this +1 and the -1 in
        // onValueChange.
        int month = selected.get(Calendar.MONTH) + 1;
        // Months and days are narrowed only in a boundary year or month: with start on day 15 of
        // month 3 and selected in month 5 of that year, months run 3..12 and days 1..31.
        boolean startYear = year == start.get(Calendar.YEAR);
        boolean endYear = year == end.get(Calendar.YEAR);
        boolean startMonth = startYear && month == start.get(Calendar.MONTH) + 1;
        boolean endMonth = endYear && month == end.get(Calendar.MONTH) + 1;
        setRange(mWheelView1, start.get(Calendar.YEAR), end.get(Calendar.YEAR), year);
        setRange(mWheelView2, startYear ? start.get(Calendar.MONTH) + 1 : 1,
                endYear ? end.get(Calendar.MONTH) + 1 : 12, month);
        setRange(mWheelView3, startMonth ? start.get(Calendar.DAY_OF_MONTH) : 1,
                endMonth ? end.get(Calendar.DAY_OF_MONTH) : selected.getActualMaximum(Calendar.DAY_OF_MONTH),
                selected.get(Calendar.DAY_OF_MONTH));
    }

    private static void setRange(NumberPicker picker, int min, int max, int value) {
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setValue(value);
    }

    @Override
    public void onClick(View v) {
        // Either button closes the dialog; only confirm reports, and then only with a listener.
        // Cancel leaves selected changed, and the next showDatePickerDialog overwrites it.
        dismissDialog();
        if (v.getId() == R.id.af_tv_wheel_confirm && onCallbackListener != null) {
            String result = new SimpleDateFormat(canShowPreciseTime ? DATE_TIME : DATE, Locale.getDefault())
                    .format(selected.getTime());
            onCallbackListener.onCallback(type, result);
        }
    }
}
