/*
 * A vertical tab button: an ImageBadgeView above a CheckedTextView, both centred. Its checked
 * state is pushed to both children, so their state-list drawables and colours switch with it. The
 * XML constructor reads R.styleable.TabButton attributes for image size, drawable, text, colour,
 * text size and the initial checked state. Badge methods forward to the image view.
 */
package com.taobao.cun.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Checkable;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;

/**
 * 底部TabButton，通过图片和文字的checked状态实现状态切换
 */
public class TabButton extends LinearLayout implements Checkable {
    /**
     * The checked state is exposed through the pressed state attribute, so this layout's own
     * background selectors see a checked tab as pressed.
     */
    private static final int[] STATE_CHECKABLE = new int[]{android.R.attr.state_pressed};

    private ImageBadgeView imageView;
    private CheckedTextView textView;
    private boolean         checked     = false;

    public TabButton(Context context) {
        super(context);
        init(context);
    }

    public TabButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);

        // Only this constructor reads attributes; the code-only constructor keeps the children's
        // defaults.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TabButton);
        try {
            // 24 dp converted to pixels is the default for both image width and height.
            int defaultSize = UIHelper.dip2Pixel(24, context.getResources());
            int width = typedArray.getDimensionPixelSize(R.styleable.TabButton_imgWidth, defaultSize);
            int height = typedArray.getDimensionPixelSize(R.styleable.TabButton_imgHeight, defaultSize);
            int bottom = typedArray.getDimensionPixelSize(R.styleable.TabButton_imgBottomMargin, 0);
            // setImageSize ignores non-positive values, so the default 0 bottom margin leaves the
            // margin unchanged.
            setImageSize(width, height, bottom);
            imageView.setImageDrawable(typedArray.getDrawable(R.styleable.TabButton_img));

            textView.setText(typedArray.getString(R.styleable.TabButton_text));
            // Falls back to plain black when no colour state list is given, so the text does not
            // change colour on check.
            ColorStateList colorStateList = typedArray.getColorStateList(R.styleable.TabButton_tabColor);
            if (colorStateList == null) {
                colorStateList = ColorStateList.valueOf(Color.BLACK);
            }

            textView.setTextColor(colorStateList);
            // The fallback 15 is taken as raw pixels, because the size is applied with
            // COMPLEX_UNIT_PX.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, typedArray.getDimensionPixelSize(R.styleable.TabButton_tabSize, 15));

            // Assigned directly and pushed to both children, since setChecked would return early
            // for false, which equals the field's initial value.
            checked = typedArray.getBoolean(R.styleable.TabButton_tabChecked, false);
            textView.setChecked(checked);
            imageView.setChecked(checked);
        } finally {
            typedArray.recycle();
        }
    }

    @Override
    public void setChecked(boolean checked) {
        // An unchanged value returns early, skipping the children update and the drawable refresh.
        if (this.checked == checked) {
            return;
        }

        this.checked = checked;
        textView.setChecked(checked);
        imageView.setChecked(checked);
        refreshDrawableState();
    }

    @Override
    public boolean isChecked() {
        return this.checked;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    /**
     * 选中时在drawable状态中追加STATE_CHECKABLE
     */
    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // One extra slot is reserved because mergeDrawableStates writes into the existing array
        // and needs room for the added state.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (checked) {
            mergeDrawableStates(drawableState, STATE_CHECKABLE);
        }
        return drawableState;
    }

    /**
     * The image view is added first and the text second, so the image sits above the label;
     * setImageSize relies on the LinearLayout params set here.
     */
    private void init(Context context) {
        setGravity(Gravity.CENTER);

        setOrientation(LinearLayout.VERTICAL);
        imageView = new ImageBadgeView(context);
        addView(imageView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        textView = new CheckedTextView(context);
        addView(textView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    public void setText(int resId) {
        textView.setText(resId);
    }

    public void setText(CharSequence text) {
        textView.setText(text);
    }

    public void setTextColor(int color) {
        textView.setTextColor(color);
    }

    public void setTextColor(ColorStateList colors) {
        textView.setTextColor(colors);
    }

    public void setImageResource(int resId) {
        imageView.setImageResource(resId);
    }

    public void setImageDrawable(Drawable drawable) {
        imageView.setImageDrawable(drawable);
    }

    public ImageBadgeView getImageView() {
        return imageView;
    }

    public CheckedTextView getTextView() {
        return textView;
    }

    /**
     * Non-positive arguments leave that parameter as it is; e.g. setImageSize(0, 40, 0) changes
     * only the height.
     */
    public void setImageSize(int width, int height, int bottom) {
        LayoutParams layoutParams = (LayoutParams) imageView.getLayoutParams();
        if (width > 0) {
            layoutParams.width = width;
        }
        if (height > 0) {
            layoutParams.height = height;
        }
        if (bottom > 0) {
            layoutParams.bottomMargin = bottom;
        }

        imageView.setLayoutParams(layoutParams);
    }

    public void setNumber(int number){
        this.imageView.setNumber(number);
    }

    public void showBadge(){
        this.imageView.showBadge();
    }

    public void hideBadge(){
        this.imageView.hideBadge();
    }

    public int getNumber(){
        return this.imageView.getNumber();
    }

    public boolean isShowBadge(){
        return this.imageView.isShowBadge();
    }
}
