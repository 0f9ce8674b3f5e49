/*
 * A compound date picker built from three NumberPickerView columns for year, month and day,
 * inflated from a layout and styled from XML attributes or setters. Each column gets a fixed table
 * of display strings, and its min and max values narrow what is selectable; the day column's
 * maximum follows the chosen year and month, so it offers 28 to 31 days. User scrolling arrives
 * through onValueChange, which re-ranges the day column when the month length changes and then
 * notifies the OnDateChangedListener. setCurrentDate and setYearRange clamp their input, write it
 * into one shared Calendar and push it into the three columns, while PickerType only hides or
 * shows columns.
 */
package com.taobao.cun.ui.picker;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

import com.taobao.cun.compat.R;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class DatePickerCompatView extends LinearLayout implements NumberPickerView.OnValueChangeListener {
    /**
     * Reused scratch calendar rather than a new one per call; every user overwrites its year,
     * month and day before reading them back.
     */
    private final Calendar currentCalendar = Calendar.getInstance();

    private NumberPickerView mYearPicker;
    private NumberPickerView mMonthPicker;
    private NumberPickerView mDayPicker;

    /**
     * Tables are built for the widest ranges, and entry i shows the value i + START; for years,
     * setValuesForPickerView picks the visible slice through setMinAndMaxShowIndex.
     */
    private String[] mYearPickerDisplayValues;
    private String[] mMonthPickerDisplayValues;
    private String[] mDayPickerDispayValues;

    /**
     * ARGB defaults; the hint and divider colors reuse the selected text color unless an XML
     * attribute or setter overrides them.
     */
    private static final int DEFAULT_SELECTED_TEXT_COLOR = 0xFF3388FF;
    private static final int DEFAULT_NORMAL_COLOR = 0xFF555555;
    private static final int DEFAULT_HINT_TEXT_COLOR = DEFAULT_SELECTED_TEXT_COLOR;
    private static final int DEFAULT_DIVIDER_COLOR = DEFAULT_SELECTED_TEXT_COLOR;

    private int mSelectedTextColor = DEFAULT_SELECTED_TEXT_COLOR;
    private int mNormalTextColor = DEFAULT_NORMAL_COLOR;
    private int mHintTextColor = DEFAULT_HINT_TEXT_COLOR;
    private int mDividerColor = DEFAULT_DIVIDER_COLOR;

    private static final int YEAR_START = Constants.YEAR_START;
    private static final int YEAR_STOP = Constants.YEAR_STOP;
    /**
     * The spans are inclusive: 2100 − 1901 + 1 = 200 year strings, and likewise 12 month and 31
     * day strings.
     */
    private static final int YEAR_SPAN = YEAR_STOP - YEAR_START + 1;

    private static final int MONTH_START = Constants.MONTH_START;
    private static final int MONTH_STOP = Constants.MONTH_STOP;
    private static final int MONTH_SPAN = MONTH_STOP - MONTH_START + 1;

    private static final int DAY_START = Constants.DAY_START;
    private static final int DAY_END = Constants.DAY_END;
    private static final int DAY_SPAN = DAY_END - DAY_START + 1;

    /**
     * Current year window. setYearRange keeps both ends inside 1901..2100, and setCurrentDate
     * clamps years to it.
     */
    private int startYear = YEAR_START;
    private int endYear = YEAR_STOP;

    /**
     * A value change animates only when this flag and the call's scroll argument are both true;
     * otherwise the value jumps into place.
     */
    private boolean mScrollAnim = true;

    private PickerType mPickerType = PickerType.YEAR_MONTH_DAY;

    public DatePickerCompatView(Context context) {
        super(context);
        init(context);
    }

    /**
     * Attributes are read before init, so the colors and picker type they set are applied to the
     * freshly inflated columns; the context-only constructor keeps the defaults.
     */
    public DatePickerCompatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttr(context, attrs);
        init(context);
    }

    public DatePickerCompatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttr(context, attrs);
        init(context);
    }

    private void initAttr(Context context, AttributeSet attrs) {
        if (attrs == null) {
            return;
        }
        // Each attribute falls back to its default when absent, and a type integer that matches no
        // PickerType id becomes YEAR_MONTH_DAY through ofPickerType.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DatePickerCompatView);

        mScrollAnim = a.getBoolean(R.styleable.DatePickerCompatView_dpcv_ScrollAnimation, true);
        mSelectedTextColor = a.getColor(R.styleable.DatePickerCompatView_dpcv_SelectedTextColor, DEFAULT_SELECTED_TEXT_COLOR);
        mNormalTextColor = a.getColor(R.styleable.DatePickerCompatView_dpcv_NormalTextColor, DEFAULT_NORMAL_COLOR);
        mHintTextColor = a.getColor(R.styleable.DatePickerCompatView_dpcv_HintTextColor, DEFAULT_HINT_TEXT_COLOR);
        mDividerColor = a.getColor(R.styleable.DatePickerCompatView_dpcv_DividerColor, DEFAULT_DIVIDER_COLOR);
        int pickerType = a.getInt(R.styleable.DatePickerCompatView_dpcv_DatePickerType, PickerType.YEAR_MONTH_DAY.id);
        mPickerType = PickerType.ofPickerType(pickerType);

        a.recycle();
    }

    /**
     * Listeners and colors are attached first, and the display tables are set before
     * initValuesForPickView narrows each column's range; the columns are then seeded from the
     * current system time.
     */
    private void init(Context context) {
        View root = inflate(context, R.layout.cun_uikit_datepicker_compat_view, this);
        mYearPicker = (NumberPickerView) root.findViewById(R.id.picker_year);
        mMonthPicker = (NumberPickerView) root.findViewById(R.id.picker_month);
        mDayPicker = (NumberPickerView) root.findViewById(R.id.picker_day);

        mYearPicker.setOnValueChangedListener(this);
        mMonthPicker.setOnValueChangedListener(this);
        mDayPicker.setOnValueChangedListener(this);

        setNumberPickerColor();

        initNumberPickerDisplayValues();

        mYearPicker.setDisplayedValues(mYearPickerDisplayValues);
        mMonthPicker.setDisplayedValues(mMonthPickerDisplayValues);
        mDayPicker.setDisplayedValues(mDayPickerDispayValues);

        initPickerType();

        currentCalendar.setTimeInMillis(System.currentTimeMillis());
        // With scroll false, the initial date appears without animation.
        initValuesForPickView(currentCalendar, false);
    }


    private void setNumberPickerColor() {
        setSingleNumberPickerColor(mYearPicker);
        setSingleNumberPickerColor(mMonthPicker);
        setSingleNumberPickerColor(mDayPicker);
    }

    private void setSingleNumberPickerColor(NumberPickerView picker) {
        picker.setSelectedTextColor(mSelectedTextColor);
        picker.setNormalTextColor(mNormalTextColor);
        picker.setHintTextColor(mHintTextColor);
        picker.setDividerColor(mDividerColor);
    }

    /**
     * The null checks mean each table is built at most once per view, even if this method runs
     * again.
     */
    private void initNumberPickerDisplayValues() {
        if (mYearPickerDisplayValues == null) {
            mYearPickerDisplayValues = new String[YEAR_SPAN];

            for (int i = 0; i < YEAR_SPAN; i++) {
                mYearPickerDisplayValues[i] = String.valueOf(i + YEAR_START);
            }
        }

        if (mMonthPickerDisplayValues == null) {
            mMonthPickerDisplayValues = new String[MONTH_SPAN];

            for (int i = 0; i < MONTH_SPAN; i++) {
                mMonthPickerDisplayValues[i] = String.valueOf(i + MONTH_START);
            }
        }

        if (mDayPickerDispayValues == null) {
            mDayPickerDispayValues = new String[DAY_SPAN];

            for (int i = 0; i < DAY_SPAN; i++) {
                mDayPickerDispayValues[i] = String.valueOf(i + DAY_START);
            }
        }
    }

    /***************************** public functions *******************************/
    public void setSelectedTextColor(int color) {
        // Each color setter stores the value and repaints all three columns, so the latest call
        // applies to every column.
        mSelectedTextColor = color;
        setNumberPickerColor();
    }

    public void setNormalTextColor(int color) {
        mNormalTextColor = color;
        setNumberPickerColor();
    }

    public void setHintTextColor(int color) {
        mHintTextColor = color;
        setNumberPickerColor();
    }

    public void setDividerColor(int color) {
        mDividerColor = color;
        setNumberPickerColor();
    }

    /**
     * Only visibility changes; hidden columns keep their values, and the getters below still
     * return them.
     */
    public void setPickerType(PickerType type) {
        mPickerType = type;
        initPickerType();
    }

    /**
     * The getters return the real year, the 1-based month and the day, because every column's min
     * and max are set with those numbers rather than with indexes.
     */
    public int getSelectedYear() {
        return mYearPicker.getValue();
    }

    public int getSelectedMonth() {
        return mMonthPicker.getValue();
    }

    public int getSelectedDay() {
        return mDayPicker.getValue();
    }

    private void initPickerType() {
        mPickerType.setNumberPickersVisibility(mYearPicker, mMonthPicker, mDayPicker);
    }

    public void setScrollAnim(boolean scrollAnim) {
        mScrollAnim = scrollAnim;
    }

    @Override
    public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
        // The callback dispatches on the view id, so only the three columns inflated in init
        // trigger any work.
        if (picker == null) {
            return;
        }

        int id = picker.getId();
        // A year change can alter the length of a month, for example February goes from 29 days in
        // 2020 to 28 in 2021.
        if (id == R.id.picker_year) {
            passiveUpdateMonthAndDay(oldVal, newVal);
        } else if (id == R.id.picker_month) {
            // The month column passes the current year as both the old and the new year, so only
            // the month decides the length change; moving 31 January to February 2021 clamps the
            // day to 28.
            int year = mYearPicker.getValue(); // 月分对年份要敏感
            passiveUpdateDay(year, year, oldVal, newVal);
        } else if (id == R.id.picker_day) {
            // A day change affects no other column, so it only notifies the listener.
            perfermCallDataChangedListener();
        }
    }

    public void setYearRange(int startYear, int stopYear, boolean scroll) {
        // Order is checked before clamping, so (2200, 2150) throws even though both would clamp to
        // 2100; a range equal to the current one returns without touching the columns.
        if (startYear > stopYear) {
            throw new IllegalArgumentException("the startYear shouldn't bigger than endYear");
        }

        if (this.startYear == startYear && this.endYear == stopYear) {
            return;
        }

        // Each bound is clamped into 1901..2100, for example (1800, 1950) becomes (1901, 1950).
        if (startYear < YEAR_START) {
            startYear = YEAR_START;
        } else if (startYear > YEAR_STOP) {
            startYear = YEAR_STOP;
        }
        this.startYear = startYear;

        if (stopYear < YEAR_START) {
            stopYear = YEAR_START;
        } else if (stopYear > YEAR_STOP) {
            stopYear = YEAR_STOP;
        }
        this.endYear = stopYear;

        // The on-screen date is read back, and if its year now lies outside the window it moves to
        // an edge: below the window to 1 January of startYear, above it to 31 December of
        // stopYear.
        Calendar calendar = getCurrentCalendar();

        adjustCalendarByLimit(calendar, startYear, stopYear);

        // All three columns are re-applied, because the year limits changed and the month length
        // may follow.
        initValuesForPickView(calendar, scroll);
    }

    /**
     * 设定当前时间
     */
    public void setCurrentDate(int year, int month, int day, boolean scroll) {
        // The year is clamped to the current window, the month to 1..12, and the day to the length
        // of that clamped month; for example (2023, 2, 30) becomes 28 February 2023.
        int y = year;
        if (year < startYear) {
            y = startYear;
        } else if (year > endYear) {
            y = endYear;
        }

        int m = month;
        if (m < 1) {
            m = 1;
        } else if (m > 12) {
            m = 12;
        }

        int maxDayInMoth = getSumOfDayInMonthForGregorianByMonth(y, m);
        int d = day;
        if (d < 1) {
            d = 1;
        } else if (d > maxDayInMoth) {
            d = maxDayInMoth;
        }

        // Calendar months count from 0, hence m − 1.
        currentCalendar.set(Calendar.YEAR, y);
        currentCalendar.set(Calendar.MONTH, m - 1);
        currentCalendar.set(Calendar.DAY_OF_MONTH, d);
        initValuesForPickView(currentCalendar, scroll);
    }


    /*************************** private methods ***********************************/

    private void initValuesForPickView(Calendar calendar, boolean scroll) {
        // The year goes first, then the month, then the day, because the day range depends on the
        // year and month of the same calendar.
        initValuesForY(calendar, scroll);
        initValuesForM(calendar, scroll);
        initValuesForD(calendar, scroll);
    }

    private void initValuesForY(Calendar calendar, boolean scroll) {
        int year = calendar.get(Calendar.YEAR);
        setValuesForPickerView(mYearPicker, year, startYear, endYear, false, scroll);
    }

    private void initValuesForM(Calendar calendar, boolean scroll) {
        int month = calendar.get(Calendar.MONTH);
        setValuesForPickerView(mMonthPicker, month + 1, MONTH_START, MONTH_STOP, false, scroll);
    }

    private void initValuesForD(Calendar calendar, boolean scroll) {
        // The day column's maximum is the month's real length, so April shows 1..30 and February
        // 2024 shows 1..29.
        int maxDayInMoth = getSumOfDayInMonthForGregorianByMonth(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        setValuesForPickerView(mDayPicker, day, DAY_START, maxDayInMoth, false, scroll);
    }

    private Calendar getCurrentCalendar() {
        // The calendar is rebuilt from the columns' current values, turning the 1-based month back
        // into Calendar's 0-based field.
        int currentYear = mYearPicker.getValue();
        int currentMonth = mMonthPicker.getValue();
        int currentDay = mDayPicker.getValue();

        currentCalendar.set(Calendar.YEAR, currentYear);
        currentCalendar.set(Calendar.MONTH, currentMonth - 1);
        currentCalendar.set(Calendar.DAY_OF_MONTH, currentDay);

        return currentCalendar;
    }

    /**
     * @return year,month,day 有变化时，返回true
     */
    private boolean adjustCalendarByLimit(Calendar calendar, int startYear, int endYear) {
        int calendarYear = calendar.get(Calendar.YEAR);

        // Below the window the date becomes 1 January of startYear; above it, the last day of
        // December of endYear. A year inside the window leaves the calendar untouched.
        if (calendarYear < startYear) {
            calendar.set(Calendar.YEAR, startYear);
            calendar.set(Calendar.MONTH, MONTH_START - 1);
            calendar.set(Calendar.DAY_OF_MONTH, DAY_START);
            return true;
        }

        if (calendarYear > endYear) {
            calendar.set(Calendar.YEAR, endYear);
            calendar.set(Calendar.MONTH, MONTH_STOP - 1);
            calendar.set(Calendar.DAY_OF_MONTH, getSumOfDayInMonthForGregorianByMonth(endYear, MONTH_STOP));
            return true;
        }
        return false;
    }

    /**
     * @param np           numberPicker
     * @param value        新值
     * @param min          最小值，包含
     * @param max          最大值，包含
     * @param smoothScroll 是否smooth offset变化
     * @param scroll       是否以滚动方式设置新值
     */
    private void setValuesForPickerView(NumberPickerView np, int value, int min, int max, boolean smoothScroll, boolean scroll) {

        // The old value is kept as the start point for an animated change.
        int oriZeroPosition = np.getValue(); // 原始的选中值

        np.setMinValue(min);
        np.setMaxValue(max);

        // 年份显示值从 YEAR_START 开始，按年份范围截取显示下标
        if (np.getId() == R.id.picker_year) {
            // The year table starts at 1901, so the value range 2000..2010 maps to show indexes
            // 99..109.
            np.setMinAndMaxShowIndex(min - YEAR_START, max - YEAR_START);
        }

        // 开启滚动动画
        if (mScrollAnim && scroll) {
            // If the old value is below the new minimum, for example after the range was raised,
            // the scroll starts at the minimum so that it begins inside the range.
            int startPost = oriZeroPosition >= min ? oriZeroPosition : min;
            np.smoothScrollToValue(startPost, value, smoothScroll);
        } else {
            np.setValue(value);
        }
    }

    /**
     * 年份改变，会带动天数的调整，月份不变
     */
    private void passiveUpdateMonthAndDay(int oldY, int newY) {
        // The month is kept, and the day column is re-ranged only when the month's length differs
        // between the two years; 29 February moving from 2020 to 2021 gets a maximum of 28 and day
        // 28. The listener fires either way.
        int month = mMonthPicker.getValue();
        int day = mDayPicker.getValue();

        int oldDayForMonth = getSumOfDayInMonthForGregorianByMonth(oldY, month);
        int newDayForMonth = getSumOfDayInMonthForGregorianByMonth(newY, month);
        if (oldDayForMonth != newDayForMonth) {
            int maxDay = newDayForMonth;
            int dayAfterAdjust = day > maxDay ? maxDay : day; // 选中值不超过最大范围

            // 年份改变，会使日选择宫格变化，以较小动画调整到选中
            setValuesForPickerView(mDayPicker, dayAfterAdjust, DAY_START, maxDay, true, true);
        }

        perfermCallDataChangedListener();
    }

    /**
     * 月份改变，会带动天数的调整，年份不变
     */
    private void passiveUpdateDay(int oldY, int newY, int oldM, int newM) {
        // For example, 31 March to April compares 31 with 30 and clamps the day to 30, while
        // January to March compares 31 with 31 and leaves the day column untouched.
        int day = mDayPicker.getValue();

        int oldDayForMonth = getSumOfDayInMonthForGregorianByMonth(oldY, oldM);
        int newDayForMonth = getSumOfDayInMonthForGregorianByMonth(newY, newM);
        if (oldDayForMonth != newDayForMonth) {
            int maxDay = newDayForMonth;
            int dayAfterAdjust = day > maxDay ? maxDay : day; // 选中值不超过最大范围

            // 月份改变，会使日选择宫格变化，以较小动画调整到选中
            setValuesForPickerView(mDayPicker, dayAfterAdjust, DAY_START, maxDay, true, true);
        }

        perfermCallDataChangedListener();
    }

    /**
     * Reports the real year, the 1-based month and the day read from the columns, and does nothing
     * when no listener is set.
     */
    private void perfermCallDataChangedListener() {
        if (mOnDateChangedListener != null) {
            mOnDateChangedListener.onDateChanged(this, mYearPicker.getValue(), mMonthPicker.getValue(), mDayPicker.getValue());
        }
    }

    private OnDateChangedListener mOnDateChangedListener = null;

    public void setOnDateChangedListener(OnDateChangedListener listener) {
        mOnDateChangedListener = listener;
    }

    public interface OnDateChangedListener {
        void onDateChanged(DatePickerCompatView view, int year, int month, int day);
    }

    // enum utils

    public enum PickerType {

        /**
         * Each id is the integer the XML attribute must carry for ofPickerType to select this
         * type; only YEAR_MONTH_DAY shows all three columns.
         */
        YEAR_MONTH_DAY(1, true, true, true),
        YEAR_MONTH(2, true, true, false),
        YEAR(3, true, false, false);

        private final int id;

        private final boolean yearVisibility;
        private final boolean monthVisibility;
        private final boolean dayVisibility;

        PickerType(int id, boolean yearVisibility, boolean monthVisibility, boolean dayVisibility) {
            this.id = id;
            this.yearVisibility = yearVisibility;
            this.monthVisibility = monthVisibility;
            this.dayVisibility = dayVisibility;
        }

        private void setNumberPickersVisibility(NumberPickerView yearPicker, NumberPickerView monthPicker, NumberPickerView dayPicker) {
            setNumberPickerVisibility(yearPicker, yearVisibility ? View.VISIBLE : View.GONE);
            setNumberPickerVisibility(monthPicker, monthVisibility ? View.VISIBLE : View.GONE);
            setNumberPickerVisibility(dayPicker, dayVisibility ? View.VISIBLE : View.GONE);
        }

        /**
         * A linear search by id; an unknown id falls back to YEAR_MONTH_DAY instead of failing.
         */
        private static PickerType ofPickerType(int id) {
            PickerType[] values = PickerType.values();

            for (PickerType value : values) {
                if (value.id == id) {
                    return value;
                }
            }

            return PickerType.YEAR_MONTH_DAY;
        }

    }

    /**
     * Does nothing if the picker is already in that state, and ignores any integer other than
     * VISIBLE, INVISIBLE or GONE.
     */
    public static void setNumberPickerVisibility(NumberPickerView picker, int visibility) {
        if (picker.getVisibility() == visibility) {
            return;
        }

        if (visibility == View.GONE || visibility == View.VISIBLE || visibility == View.INVISIBLE) {
            picker.setVisibility(visibility);
        }
    }


    /**
     * @param year  指定年
     * @param month 月份，从1开始计数
     * @return 天数
     */
    private static int getSumOfDayInMonthForGregorianByMonth(int year, int month) {
        // 下一月（0开始计数）的第0天即为该月的最后一天
        return new GregorianCalendar(year, month, 0).get(Calendar.DAY_OF_MONTH);

    }

}
