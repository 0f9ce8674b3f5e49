/*
 * Stand-in for the NumberPickerView widget library, which no registry here serves: a plain view
 * that shows the displayed value of the current position, with the members the project calls.
 * Written from the callers; values, ranges and the change listener work as a picker's do.
 */
package cn.carbswang.android.numberpickerview.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class NumberPickerView extends TextView {

    public interface OnValueChangeListener {
        void onValueChange(NumberPickerView picker, int oldVal, int newVal);
    }

    private String[] displayedValues;
    private int minValue;
    private int maxValue;
    private int value;
    private int minShowIndex = -1;
    private int maxShowIndex = -1;
    private OnValueChangeListener listener;

    public NumberPickerView(Context context) {
        this(context, null);
    }

    public NumberPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public void setDisplayedValues(String[] values) {
        this.displayedValues = values;
        show();
    }

    public String[] getDisplayedValues() {
        return displayedValues;
    }

    public void setMinValue(int minValue) {
        this.minValue = minValue;
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
    }

    public int getMinValue() {
        return minValue;
    }

    public int getMaxValue() {
        return maxValue;
    }

    /** The shown part of the displayed values, by index. */
    public void setMinAndMaxShowIndex(int minShowIndex, int maxShowIndex) {
        this.minShowIndex = minShowIndex;
        this.maxShowIndex = maxShowIndex;
        show();
    }

    public void setValue(int value) {
        this.value = Math.max(minValue, Math.min(maxValue, value));
        show();
    }

    public int getValue() {
        return value;
    }

    /** Moves to toValue; the listener hears of it when notify is true. */
    public void smoothScrollToValue(int fromValue, int toValue, boolean notify) {
        int old = value;
        setValue(toValue);
        if (notify && listener != null && old != value) {
            listener.onValueChange(this, old, value);
        }
    }

    public void setOnValueChangedListener(OnValueChangeListener listener) {
        this.listener = listener;
    }

    public void setSelectedTextColor(int color) {
        setTextColor(color);
    }

    public void setNormalTextColor(int color) {
    }

    public void setDividerColor(int color) {
    }

    private void show() {
        if (displayedValues == null) {
            setText(String.valueOf(value));
            return;
        }
        int index = (minShowIndex >= 0 ? minShowIndex : 0) + value - minValue;
        setText(index >= 0 && index < displayedValues.length ? displayedValues[index] : String.valueOf(value));
    }
}
