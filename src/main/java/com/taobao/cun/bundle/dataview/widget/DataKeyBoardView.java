/*
 * Displays one data key as value, unit and name text plus a real-time tag, and posts a
 * DataKeyClickMessage with the bound model when tapped. Values pushed after binding go through
 * updateDataValue, which stores the new value in the model and then shows it. Numbers that the
 * NumberUtils checks accept count from the old value to the new one over the platform's short
 * animation time. "-", a zero double and any other text are set at once.
 */
package com.taobao.cun.bundle.dataview.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.ColorInt;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.cun.CunAppContext;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.dataview.R;
import com.taobao.cun.bundle.dataview.animator.DoubleEvaluator;
import com.taobao.cun.bundle.dataview.message.DataKeyClickMessage;
import com.taobao.cun.bundle.dataview.model.DataKeyModel;
import com.taobao.cun.bundle.dataview.utils.NumberUtils;
import com.taobao.cun.util.StringUtil;

import java.util.Locale;
import java.util.Map;

public class DataKeyBoardView extends RelativeLayout implements View.OnClickListener {

    private TextView valueTxtView;
    private TextView unitTxtView;
    private TextView nameTxtView;
    private View realTagView;
    /**
     * The tag view is visible only while this flag is set and the bound model reports real time;
     * it is false by default.
     */
    private boolean showRealTag = false;

    private DataKeyModel dataKeyModel;
    private final Resources resources;

    public DataKeyBoardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // It is assigned in the three-argument constructor, which the other two delegate to, so
        // every instance has it for reading animation durations.
        resources = context.getResources();
        init(context);
    }

    public DataKeyBoardView(Context context) {
        this(context, null);
    }

    public DataKeyBoardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.cun_dataview_widget_datakeyboard, this, true);
        valueTxtView = (TextView) findViewById(R.id.data_value);
        unitTxtView = (TextView) findViewById(R.id.data_unit);
        nameTxtView = (TextView) findViewById(R.id.data_name);
        realTagView = findViewById(R.id.data_tag);
        setOnClickListener(this);
    }

    public void setDataKeyModel(DataKeyModel dataKeyModel) {
        if (dataKeyModel != null) {
            this.dataKeyModel = dataKeyModel;

            valueTxtView.setText(dataKeyModel.getDataValue());
            unitTxtView.setText(dataKeyModel.getDataUnit());
            nameTxtView.setText(dataKeyModel.getDataName());

            realTagView.setVisibility(dataKeyModel.isRealTime() && showRealTag ? VISIBLE : GONE);
        } else if (CunAppContext.isDebugMode()) {
            // Reached only for a null model in debug builds; release builds ignore the call and
            // keep any previous model and text.
            throw new IllegalArgumentException("the dataKey model shouldn't be null");
        }
    }

    public void updateDataValue(@NonNull Map<String, String> dataValueMaps) {
        if (dataKeyModel != null) {
            /*NOTICE 返回{key:value}数据的判断新值和旧值不相同*/
            String latestData = dataValueMaps.get(dataKeyModel.getDataKey());
            // An empty or missing entry leaves the current value alone, unlike
            // updateDataValue(String), which resets to an empty string.
            if (!TextUtils.isEmpty(latestData)) {
                updateDataValue(latestData);
            }
        }
    }

    public void updateDataValue(String newValue) {
        // An empty or null value clears both the model's value and the text.
        if (TextUtils.isEmpty(newValue)) {
            //reset value
            if (dataKeyModel != null) {
                dataKeyModel.setDataValue("");
            }
            setDataValue("");
        } else {
            if (dataKeyModel == null) {
                // With no bound model there is no old value to animate from, so the text is set
                // directly.
                setDataValue(newValue);
            } else {
                String oldValue = dataKeyModel.getDataValue();
                // An unchanged value does nothing. Otherwise the model is updated first, and the
                // animation runs from the previous value to the new one.
                if (!newValue.equals(oldValue)) {
                    dataKeyModel.setDataValue(newValue);
                    setDataValueIfNecessaryAnimator(oldValue, newValue);
                }
            }
        }
    }

    public void setDataValueIfNecessaryAnimator(String oldValue, @NonNull String newValue) {
        if (StringUtil.equals(oldValue, newValue)) {
            return;
        }
        if ("-".equals(newValue)) {
            setDataValue(newValue);
            return;
        }
        // isDouble is tested before isInt, so any string it accepts takes the two-decimal path
        // even if isInt would accept it too.
        if (NumberUtils.isDouble(newValue)) {
            setDataValueWithFloat(oldValue, newValue);
        } else if (NumberUtils.isInt(newValue)) {
            setDataValueWithInt(oldValue, newValue);
        } else {
            setDataValue(newValue);
        }
    }

    private void setDataValueWithFloat(String oldValue, @NonNull String newValue) {
        double startValue = NumberUtils.parseDouble(oldValue);
        double endValue = NumberUtils.parseDouble(newValue);
        // A zero target skips the animation and shows the new string as given. Double.compare
        // treats -0.0 as less than 0.0, so only positive zero takes this branch.
        if (Double.compare(endValue, 0.0f) == 0) {
            setDataValue(newValue);
        } else {
            ValueAnimator animator = ValueAnimator.ofObject(new DoubleEvaluator(), startValue, endValue)
                .setDuration(resources.getInteger(android.R.integer.config_shortAnimTime));
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    double newValue = (double) animation.getAnimatedValue();
                    // Each frame is shown with two decimals in the default locale, so the final
                    // text can differ from the input: "3.5" ends as "3.50", and the decimal
                    // separator follows the locale.
                    setDataValue(newValue);
                }
            });
            animator.start();
        }
    }

    private void setDataValueWithInt(String oldValue, @NonNull String newValue) {
        int startValue = NumberUtils.parseInt(oldValue);
        int endValue = NumberUtils.parseInt(newValue);
        // When both strings parse to the same int, the new string is shown as given, without
        // animating.
        if (startValue == endValue) {
            setDataValue(newValue);
        } else {
            // Each animation frame calls setDataValue(int) with the animated value.
            ValueAnimator animator = ValueAnimator.ofInt(startValue, endValue)
                .setDuration(resources.getInteger(android.R.integer.config_shortAnimTime));
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    setDataValue((int) animation.getAnimatedValue());
                }
            });
            animator.start();
        }
    }

    @Keep
    private void setDataValue(String newValue) {
        valueTxtView.setText(newValue);
    }

    @Keep
    private void setDataValue(double newValue) {
        setDataValue(String.format(Locale.getDefault(), "%.2f", newValue));
    }

    @Keep
    private void setDataValue(int newValue) {
        setDataValue(String.valueOf(newValue));
    }

    public boolean isShowRealTag() {
        return showRealTag;
    }

    public void setShowRealTag(boolean showRealTag) {
        // Visibility is reapplied only when the flag changes and a model is bound; with no model
        // the flag takes effect at the next setDataKeyModel.
        if (this.showRealTag != showRealTag) {
            this.showRealTag = showRealTag;
            if (dataKeyModel != null) {
                realTagView.setVisibility(dataKeyModel.isRealTime() && showRealTag ? VISIBLE : GONE);
            }
        }
    }

    public void setDataValueColor(@ColorInt int color) {
        valueTxtView.setTextColor(color);
    }

    public void setDataUnitColor(@ColorInt int color) {
        unitTxtView.setTextColor(color);
    }

    public void setDataNameColor(@ColorInt int color) {
        nameTxtView.setTextColor(color);
    }

    @Override
    public void onClick(View v) {
        if (dataKeyModel != null) {
            BundlePlatform.postMessage(new DataKeyClickMessage(dataKeyModel));
        }
    }
}
