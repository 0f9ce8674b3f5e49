/*
 * Shows two linked wheel pickers, one for year and one for quarter 1–4, inflated from a layout and
 * colored from XML attributes or from defaults. Both pickers report to this view as their change
 * listener, and it passes the current year and quarter pair to an optional OnDateChangedListener.
 * A single Calendar field, pinned to the first day of a quarter's first month, carries the date
 * between the public setters and the pickers. setYearRange and setCurrentDate rewrite that date,
 * then push year and quarter into the pickers, animating only when both the instance flag and the
 * call's flag allow it. On creation the pickers start at today's quarter.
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

/**
 * 年份季度选择器
 */
public class YearQuarterPickerView extends LinearLayout implements NumberPickerView.OnValueChangeListener {

    /**
     * Shared working date that init, setCurrentDate and getCurrentCalendar all overwrite in place,
     * so a caller holding the returned instance sees it change on the next of those calls.
     */
    private final Calendar currentCalendar = Calendar.getInstance();

    private NumberPickerView mYearPicker;//年份选择器
    private NumberPickerView mQuarterPicker;//季度选择器

    // 选中字体颜色
    private static final int DEFAULT_SELECTED_TEXT_COLOR = 0xff3388ff;
    // 正常字体颜色
    private static final int DEFAULT_NORMAL_COLOR = 0xff555555;
    // Hint字体颜色
    private static final int DEFAULT_HINT_TEXT_COLOR = 0xff3388ff;
    // 分割线颜色
    private static final int DEFAULT_DIVIDER_COLOR = 0xff3388ff;
    private int mSelectedTextColor = DEFAULT_SELECTED_TEXT_COLOR;
    private int mNormalTextColor = DEFAULT_NORMAL_COLOR;
    private int mHintTextColor = DEFAULT_HINT_TEXT_COLOR;
    private int mDividerColor = DEFAULT_DIVIDER_COLOR;

    /**
     * Selectable year range, starting as the full 1901–2100 span; setYearRange keeps it inside
     * YEAR_START..YEAR_STOP.
     */
    private int startYear = YEAR_START;
    private int endYear = YEAR_STOP;

    private static final int YEAR_START = 1901;
    private static final int YEAR_STOP = 2100;
    /**
     * 200 years with one label each; display index i stands for year YEAR_START + i, which is why
     * picker show indices are offset by YEAR_START.
     */
    private static final int YEAR_SPAN = YEAR_STOP - YEAR_START + 1;

    private static final int QUARTER_START = 1;
    private static final int QUARTER_STOP = 4;
    private static final int QUARTER_SPAN = QUARTER_STOP - QUARTER_START + 1;
    /**
     * Quarter q maps to zero-based Calendar month (q - 1) * 3, so quarter 3 gives month 6 (July),
     * and a month maps back with month / 3 + 1.
     */
    private static final int MONTHS_PER_QUARTER = 3;

    private String[] mYearPickerDisplayValues;
    private String[] mQuarterPickerDisplayValues;

    private boolean mScrollAnim = true;// 默认开启滚动动画

    private OnDateChangedListener mOnDateChangedListener;

    public interface OnDateChangedListener {
        void onDateChanged(YearQuarterPickerView yqpc, int year, int quarter);
    }

    public YearQuarterPickerView(Context context) {
        super(context);
        init(context);
    }

    public YearQuarterPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attributes are read before init so the inflated pickers get the XML colors and animation
        // flag; the one-argument constructor keeps the defaults.
        initAttr(context, attrs);
        init(context);
    }

    public YearQuarterPickerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttr(context, attrs);
        init(context);
    }


    private void initAttr(Context context, AttributeSet attrs) {
        if (attrs == null) {
            return;
        }
        // Each attribute falls back to its default when absent, and the TypedArray is recycled
        // once all values are read.
        TypedArray a = context.obtainStyledAttributes(attrs,
            R.styleable.cun_uikit_YearQuarterPickerView);
        mScrollAnim = a.getBoolean(
            R.styleable.cun_uikit_YearQuarterPickerView_cun_uikit_yqpc_ScrollAnimation, true);
        mSelectedTextColor = a.getColor(
            R.styleable.cun_uikit_YearQuarterPickerView_cun_uikit_yqpc_SelectedTextColor,
            DEFAULT_SELECTED_TEXT_COLOR);
        mNormalTextColor = a.getColor(
            R.styleable.cun_uikit_YearQuarterPickerView_cun_uikit_yqpc_NormalTextColor,
            DEFAULT_NORMAL_COLOR);
        mHintTextColor = a.getColor(
            R.styleable.cun_uikit_YearQuarterPickerView_cun_uikit_yqpc_HintTextColor,
            DEFAULT_HINT_TEXT_COLOR);
        mDividerColor = a.getColor(
            R.styleable.cun_uikit_YearQuarterPickerView_cun_uikit_yqpc_DividerColor,
            DEFAULT_SELECTED_TEXT_COLOR);
        a.recycle();
    }

    private void init(Context context) {
        View rootView = inflate(context, R.layout.cun_uikit_yearquarterpicker_view, this);
        mYearPicker = (NumberPickerView)rootView.findViewById(R.id.picker_year);
        mQuarterPicker = (NumberPickerView)rootView.findViewById(R.id.picker_quarter);

        // Both pickers share this view as listener, so a change on either wheel reports the full
        // year and quarter pair.
        mYearPicker.setOnValueChangedListener(this);
        mQuarterPicker.setOnValueChangedListener(this);

        setNumberPickerColor();

        // The label arrays are built only when null and cover every possible year and quarter,
        // whatever the current range.
        initNumberPickerDisplayValues();

        mYearPicker.setDisplayedValues(mYearPickerDisplayValues);
        mQuarterPicker.setDisplayedValues(mQuarterPickerDisplayValues);

        // Today's date is snapped to its quarter start, so August 15 becomes July 1 (quarter 3),
        // before seeding the pickers without animation.
        currentCalendar.setTimeInMillis(System.currentTimeMillis());

        formatYearQuarter(currentCalendar);

        initValuesForPickView(currentCalendar, false);
    }

    private void setNumberPickerColor() {
        setSingleNumberPickerColor(mYearPicker);
        setSingleNumberPickerColor(mQuarterPicker);
    }

    private void setSingleNumberPickerColor(NumberPickerView picker) {
        picker.setSelectedTextColor(mSelectedTextColor);
        picker.setNormalTextColor(mNormalTextColor);
        picker.setHintTextColor(mHintTextColor);
        picker.setDividerColor(mDividerColor);
    }

    private void initNumberPickerDisplayValues() {
        if (null == mYearPickerDisplayValues) {
            mYearPickerDisplayValues = new String[YEAR_SPAN];
            for (int i = 0; i < YEAR_SPAN; i++) {
                mYearPickerDisplayValues[i] = String.valueOf(YEAR_START + i);
            }
        }
        if (null == mQuarterPickerDisplayValues) {
            mQuarterPickerDisplayValues = new String[QUARTER_SPAN];
            for (int i = 0; i < QUARTER_SPAN; i++) {
                mQuarterPickerDisplayValues[i] = String.valueOf(i+1);
            }
        }
    }

    /**
     * 设置可选择的年份范围
     * @param startYear 起始年份
     * @param stopYear 终止年份
     */
    public void setYearRange(int startYear, int stopYear, boolean scrollAnim) {
        // The order check runs on the raw arguments before clamping, so (2200, 2100) throws while
        // (2050, 2300) becomes 2050–2100.
        if (startYear > stopYear) {
            throw new IllegalArgumentException("the startYear shouldn't bigger than endYear");
        }
        // Raw arguments equal to the stored range do nothing; otherwise each end is clamped into
        // 1901–2100 on its own.
        if (this.startYear != startYear || this.endYear != stopYear) {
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

            // The current selection is read back from the pickers, its year is pulled into the new
            // range, and both pickers are reset to it.
            Calendar calendar = getCurrentCalendar();
            adjustCalendarByLimit(calendar, startYear, stopYear);
            initValuesForPickView(calendar, scrollAnim);
        }
    }

    /**
     * 设置当前日期
     * @param year
     * @param quarter  1 - 4
     */
    public void setCurrentDate(int year, int quarter, boolean scrollAnim) {
        // refactor calendar by limitations
        year = year < startYear ? startYear : (year > endYear ? endYear : year);
        // Out-of-range input is clamped, not rejected: with range 1901–2100, year 1800 becomes
        // 1901, quarter 0 becomes 1 and quarter 7 becomes 4.
        quarter = quarter < QUARTER_START ? QUARTER_START : (quarter > QUARTER_STOP ? QUARTER_STOP : quarter);

        currentCalendar.set(Calendar.YEAR, year);
        currentCalendar.set(Calendar.MONTH, (quarter - QUARTER_START) * MONTHS_PER_QUARTER);
        // Day 1 keeps the date in the quarter-start form that getCurrentCalendar and
        // formatYearQuarter also use.
        currentCalendar.set(Calendar.DAY_OF_MONTH, 1);

        initValuesForPickView(currentCalendar, scrollAnim);
    }



    public void setSelectedTextColor(int color) {
        this.mSelectedTextColor = color;
    }

    public void setNormalTextColor(int color) {
        this.mNormalTextColor = color;
    }

    public void setHintTextColor(int color) {
        this.mHintTextColor = color;
    }

    public void setDividerColor(int color) {
        this.mDividerColor = color;
    }

    /**
     * When false, later updates jump the pickers straight to their values even if the call asks
     * for animation.
     */
    public void setScrollAnim(boolean isScrollAnim) {
        this.mScrollAnim = isScrollAnim;
    }

    /**
     * The picker value is the year itself, because the year picker's min and max are set to real
     * years.
     */
    public int getSelectedYear() {
        return mYearPicker.getValue();
    }

    public int getSelectedQuarter() {
        return mQuarterPicker.getValue();
    }


    @Override
    public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
        if (picker != null) {
            perfermCallDataChangedListener();
        }
    }

    private void formatYearQuarter(Calendar calendar) {
        int month = calendar.get(Calendar.MONTH );
        // Rounds the month down to its quarter's first month: month 10 (November) gives quarter 4,
        // then month 9 (October).
        int quarter = month / MONTHS_PER_QUARTER + QUARTER_START;
        month = (quarter - QUARTER_START) * MONTHS_PER_QUARTER;
        calendar.set(Calendar.MONTH,  month);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
    }

    private void initValuesForPickView(Calendar calendar, boolean scrollAnim) {
        initValuesForY(calendar, scrollAnim);
        initValuesForQ(calendar, scrollAnim);
    }

    private void initValuesForY(Calendar calendar, boolean scrollAnim) {
        int year = calendar.get(Calendar.YEAR);
        setValuesForPickerView(mYearPicker, year, startYear, endYear, false, scrollAnim);
    }

    private void initValuesForQ(Calendar calendar, boolean scrollAnim) {
        // Zero-based months 0–11 map to quarters 1–4, so month 5 gives 5 / 3 + 1 = 2.
        int quarter = calendar.get(Calendar.MONTH) / MONTHS_PER_QUARTER + QUARTER_START;
        setValuesForPickerView(mQuarterPicker, quarter, QUARTER_START, QUARTER_STOP, false, scrollAnim);
    }


    /**
     * 设置NumberPicker的值
     * 如果picker当前值小于minValue，则从minValue开始滚动
     *
     * @param picker    picker
     * @param curValue  当前值
     * @param minValue  最小值
     * @param maxValue  最大值
     * @param doCallListener
     * @param scrollAnim 是否开启滚动动画
     */
    private void setValuesForPickerView(NumberPickerView picker, int curValue, int minValue, int maxValue, boolean doCallListener, boolean scrollAnim) {
        // This holds the picker's value from before the update, and the scroll below starts from
        // it.
        int minIndex = picker.getValue();
        picker.setMinValue(minValue);
        picker.setMaxValue(maxValue);

        // 年份选择器按年份范围限制可显示的下标
        if (picker.getId() == R.id.picker_year) {
            // Only the year picker is windowed: for a range of 2000–2010 the shown indices are
            // 99..109 of the 200 year labels.
            picker.setMinAndMaxShowIndex(minValue - YEAR_START, maxValue - YEAR_START);
        }
        // Animation needs both the instance flag and this call's flag, and a previous value below
        // the new minimum starts the scroll at the minimum; both callers pass false for
        // doCallListener.
        if (mScrollAnim && scrollAnim) {
            picker.smoothScrollToValue(minIndex < minValue ? minValue : minIndex, curValue, doCallListener);
        } else {
            picker.setValue(curValue);
        }
    }

    /**
     * Rebuilds the shared calendar from the pickers, so quarter 2 gives April 1 of the selected
     * year, and returns that same instance.
     */
    private Calendar getCurrentCalendar() {
        int year = mYearPicker.getValue();
        int quarter = mQuarterPicker.getValue();
        int month = (quarter - QUARTER_START) * MONTHS_PER_QUARTER;
        currentCalendar.set(Calendar.YEAR, year);
        currentCalendar.set(Calendar.MONTH, month);
        currentCalendar.set(Calendar.DAY_OF_MONTH, 1);
        return currentCalendar;
    }

    /**
     * 使滚轮不超限制
     * @param calendar
     * @param minYear
     * @param maxYear
     */
    private boolean adjustCalendarByLimit(Calendar calendar, int minYear, int maxYear) {
        // Returns true when it moved the year to the nearer bound; month and day stay as they
        // were.
        int year = calendar.get(Calendar.YEAR);
        if (year < minYear) {
            calendar.set(Calendar.YEAR, minYear);
            return true;
        } else if (year > maxYear) {
            calendar.set(Calendar.YEAR, maxYear);
            return true;
        }
        return false;
    }

    /**
     * Reads both pickers at call time, so the callback gets the values after the change.
     */
    private void perfermCallDataChangedListener() {
        if (null != mOnDateChangedListener) {
            mOnDateChangedListener.onDateChanged(this,
                mYearPicker.getValue(),
                mQuarterPicker.getValue()
            );
        }
    }

    public void setOnDateChangedListener(OnDateChangedListener callback) {
        mOnDateChangedListener = callback;
    }
}
