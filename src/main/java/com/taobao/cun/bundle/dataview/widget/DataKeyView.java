/*
 * Shows one labelled figure: a field-name line and a value line, stacked in either order, with an
 * optional text or image tag at the right end of the value row. init reads the styled attributes,
 * builds the child views through the generate* methods and applies padding, gravity and text size
 * through the same view-type setters that callers use later. setViewModel binds a DataKeyModel and
 * shows its value without animation. updateViewModel and both updateDataValue methods compare the
 * incoming value with the one stored in that model and animate numeric changes frame by frame
 * through the setDataValue overloads, which format according to thousandSeg. A click posts a
 * DataKeyClickMessage carrying the bound model.
 */
package com.taobao.cun.bundle.dataview.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.annotation.ColorInt;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.browser.utils.SimpleMethodUtils;
import com.taobao.cun.bundle.dataview.R;
import com.taobao.cun.bundle.dataview.animator.DoubleEvaluator;
import com.taobao.cun.bundle.dataview.message.DataKeyClickMessage;
import com.taobao.cun.bundle.dataview.model.DataKeyModel;
import com.taobao.cun.bundle.dataview.utils.CommonMethodUtils;
import com.taobao.cun.bundle.dataview.utils.NumberUtils;
import com.taobao.cun.util.StringUtil;
import com.taobao.cun.util.UIUtil;

import java.text.DecimalFormat;
import java.util.Locale;
import java.util.Map;

/**
 * 单个数据对
 */

public class DataKeyView extends RelativeLayout implements View.OnClickListener{
    /**
     * View-type codes for setDataViewPadding, setDataViewGravity, setDataViewTextSize and
     * setDataViewTextColor. The two tag codes do nothing while showTag is false or the tag views
     * are absent, and IMG_TAG_VIEW is handled only by setDataViewPadding.
     */
    public final static int DATA_NAME_VIEW = 1; // 字段名
    public final static int DATA_VALUE_VIEW = 2; // 字段值
    public final static int TEXT_TAG_VIEW = 3; // 文字标签
    public final static int IMG_TAG_VIEW = 4; // 图片标签

    /**
     * Order codes for setDataViewTop, which throws on any other value. init maps any attribute
     * value other than 1 to DATA_VALUE_TOP.
     */
    public final static int DATA_NAME_TOP = 1; // 控件放置位置，字段名在上，字段值放在下
    public final static int DATA_VALUE_TOP = 2; // 字段值在上，字段名放在下


    private final Context mContext;
    private TextView mDataNameView; // 字段名显示控件
    private TextView mDataValueView; // 字段值显示控件
    /**
     * This view and mImgTagView are null until tags are shown. setShowTag(false) sets both back to
     * null, and every tag branch checks them first.
     */
    @Nullable
    private TextView mTxtTagView; // 文字标签显示控件
    @Nullable
    private ImageView mImgTagView; // 图片标签显示控件
    /**
     * Its id is the anchor for the name view's BELOW rule when the value row is on top.
     */
    private RelativeLayout mDataValuePanel; // 数据值面板，内含两个控件：1.字段值控件 2.标签控件
    /**
     * The field default is false, but init overwrites it from the attribute, which defaults to
     * true. setShowTag compares against it to skip no-op calls.
     */
    boolean showTag = false;

    private int topType = DATA_NAME_TOP; // 数据字段名放置位置

    /**
     * Read only when a number is formatted, so changing it leaves the current text alone until the
     * next numeric value or animation frame.
     */
    private boolean thousandSeg = false; // 千分位

    /**
     * Null until setViewModel receives a non-null model. updateDataValue writes each new value
     * back into it, so it always holds the value the next animation starts from.
     */
    private DataKeyModel mDataKeyModel; // 数据字段名+字段值模型
    private Resources mResources;

    public DataKeyView(Context context) {
        this(context, null);
    }

    /**
     * The parameter name shadows the field. It is only forwarded, with defStyleAttr 0.
     */
    public DataKeyView(Context mContext, AttributeSet attrs){
        this(mContext,attrs,0);
    }

    public DataKeyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init(context,attrs);
    }

    /**
     * The order matters: topType and showTag must be read before the children are built, because
     * the BELOW rules depend on topType and the value text's width depends on showTag.
     */
    private void init(@NonNull Context context, AttributeSet attrs) {
        mResources = context.getResources();
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.cun_dataview_DataKeyView);
        // Only the value 1 keeps the name on top. For example, 2 or 5 both become DATA_VALUE_TOP.
        topType = ta.getInt(R.styleable.cun_dataview_DataKeyView_cun_dataview_topType,DATA_NAME_TOP) == DATA_NAME_TOP ?
                DATA_NAME_TOP: DATA_VALUE_TOP;
        showTag = ta.getBoolean(R.styleable.cun_dataview_DataKeyView_cun_dataview_showTag,true);
        mDataNameView = generateDataNameView(topType == DATA_NAME_TOP);
        Pair<TextView,RelativeLayout> dataValueInfoTuple = generateDataValueView(topType == DATA_VALUE_TOP,showTag);
        mDataValueView = dataValueInfoTuple.first;
        mDataValuePanel = dataValueInfoTuple.second;
        addView(mDataNameView);
        addView(mDataValuePanel);
        // The tag views go into the value panel after the value text, so they sit inside the same
        // row and align to its right edge.
        if (showTag) {
            Pair<TextView,ImageView> tagViewInfoTuple = generateTagView();
            mTxtTagView = tagViewInfoTuple.first;
            mImgTagView = tagViewInfoTuple.second;
            mDataValuePanel.addView(mTxtTagView);
            mDataValuePanel.addView(mImgTagView);
        }
        // Read as a plain float, default 12, and passed to TextView.setTextSize(float), which
        // treats it as sp.
        float dataKeyFontSize = ta.getFloat(R.styleable.cun_dataview_DataKeyView_cun_dataview_dataname_textSize,12);
        int paddingLeft = ta.getDimensionPixelSize(R.styleable.cun_dataview_DataKeyView_cun_dataview_dataname_paddingLeft,0);
        int paddingTop = ta.getDimensionPixelSize(R.styleable.cun_dataview_DataKeyView_cun_dataview_dataname_paddingTop,0);
        int paddingRight = ta.getDimensionPixelSize(R.styleable.cun_dataview_DataKeyView_cun_dataview_dataname_paddingRight,0);
        int paddingBottom = ta.getDimensionPixelSize(R.styleable.cun_dataview_DataKeyView_cun_dataview_dataname_paddingBottom,0);
        // Paddings come from dimension attributes in pixels and default to 0. They are applied
        // through the public type-code setters so construction and later calls share one path.
        setDataViewPadding(DATA_NAME_VIEW,paddingLeft,paddingTop,paddingRight,paddingBottom);
        int dataKeyGravity = ta.getInt(R.styleable.cun_dataview_DataKeyView_cun_dataview_dataname_gravity, 0);
        setDataViewGravity(DATA_NAME_VIEW,dataKeyGravity);
        setDataViewTextSize(DATA_NAME_VIEW,dataKeyFontSize);
        float dataValueFontSize = ta.getFloat(R.styleable.cun_dataview_DataKeyView_cun_dataview_datavalue_textSize,12);
        int dataValuePaddingLeft = ta.getDimensionPixelSize(R.styleable.cun_dataview_DataKeyView_cun_dataview_datavalue_paddingLeft,0);
        int dataValuePaddingTop = ta.getDimensionPixelSize(R.styleable.cun_dataview_DataKeyView_cun_dataview_datavalue_paddingTop,0);
        int dataValuePaddingRight = ta.getDimensionPixelSize(R.styleable.cun_dataview_DataKeyView_cun_dataview_datavalue_paddingRight,0);
        int dataValuePaddingBottom = ta.getDimensionPixelSize(R.styleable.cun_dataview_DataKeyView_cun_dataview_datavalue_paddingBottom,0);
        setDataViewPadding(DATA_VALUE_VIEW,dataValuePaddingLeft,dataValuePaddingTop,dataValuePaddingRight,dataValuePaddingBottom);
        int dataValueGravity = ta.getInt(R.styleable.cun_dataview_DataKeyView_cun_dataview_datavalue_gravity,0);
        setDataViewGravity(DATA_VALUE_VIEW,dataValueGravity);
        setDataViewTextSize(DATA_VALUE_VIEW,dataValueFontSize);
        // Recycled only after every attribute has been read, since the TypedArray cannot be used
        // afterwards.
        ta.recycle();
        // The whole row is the click target, and onClick ignores clicks while no model is bound.
        setOnClickListener(this);
    }


    /**
     * 设置控件模型
     * @param dataKeyModel 数据字段名+值的模型
     */
    public void setViewModel(DataKeyModel dataKeyModel){
        // A null model is ignored and the previous binding and text stay. Binding never animates,
        // so the first value appears directly in its formatted form.
        if (dataKeyModel == null) return;
        mDataKeyModel = dataKeyModel;
        mDataNameView.setText(dataKeyModel.getFieldName());
        setDataValueWithoutAnimator(dataKeyModel.getDataValue());
        setDataKeyTag(dataKeyModel.getTag());
    }


    /**
     * Returns early when the tag views are absent, so a tag passed while hidden is not remembered.
     * After setShowTag(true) both tag views stay GONE until the next setViewModel.
     */
    private void setDataKeyTag(@Nullable String dataKeyTag) {
        if (mImgTagView == null || mTxtTagView == null || !showTag) return;
        if (!TextUtils.isEmpty(dataKeyTag)) {
            // A URL tag goes to the image view and hides the text tag. This method does not set
            // the image view visible itself, leaving that to CommonMethodUtils.loadDataImgTag.
            if (SimpleMethodUtils.isHttpUrl(dataKeyTag)) {
                mTxtTagView.setVisibility(GONE);
                CommonMethodUtils.loadDataImgTag(mImgTagView, dataKeyTag);
            } else {
                mImgTagView.setVisibility(GONE);
                mTxtTagView.setVisibility(VISIBLE);
                mTxtTagView.setText(dataKeyTag);
            }
        } else {
            // An empty or null tag hides both views.
            mImgTagView.setVisibility(GONE);
            mTxtTagView.setVisibility(GONE);
        }
    }

    /**
     * 根据数据字段名及对应数据字段单位模型更新界面显示数据
     * @param dataKeyModelMap
     */
    public void updateViewModel(@NonNull Map<String, DataKeyModel> dataKeyModelMap){
        // Looks up the replacement by the bound model's key. The bound object itself is kept, so
        // its key never changes here.
        if (mDataKeyModel != null){
            DataKeyModel finalModel = dataKeyModelMap.get(mDataKeyModel.getDataKey());
            if (finalModel != null){
                mDataNameView.setText(finalModel.getFieldName());
                // Unlike updateDataValue(String), an empty value here leaves the shown value alone
                // instead of clearing it.
                if (!TextUtils.isEmpty(finalModel.getDataValue())) {
                    updateDataValue(finalModel.getDataValue());
                }
                // Only the unit is copied onto the bound model, after the value update. This class
                // does not display the unit.
                mDataKeyModel.setDataUnit(finalModel.getDataUnit());
            }
        }
    }



    /**
     * 根据数据字段名更新界面数据
     * @param dataValueMap
     */
    @Deprecated
    public void updateDataValue(@NonNull Map<String,String> dataValueMap){
        // A missing key or an empty value is skipped, so the current text stays.
        if (mDataKeyModel != null){
            String newValue = dataValueMap.get(mDataKeyModel.getDataKey());
            if (!TextUtils.isEmpty(newValue)) {
                updateDataValue(newValue);
            }
        }
    }



    /**
     * 更新数据值
     * @param value 新数据值
     */
    public void updateDataValue(String value){
        // Empty or null input clears the text and the model's stored value.
        if (!TextUtils.isEmpty(value)) {
            // With no model there is no old value to compare or animate from, so the raw string is
            // shown without number formatting.
            if (mDataKeyModel == null) {
                setDataValue(value);
            }else {
                String oldValue = mDataKeyModel.getDataValue();
                // An unchanged value causes no redraw. The model is updated before the animation
                // starts, so a following call compares against the new value. For example, "10"
                // then "25" animates the integers 10 to 25.
                if (!value.equals(oldValue)) {
                    mDataKeyModel.setDataValue(value);
                    setDataValueIfNecessaryAnimator(oldValue, value);
                }
            }
        } else {
            if (mDataKeyModel != null) {
                mDataKeyModel.setDataValue("");
            }
            setDataValue("");
        }
    }

    public void setDataValueWithoutAnimator(@NonNull String newValue) {
        // "-" is kept verbatim as a placeholder before any numeric test. A string that isDouble
        // accepts is formatted as a double even if isInt would also accept it.
        if ("-".equals(newValue)) {
            setDataValue(newValue);
        } else if (NumberUtils.isDouble(newValue)) {
            setDataValue(NumberUtils.parseDouble(newValue));
        } else if (NumberUtils.isInt(newValue)) {
            setDataValue(NumberUtils.parseInt(newValue));
        } else {
            setDataValue(newValue);
        }
    }

    public void setDataValueIfNecessaryAnimator(String oldValue,@NonNull String newValue) {
        // Equal strings return at once. Otherwise the branch order matches
        // setDataValueWithoutAnimator, so the same string gets the same formatter with or without
        // animation.
        if (StringUtil.equals(oldValue,newValue)) return;
        if ("-".equals(newValue)) {
            setDataValue(newValue);
        } else if (NumberUtils.isDouble(newValue)) {
            setDataValueWithFloat(oldValue, newValue);
        } else if (NumberUtils.isInt(newValue)) {
            setDataValueWithInt(oldValue, newValue);
        } else {
            setDataValue(newValue);
        }
    }

    private void setDataValueWithFloat(String oldValue, @NonNull String newValue) {
        double oldDataValue = NumberUtils.parseDouble(oldValue);
        double newDataValue = NumberUtils.parseDouble(newValue);
        // A target of zero is shown as the raw string with no animation, so "0.0" stays "0.0"
        // instead of being reformatted. Any other target animates from the old value over the
        // platform long-animation duration.
        if (Double.compare(newDataValue,0) == 0){
            setDataValue(newValue);
        }else {
            ValueAnimator animator = ValueAnimator.ofObject(new DoubleEvaluator(), oldDataValue, newDataValue)
                    .setDuration(mResources.getInteger(android.R.integer.config_longAnimTime));
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // Each frame goes through setDataValue(double), so the text reads the target
                    // in two-decimal form when the animation ends.
                    double dataValue = (double) animation.getAnimatedValue();
                    setDataValue(dataValue);
                }
            });
            animator.start();
        }
    }

    private void setDataValueWithInt(String oldValue, @NonNull String newValue) {
        int oldDataValue = NumberUtils.parseInt(oldValue);
        int newDataValue = NumberUtils.parseInt(newValue);
        // The comparison is on parsed integers, not strings. For example, "007" then "7" differ as
        // strings but both parse to 7, so "7" is set verbatim without animating.
        if (oldDataValue == newDataValue){
            setDataValue(newValue);
        }else {
            // 逐帧调用 setDataValue(int)
            ValueAnimator animator = ValueAnimator.ofInt(oldDataValue, newDataValue)
                    .setDuration(mResources.getInteger(android.R.integer.config_longAnimTime));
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
    private void setDataValue(String str) {
        mDataValueView.setText(str);
    }


    @Keep
    private void setDataValue(double value) {
        // Both branches round to two decimals. With grouping, 1234567.891 becomes "1,234,567.89".
        // Without it, it becomes "1234567.89". Separators follow the default locale in both cases.
        if (thousandSeg) {
            DecimalFormat df = new DecimalFormat(",###.00");
            String format = df.format(value);
            setDataValue(format);
        } else {
            String format = String.format(Locale.getDefault(), "%.2f", value);
            setDataValue(format);
        }
    }

    @Keep
    private void setDataValue(int value) {
        // With grouping, 1234567 becomes "1,234,567". Without it, the digits are shown as they
        // are.
        if (thousandSeg) {
            DecimalFormat df = new DecimalFormat(",###");
            String format = df.format(value);
            setDataValue(format);
        } else {
            setDataValue(String.valueOf(value));
        }
    }

    public void setShowTag(boolean showTag) {
        // A repeat call with the current setting does nothing, so tag views are never created
        // twice.
        if (showTag == this.showTag) return;
        this.showTag = showTag;
        if (showTag) {
            // Width is switched to WRAP_CONTENT to match how generateDataValueView sizes the value
            // text when tags are shown. Fresh tag views start GONE, and padding, gravity, size or
            // colour set on earlier tag views is not carried over.
            ViewGroup.LayoutParams layoutParams = mDataValueView.getLayoutParams();
            layoutParams.width = LayoutParams.WRAP_CONTENT;
            mDataValueView.setLayoutParams(layoutParams);
            Pair<TextView,ImageView> tagViewInfoTuple = generateTagView();
            mTxtTagView = tagViewInfoTuple.first;
            mImgTagView = tagViewInfoTuple.second;
            mDataValuePanel.addView(mTxtTagView);
            mDataValuePanel.addView(mImgTagView);
        } else {
            // The value text takes the full row again. The tag views are removed and nulled so
            // every tag branch in the setters returns early.
            ViewGroup.LayoutParams layoutParams = mDataValueView.getLayoutParams();
            layoutParams.width = LayoutParams.MATCH_PARENT;
            mDataValueView.setLayoutParams(layoutParams);
            if (mTxtTagView != null) {
                mDataValuePanel.removeView(mTxtTagView);
                mTxtTagView = null;
            }
            if (mImgTagView != null) {
                mDataValuePanel.removeView(mImgTagView);
                mImgTagView = null;
            }
        }
    }



    public void setDataViewTop(int topType){
        // topType is stored before the switch runs. The two views then swap LayoutParams, so
        // margins and other rules travel with the position.
        if (this.topType == topType) return;
        this.topType = topType;
        switch (topType){
            case DATA_NAME_TOP:{
                // The name view takes the panel's params, which have no BELOW rule while the value
                // is on top. The panel takes the name's params, and addRule replaces their old
                // BELOW target with the name view.
                LayoutParams dataKeyLp = (LayoutParams) mDataNameView.getLayoutParams();
                LayoutParams dataValueLp = (LayoutParams) mDataValuePanel.getLayoutParams();
                mDataNameView.setLayoutParams(dataValueLp);
                dataKeyLp.addRule(BELOW,R.id.cun_dataview_widget_datakey_name);
                mDataValuePanel.setLayoutParams(dataKeyLp);
            }
            break;
            case DATA_VALUE_TOP:{
                // This mirrors the other case: the panel takes the name view's top params, and the
                // name view takes the panel's params retargeted to sit below the panel.
                LayoutParams dataValueLp = (LayoutParams) mDataValuePanel.getLayoutParams();
                LayoutParams dataKeyLp = (LayoutParams) mDataNameView.getLayoutParams();
                mDataValuePanel.setLayoutParams(dataKeyLp);
                dataValueLp.addRule(BELOW,R.id.cun_dataview_widget_datakey_value_panel);
                mDataNameView.setLayoutParams(dataValueLp);

            }
            break;
            default:{
                throw new IllegalStateException("the topType parameter is illegal!");
            }
        }
    }


    /**
     * 设置控件内边距
     * @param viewType 1~4
     * @param l 左边距
     * @param t 上边距
     * @param r 右边距
     * @param b 下边距
     */
    public void setDataViewPadding(int viewType,int l,int t,int r,int b){
        // There is no default branch, so codes outside 1 to 4 are ignored. Values are in pixels,
        // as in init.
        switch (viewType){
            case DATA_NAME_VIEW:{
                mDataNameView.setPadding(l, t, r, b);
            }
            break;

            case DATA_VALUE_VIEW:{
                mDataValueView.setPadding(l, t, r, b);
            }
            break;

            case TEXT_TAG_VIEW:{
                if (!showTag) return;
                if (mTxtTagView == null) return;
                mTxtTagView.setPadding(l, t, r, b);
            }
            break;

            case IMG_TAG_VIEW:{
                if (!showTag) return;
                if (mImgTagView == null) return;
                mImgTagView.setPadding(l, t, r, b);
            }
            break;
        }
    }

    /**
     * 设置数据字段名+值+标签控件的显示位置
     * @param viewType 1~3
     * @param g gravity
     */
    public void setDataViewGravity(int viewType,int g){
        // IMG_TAG_VIEW and unknown codes fall to default and are ignored. A gravity of 0, init's
        // default, is passed to the TextView unchanged.
        switch (viewType){
            case DATA_NAME_VIEW:{
                mDataNameView.setGravity(g);
            }
            break;

            case DATA_VALUE_VIEW:{
                mDataValueView.setGravity(g);
            }
            break;

            case TEXT_TAG_VIEW:{
                if (!showTag) return;
                if (mTxtTagView == null) return;
                mTxtTagView.setGravity(g);
            }
            break;

            default:
                break;
        }
    }

    /**
     * 设置控件字体大小。图片标签除外
     * @param viewType 1~3
     * @param h 字号
     */
    public void setDataViewTextSize(int viewType,float h){
        // Sizes are passed to TextView.setTextSize(float) and so are in sp. The image tag and
        // unknown codes are ignored.
        switch (viewType){
            case DATA_NAME_VIEW:{
                mDataNameView.setTextSize(h);
            }
            break;

            case DATA_VALUE_VIEW:{
                mDataValueView.setTextSize(h);
            }
            break;

            case TEXT_TAG_VIEW:{
                if (!showTag) return;
                if (mTxtTagView == null) return;
                mTxtTagView.setTextSize(h);
            }
            break;
        }
    }

    /**
     * 设置控件字体颜色。图片标签除外
     * @param viewType 1~3
     * @param c 字体颜色
     */
    public void setDataViewTextColor(int viewType,@ColorInt int c){
        // Only the three text views can be coloured. A text tag colour set while tags are hidden
        // is dropped and not reapplied later.
        switch (viewType){
            case DATA_NAME_VIEW:{
                mDataNameView.setTextColor(c);
            }
            break;

            case DATA_VALUE_VIEW:{
                mDataValueView.setTextColor(c);
            }
            break;

            case TEXT_TAG_VIEW:{
                if (!showTag) return;
                if (mTxtTagView == null) return;
                mTxtTagView.setTextColor(c);
            }
            break;

        }
    }


    /**
     * 字段值千分位
     * @param thousandSeg
     */
    public void setThousandSeg(boolean thousandSeg){
        // The current text is not reformatted. The new setting applies when the next number is
        // formatted.
        this.thousandSeg = thousandSeg;
    }

    /**
     * 设置字段值是否为粗体
     * @param boldStyle
     */
    public void setDataValueBoldStyle(boolean boldStyle){
        // This sets fake bold on the TextView's paint rather than changing its typeface, so it can
        // be combined with setDataValueTypeFace.
        mDataValueView.getPaint().setFakeBoldText(boldStyle);
    }

    /**
     * 设置字段值字体
     * @param typeface
     */
    public void setDataValueTypeFace(Typeface typeface){
        mDataValueView.setTypeface(typeface);
    }




    private TextView generateDataNameView(boolean dataNameTop){
        // This id is what the panel's BELOW rule points at when the name is on top. Both views are
        // siblings in this RelativeLayout, so the id reference resolves.
        TextView dataKeyView = new TextView(mContext);
        LayoutParams dataKeyLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        if (!dataNameTop){
            dataKeyLp.addRule(BELOW,R.id.cun_dataview_widget_datakey_value_panel);
        }
        dataKeyView.setLayoutParams(dataKeyLp);
        dataKeyView.setId(R.id.cun_dataview_widget_datakey_name);
        dataKeyView.setSingleLine(true);
        dataKeyView.setEllipsize(TextUtils.TruncateAt.END);
        dataKeyView.setTextColor(ContextCompat.getColor(mContext,R.color.gray));
        dataKeyView.setTextIsSelectable(false);
        return dataKeyView;
    }

    /**
     * The showTag parameter shadows the field. init and setShowTag keep the value text's width in
     * step with it.
     */
    private Pair<TextView,RelativeLayout> generateDataValueView(boolean dataValueTop,boolean showTag){
        RelativeLayout dataValuePanel = new RelativeLayout(mContext);
        LayoutParams dataValueParentLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        if (!dataValueTop){
            dataValueParentLp.addRule(BELOW,R.id.cun_dataview_widget_datakey_name);
        }
        dataValuePanel.setId(R.id.cun_dataview_widget_datakey_value_panel);
        dataValuePanel.setLayoutParams(dataValueParentLp);

        TextView dataValueView = new TextView(mContext);
        // WRAP_CONTENT leaves the right side of the row free for the tag when tags are shown.
        // MATCH_PARENT lets gravity position the value across the whole row otherwise.
        LayoutParams dataValueChildLp = new LayoutParams(showTag ? LayoutParams.WRAP_CONTENT : LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        dataValueChildLp.addRule(CENTER_VERTICAL);
        dataValueView.setLayoutParams(dataValueChildLp);
        dataValueView.setId(R.id.cun_dataview_widget_datakey_value);
        dataValueView.setSingleLine(true);
        dataValueView.setEllipsize(TextUtils.TruncateAt.END);
        dataValueView.setTextColor(ContextCompat.getColor(getContext(),R.color.cun_dataview_datakey_value_color));
        dataValueView.setTextIsSelectable(false);
        dataValuePanel.addView(dataValueView);
        return new Pair<>(dataValueView,dataValuePanel);
    }


    private Pair<TextView,ImageView> generateTagView(){
        // Both tag views are anchored to the same right-centre spot and overlap. setDataKeyTag
        // keeps at most one of them visible.
        TextView tagTxt = new TextView(mContext);
        LayoutParams tagTxtLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        tagTxtLp.addRule(ALIGN_PARENT_RIGHT);
        tagTxtLp.addRule(CENTER_VERTICAL);
        tagTxtLp.rightMargin = UIUtil.dipToPx(mContext, 8);
        tagTxtLp.bottomMargin = UIUtil.dipToPx(mContext, 4);
        tagTxt.setLayoutParams(tagTxtLp);
        tagTxt.setSingleLine(true);
        tagTxt.setEllipsize(TextUtils.TruncateAt.END);
        tagTxt.setTextIsSelectable(false);
        tagTxt.setTextSize(10);
        tagTxt.setTextColor(Color.WHITE);
        tagTxt.setGravity(Gravity.CENTER_VERTICAL);
        int paddingLR = UIUtil.dipToPx(mContext, 2);
        tagTxt.setPadding(paddingLR, 0, paddingLR, 0);
        tagTxt.setBackgroundResource(R.drawable.cun_dataview_widget_datagroup_text_tag_bg);
        tagTxt.setVisibility(GONE);

        ImageView tagImg = new ImageView(mContext);
        // The image tag's height is fixed at 16dp while its width wraps, and FIT_XY stretches the
        // loaded bitmap to fill those bounds.
        LayoutParams tagImgLp = new LayoutParams(LayoutParams.WRAP_CONTENT, UIUtil.dipToPx(mContext, 16));
        tagImgLp.addRule(ALIGN_PARENT_RIGHT);
        tagImgLp.addRule(CENTER_VERTICAL);
        tagImgLp.rightMargin = UIUtil.dipToPx(mContext, 8);
        tagImgLp.topMargin = UIUtil.dipToPx(mContext, 2);
        tagImgLp.bottomMargin = UIUtil.dipToPx(mContext, 2);
        tagImg.setLayoutParams(tagImgLp);
        tagImg.setScaleType(ImageView.ScaleType.FIT_XY);
        tagImg.setVisibility(GONE);
        return new Pair<>(tagTxt,tagImg);
     }

    @Override
    public void onClick(View v) {
        // The message carries the bound model object itself, which updateDataValue keeps current,
        // rather than a copy of it.
        if (mDataKeyModel != null) {
            BundlePlatform.postMessage(new DataKeyClickMessage(mDataKeyModel));
        }
    }
}
