/*
 * Builds and shows a material date picker dialog in one of four picking modes, then reports the
 * chosen values to registered listeners. Callers set it up through the nested Builder, which seeds
 * today's date and clamps most inputs. They then call show, which applies the title and button
 * text, picks the layout for the mode and hands this builder to a DialogFragment. When the dialog
 * is built, onBuildDone finds the picker view and loads its range and start date. A positive click
 * clears the cancel flag, and onDismiss either reports a cancel or reads the picker, then calls
 * each listener once and drops every listener; settings survive recreation through the Parcel
 * constructor and writeToParcel.
 */
package com.taobao.cun.bundle.dataview.widget;

import android.content.DialogInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.view.WindowManager;

import com.rey.material.app.Dialog;
import com.rey.material.app.DialogFragment;
import com.rey.material.app.SimpleDialog;
import com.taobao.cun.bundle.dataview.R;
import com.taobao.cun.ui.picker.DatePickerCompatView;
import com.taobao.cun.ui.picker.YearQuarterPickerView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 日期选择器DialogFragment
 */

public class DatePickerDialogFragment extends SimpleDialog.Builder {

    /**
     * Picking modes are stored, parceled and passed to listeners as plain ints; with SOURCE
     * retention the annotation only lets lint check callers at compile time.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({DatePickerType.YEAR_MONTH_DAY, DatePickerType.YEAR_QUARTER, DatePickerType.YEAR_MONTH, DatePickerType.YEAR})
    public @interface DatePickerType {
        int YEAR_MONTH_DAY = 1;
        int YEAR_QUARTER = 2;
        int YEAR_MONTH = 3;
        int YEAR = 4;
    }

    /**
     * These settings are copied from the Builder or read back from a Parcel, and being final they
     * stay fixed for the life of this instance.
     */
    private final int datePickerType;
    private final String title;
    private final String positiveButtonText;
    private final String negativeButtonText;
    private final int minYear;
    private final int maxYear;
    private final int currentYear;
    private final int currentQuarter;
    private final int currentMonth;
    private final int currentDay;

    /**
     * At most one of these is set, in onBuildDone, matching the layout chosen in show; the other
     * stays null, and both are null before the dialog is built.
     */
    private DatePickerCompatView datePicker;
    private YearQuarterPickerView yearQuarterPicker;

    /**
     * Listeners are not written to the Parcel, so an instance rebuilt from one starts with none;
     * the list is also emptied on every dismiss.
     */
    private final List<OnDatePickerDialogListener> mListeners = new ArrayList<>();

    @SuppressWarnings("unused")
    protected DatePickerDialogFragment(Parcel in) {
        super(in);
        datePickerType = in.readInt();
        title = in.readString();
        positiveButtonText = in.readString();
        negativeButtonText = in.readString();
        minYear = in.readInt();
        maxYear = in.readInt();
        currentYear = in.readInt();
        currentQuarter = in.readInt();
        currentMonth = in.readInt();
        currentDay = in.readInt();
    }

    private DatePickerDialogFragment(@NonNull Builder builder) {
        // Every setting comes from the builder, whose setters already clamped the years and
        // whichever quarter or month the mode accepts.
        super(R.style.cun_dataview_SimpleDialog);
        this.datePickerType = builder.datePickerType;
        this.title = builder.title;
        this.positiveButtonText = builder.positiveButtonText;
        this.negativeButtonText = builder.negativeButtonText;
        this.minYear = builder.minYear;
        this.maxYear = builder.maxYear;
        this.currentYear = builder.currentYear;
        this.currentQuarter = builder.currentQuarter;
        this.currentMonth = builder.currentMonth;
        this.currentDay = builder.currentDay;
    }

    /**
     * Collects settings before any dialog exists; years default to the range 1901 to 2100, and
     * every year setter clamps into that range.
     */
    public static class Builder {

        private final int datePickerType;
        private String title;
        private String positiveButtonText;
        private String negativeButtonText;
        private int minYear = 1901;
        private int maxYear = 2100;
        private int currentYear;
        private int currentQuarter;
        private int currentMonth;
        private int currentDay;

        /**
         * Seeds the selection with today's date. Calendar.MONTH counts from 0, hence the +1, and
         * the quarter is derived from the month, so August gives month 8 and quarter (8 - 1) / 3 +
         * 1 = 3.
         */
        public Builder(@DatePickerType int datePickerType) {
            this.datePickerType = datePickerType;
            Calendar now = Calendar.getInstance();
            currentYear = now.get(Calendar.YEAR);
            currentMonth = now.get(Calendar.MONTH) + 1;
            currentQuarter = (currentMonth - 1) / 3 + 1;
            currentDay = now.get(Calendar.DAY_OF_MONTH);
        }

        public Builder setTitle(@NonNull String title) {
            this.title = title;
            return this;
        }

        public Builder setPositiveButtonText(@NonNull String positiveButtonText) {
            this.positiveButtonText = positiveButtonText;
            return this;
        }

        public Builder setNegativeButtonText(@NonNull String negativeButtonText) {
            this.negativeButtonText = negativeButtonText;
            return this;
        }

        /**
         * Out-of-range values are pinned to the nearest bound, so 1800 becomes 1901 and 2500
         * becomes 2100.
         */
        public Builder setMinYear(int year) {
            if (year < 1901) {
                year = 1901;
            } else if (year > 2100) {
                year = 2100;
            }
            this.minYear = year;
            return this;
        }

        public Builder setMaxYear(int year) {
            if (year < 1901) {
                year = 1901;
            } else if (year > 2100) {
                year = 2100;
            }
            this.maxYear = year;
            return this;
        }

        public Builder setCurrentYear(int year) {
            if (year < 1901) {
                year = 1901;
            } else if (year > 2100) {
                year = 2100;
            }
            this.currentYear = year;
            return this;
        }

        /**
         * Ignored unless the mode is YEAR_QUARTER, so the quarter derived from today stays in
         * place; otherwise input is clamped to 1..4, so 0 becomes 1 and 7 becomes 4.
         */
        public Builder setCurrentQuarter(int quarter) {
            if (datePickerType != DatePickerType.YEAR_QUARTER) {
                return this;
            }
            if (quarter < 1) {
                quarter = 1;
            } else if (quarter > 4) {
                quarter = 4;
            }
            this.currentQuarter = quarter;
            return this;
        }

        /**
         * Only YEAR_MONTH_DAY and YEAR_MONTH take a month, clamped to 1..12; other modes keep the
         * seeded month, which onBuildDone does not pass to their picker.
         */
        public Builder setCurrentMonth(int month) {
            if (datePickerType != DatePickerType.YEAR_MONTH_DAY && datePickerType != DatePickerType.YEAR_MONTH) {
                return this;
            }
            if (month < 1) {
                month = 1;
            } else if (month > 12) {
                month = 12;
            }
            this.currentMonth = month;
            return this;
        }

        /**
         * Only YEAR_MONTH_DAY takes a day, and the value is stored as given, with no range check
         * here.
         */
        public Builder setCurrentDay(int day) {
            if (datePickerType != DatePickerType.YEAR_MONTH_DAY) {
                return this;
            }
            this.currentDay = day;
            return this;
        }

        public DatePickerDialogFragment build() {
            return new DatePickerDialogFragment(this);
        }

    }

    /**
     * A listener that is already present is skipped, so adding it twice still gives one call per
     * dismiss; listeners must be added again before each show because onDismiss clears the list.
     */
    public void addOnDatePickerDialogListener(@NonNull OnDatePickerDialogListener listener) {
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeOnDatePickerDialogListener(@NonNull OnDatePickerDialogListener listener) {
        if (mListeners.contains(listener)) {
            mListeners.remove(listener);
        }
    }

    /**
     * Configures the base builder for this showing; onBuildDone repeats the same YEAR_QUARTER test
     * to decide which picker id to look up, so the two branches must stay in step with the
     * layouts.
     */
    public void show(@NonNull FragmentManager manager) {
        this.title(title)
            .positiveAction(positiveButtonText)
            .negativeAction(negativeButtonText);
        if (datePickerType == DatePickerType.YEAR_QUARTER) {
            contentView(R.layout.cun_dataview_dialog_yearquarterpicker);
        } else {
            contentView(R.layout.cun_dataview_dialog_datepicker);
        }
        DialogFragment fragment = DialogFragment.newInstance(this);
        fragment.show(manager, null);
    }

    @Override
    public void onBuildDone(final Dialog dialog) {
        super.onBuildDone(dialog);

        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                dialog.a(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            }
        });

        // Apply the size right away as well, not only once the dialog is shown.
        dialog.a(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        // Looks up the picker that belongs to the layout chosen in show; the cast depends on that
        // layout having been inflated.
        if (datePickerType == DatePickerType.YEAR_QUARTER) {
            yearQuarterPicker = (YearQuarterPickerView) dialog.findViewById(R.id.yearquarter_picker);
        } else {
            datePicker = (DatePickerCompatView) dialog.findViewById(R.id.date_picker);
        }

        // Each mode sets the year range before the start date. Modes without a month or day pass 1
        // for them, so YEAR_MONTH starts on the 1st and YEAR starts on 1 January.
        switch (datePickerType) {
            case DatePickerType.YEAR_QUARTER:
                yearQuarterPicker.setYearRange(minYear, maxYear, false);
                yearQuarterPicker.setCurrentDate(currentYear, currentQuarter, false);
                break;
            case DatePickerType.YEAR_MONTH_DAY:
                datePicker.setYearRange(minYear, maxYear, false);
                datePicker.setCurrentDate(currentYear, currentMonth, currentDay, false);
                datePicker.setPickerType(DatePickerCompatView.PickerType.YEAR_MONTH_DAY);
                break;
            case DatePickerType.YEAR_MONTH:
                datePicker.setYearRange(minYear, maxYear, false);
                datePicker.setCurrentDate(currentYear, currentMonth, 1, false);
                datePicker.setPickerType(DatePickerCompatView.PickerType.YEAR_MONTH);
                break;
            case DatePickerType.YEAR:
                datePicker.setYearRange(minYear, maxYear, false);
                datePicker.setCurrentDate(currentYear, 1, 1, false);
                datePicker.setPickerType(DatePickerCompatView.PickerType.YEAR);
                break;
        }

        // Reset on every build, so a dismiss counts as a cancel unless the positive action runs
        // first.
        cancel = true;
    }

    /**
     * True means the next dismiss reports a cancel; only the positive action clears it.
     */
    private boolean cancel = true;

    @Override
    public void onPositiveActionClicked(DialogFragment fragment) {
        super.onPositiveActionClicked(fragment);
        // No listener is called here; the result is sent from onDismiss, which reads this flag.
        cancel = false;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (cancel) {
            for (OnDatePickerDialogListener listener : mListeners) {
                listener.onDatePickerCancel(datePickerType);
            }
        } else {
            // Fields that the mode does not pick keep these defaults, so YEAR mode reports the
            // chosen year with quarter 1, month 1 and day 1.
            int year = 1901;
            int quarter = 1;
            int month = 1;
            int day = 1;
            switch (datePickerType) {
                case DatePickerType.YEAR_QUARTER:
                    year = yearQuarterPicker.getSelectedYear();
                    quarter = yearQuarterPicker.getSelectedQuarter();
                    break;
                case DatePickerType.YEAR_MONTH_DAY:
                    year = datePicker.getSelectedYear();
                    month = datePicker.getSelectedMonth();
                    day = datePicker.getSelectedDay();
                    break;
                case DatePickerType.YEAR_MONTH:
                    year = datePicker.getSelectedYear();
                    month = datePicker.getSelectedMonth();
                    break;
                case DatePickerType.YEAR:
                    year = datePicker.getSelectedYear();
                    break;
            }
            for (OnDatePickerDialogListener listener : mListeners) {
                listener.onDatePickerBtnClick(datePickerType, year, quarter, month, day);
            }
        }
        // The list is emptied on every dismiss, cancelled or not, so listeners from one showing
        // never fire for a later one.
        mListeners.clear();
    }

    /**
     * Each callback carries the mode, so one listener can tell apart results from dialogs of
     * different modes; quarter is read from the picker only in YEAR_QUARTER mode.
     */
    public interface OnDatePickerDialogListener {

        void onDatePickerCancel(@DatePickerType int datePickerType);

        void onDatePickerBtnClick(@DatePickerType int datePickerType, int year, int quarter, int month, int day);

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(datePickerType);
        dest.writeString(title);
        dest.writeString(positiveButtonText);
        dest.writeString(negativeButtonText);
        dest.writeInt(minYear);
        dest.writeInt(maxYear);
        dest.writeInt(currentYear);
        dest.writeInt(currentQuarter);
        dest.writeInt(currentMonth);
        dest.writeInt(currentDay);
    }

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<DatePickerDialogFragment> CREATOR = new Parcelable.Creator<DatePickerDialogFragment>() {
        @Override
        public DatePickerDialogFragment createFromParcel(Parcel in) {
            return new DatePickerDialogFragment(in);
        }

        @Override
        public DatePickerDialogFragment[] newArray(int size) {
            return new DatePickerDialogFragment[size];
        }
    };
}
