/*
 * Date picker panel: fillData pushes the range, the starting date and the time-board mode into a
 * DatePickerBoard, which reports each change back through onDateChanged. That callback checks the
 * date against the stored begin and end Calendars, then optionally asks an external
 * OnDateChangedListener for a verdict, and sets the OK button and the alert text to match.
 * confirm() reads the final date and period from the board and passes them to the
 * OnDateSelectedListener.
 */
package com.taobao.android.purchase.kit.view.panel;

import android.app.Activity;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import com.taobao.android.purchase.kit.R;
import com.taobao.android.purchase.kit.view.widget.DatePickerBoard;
import com.taobao.wireless.trade.mbuy.sdk.co.misc.DatePickerBase;
import com.taobao.wireless.trade.mbuy.sdk.co.misc.DatePickerMode;

import java.util.Calendar;
import java.util.List;

public class DatePickerPanel extends PopupPanel<DatePickerBase> implements DatePickerBoard.OnDateChangedListener {

    private DatePickerBoard datePickerBoard;

    private TextView tvAlert;

    private TextView tvOK;

    private Calendar beginDate;

    private Calendar endDate;

    public DatePickerPanel(Activity activity) {
        super(activity);
    }

    @Override
    public View inflate() {
        View containView = View.inflate(activity, R.layout.purchase_panel_date_picker, null);
        datePickerBoard = (DatePickerBoard) containView.findViewById(R.id.ll_date_picker_board);
        tvAlert = (TextView) containView.findViewById(R.id.tv_alert);
        tvOK = (TextView) containView.findViewById(R.id.tv_OK);
        // Registered at inflate time, so every change made on the board is checked in
        // onDateChanged.
        datePickerBoard.setDateChangedListener(this);
        return containView;
    }

    @Override
    public void fillData(DatePickerBase data) {
        DatePickerMode mode = data.getDatePickerMode();
        long currentDate = data.getSelectedDate();
        long beginDate = data.getBeginDate();
        // -1 means no date is selected yet, so the picker opens at the start of the range.
        currentDate = currentDate == -1 ? beginDate : currentDate;
        long endDate = data.getEndDate();
        String title = data.getTitle();
        /**
         * 设置标题(如:送达时间，提货时间)
         */
        setTitle(title);
        /**
         * 设置日期范围和当前日期
         */
        setBeginDate(beginDate);
        setEndDate(endDate);
        // onDateChanged compares against beginDate and endDate, so both setters must have run
        // before the board reports any change.
        setCurrentDate(currentDate);
        // The time board is shown only for DATE_AND_TIME; every other mode passes false.
        setShowTimePickerBoard(mode == DatePickerMode.DATE_AND_TIME);
    }

    @Override
    public void confirm() {
        // Without a listener the selection is dropped without notice.
        if (onDateSelectedListener == null) {
            return;
        }
        long currentDate = datePickerBoard.getCurrentDate();
        String currentPeriod = datePickerBoard.getCurrentPeriod();
        onDateSelectedListener.onDateSelected(currentDate, currentPeriod);
    }

    @Override
    public void onDateChanged(Calendar dateCalendar) {
        if (dateCalendar.compareTo(beginDate) < 0) {
            // Calendar months are zero-based, hence the +1: a begin date in March has MONTH 2 and
            // reads as 3月.
            tvAlert.setText("选择日期不能早于" + beginDate.get(Calendar.YEAR) + "年" +
                    (beginDate.get(Calendar.MONTH) + 1) +
                    "月" + beginDate.get(Calendar.DAY_OF_MONTH) + "日");
            // An out-of-range date disables OK. Below, the listener's verdict, or its absence,
            // re-enables it in this method.
            tvOK.setEnabled(false);
            return;
        } else if (dateCalendar.compareTo(endDate) > 0) {
            tvAlert.setText("选择日期不能晚于" + endDate.get(Calendar.YEAR) + "年" +
                    (endDate.get(Calendar.MONTH) + 1) +
                    "月" + endDate.get(Calendar.DAY_OF_MONTH) + "日");
            tvOK.setEnabled(false);
            return;
        }

        if (onDateChangedListener != null) {
            // Only a date inside the range reaches the listener; its first value enables or
            // disables OK and its second becomes the alert.
            Pair<Boolean, String> onDateChangedPair = onDateChangedListener.onDateChanged(dateCalendar.getTimeInMillis());
            tvOK.setEnabled(onDateChangedPair.first);
            // A null message is shown as a single space rather than as empty text.
            tvAlert.setText(onDateChangedPair.second == null ? " " : onDateChangedPair.second);
        } else {
            // With no listener, every in-range date is accepted and the alert is cleared.
            tvOK.setEnabled(true);
            tvAlert.setText("");
        }
    }

    public interface OnDateSelectedListener {

        public void onDateSelected(long selectedDateMills, String selectedPeriod);
    }

    public interface OnDateChangedListener {

        public Pair<Boolean, String> onDateChanged(long selectedDateMills);
    }

    private OnDateSelectedListener onDateSelectedListener;

    private OnDateChangedListener onDateChangedListener;

    public void setOnDateSelectedListener(OnDateSelectedListener onDateSelectedListener) {
        this.onDateSelectedListener = onDateSelectedListener;
    }

    public void setOnDateChangedListener(OnDateChangedListener onDateChangedListener) {
        this.onDateChangedListener = onDateChangedListener;
    }

    public void setBeginDate(long beginDateMillis) {
        datePickerBoard.setMinDate(beginDateMillis);
        // Kept as a Calendar so onDateChanged can compare it and read its year, month and day.
        beginDate = Calendar.getInstance();
        beginDate.setTimeInMillis(beginDateMillis);
    }

    public void setEndDate(long endDateMillis) {
        datePickerBoard.setMaxDate(endDateMillis);
        endDate = Calendar.getInstance();
        endDate.setTimeInMillis(endDateMillis);
    }

    public void setCurrentDate(long currentDateMills) {
        datePickerBoard.setCurrentDate(currentDateMills);
    }

    public void setPeriods(List<String> periods) {
        datePickerBoard.setPeriods(periods);
    }

    public void setCurrentPeriod(String period) {
        datePickerBoard.setCurrentPeriod(period);
    }

    public void setShowTimePickerBoard(boolean show) {
        datePickerBoard.setShowTimePickerBoard(show);
    }
}
