/*
 * Stacks a DatePicker above a RadioGroup of day periods, which stays hidden until
 * setShowTimePickerBoard(true). Each date change in the picker reaches one listener as a Calendar
 * at the start of the chosen day, built by getCurrentDate. Each period is a radio button whose
 * view id is its list index plus one; setCurrentPeriod and getCurrentPeriod convert between those
 * ids and the list. setPeriods must be called before either of them can find a period.
 */
package com.taobao.android.purchase.kit.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.Calendar;
import java.util.List;

/**
 * The date panel's board: a date picker and, when asked for, the periods of the day to choose
 * one from.
 */
public class DatePickerBoard extends LinearLayout {

    public interface OnDateChangedListener {
        void onDateChanged(Calendar dateCalendar);
    }

    private final DatePicker datePicker;
    private final RadioGroup periodGroup;
    /**
     * Holds at most one listener; setting null stops the notifications.
     */
    private OnDateChangedListener dateChangedListener;
    private List<String> periods;

    public DatePickerBoard(Context context) {
        this(context, null);
    }

    public DatePickerBoard(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        datePicker = new DatePicker(context);
        periodGroup = new RadioGroup(context);
        periodGroup.setVisibility(GONE);
        addView(datePicker);
        addView(periodGroup);
        Calendar today = Calendar.getInstance();
        // The picker starts on today's date. Its callback only forwards to dateChangedListener, so
        // date changes made before setDateChangedListener are not reported.
        datePicker.init(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH),
                new DatePicker.OnDateChangedListener() {
                    @Override
                    public void onDateChanged(DatePicker view, int year, int month, int day) {
                        if (dateChangedListener != null) {
                            Calendar date = Calendar.getInstance();
                            // The Calendar is rebuilt from getCurrentDate rather than the
                            // callback's year, month and day, so its time of day is midnight.
                            date.setTimeInMillis(getCurrentDate());
                            dateChangedListener.onDateChanged(date);
                        }
                    }
                });
    }

    public void setDateChangedListener(OnDateChangedListener listener) {
        dateChangedListener = listener;
    }

    public void setMinDate(long millis) {
        datePicker.setMinDate(millis);
    }

    public void setMaxDate(long millis) {
        datePicker.setMaxDate(millis);
    }

    public void setCurrentDate(long millis) {
        Calendar date = Calendar.getInstance();
        date.setTimeInMillis(millis);
        // Only the year, month and day of millis reach the picker; the time of day is dropped.
        datePicker.updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
    }

    /** The chosen day at midnight. */
    public long getCurrentDate() {
        Calendar date = Calendar.getInstance();
        // clear() resets every field, hour and milliseconds included, before the date is set. The
        // result is midnight of the chosen day in the default time zone, not the current time on
        // that day.
        date.clear();
        date.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
        return date.getTimeInMillis();
    }

    public void setPeriods(List<String> periods) {
        this.periods = periods;
        periodGroup.removeAllViews();
        // periods must not be null. An empty list leaves the group with no buttons.
        for (int i = 0; i < periods.size(); i++) {
            RadioButton button = new RadioButton(getContext());
            // Ids start at 1, so the third period gets id 3, and getCurrentPeriod recovers index 2
            // as id minus 1.
            button.setId(i + 1);
            button.setText(periods.get(i));
            periodGroup.addView(button);
        }
    }

    public void setCurrentPeriod(String period) {
        // A period missing from the list, or no list at all, leaves the current check as it was.
        int index = periods == null ? -1 : periods.indexOf(period);
        if (index >= 0) {
            periodGroup.check(index + 1);
        }
    }

    /** The chosen period, or null. */
    public String getCurrentPeriod() {
        int id = periodGroup.getCheckedRadioButtonId();
        // An unchecked group reports -1, which gives null here, as does having no periods.
        return id <= 0 || periods == null ? null : periods.get(id - 1);
    }

    public void setShowTimePickerBoard(boolean show) {
        periodGroup.setVisibility(show ? VISIBLE : GONE);
    }
}
