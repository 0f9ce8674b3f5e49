/*
 * Title bar that inflates a fixed layout into itself, reads its styled attributes, then sets up
 * the back button, title text, optional right image and optional right text button from those
 * values. Attributes must be read before the child views are set up, since needBack, the title,
 * the image and the right label all come from getAttrs. Getters expose the child views so callers
 * can restyle them, and the background setters act on the title_root child.
 */
package com.taobao.cun.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.cun.util.StringUtil;

/**
 * Title bar with a back button, title text, optional right image and right text button.
 */
public class TextTitleView extends RelativeLayout {

    private String title = "";
    private Drawable drawable_2;
    public TextView titleTv;
    private ImageView imageView;

    private int imagePaddingLeft;
    private int imagePaddingVertical;

    private TextView leftBtn;
    private TextView rightBtn;
    private String rightLabel;
    private View root;
    private boolean needBack = true;

    private View.OnClickListener rigthBtnClick;

    public TextTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.view_text_title, this);

        // Must run before the lines below, which use the values it fills in.
        getAttrs(context, attrs);

        leftBtn = (TextView) findViewById(R.id.back);

        // If the layout has no back view, the back setup is skipped entirely.
        if (leftBtn != null) {
            if (needBack) {
                enableBack(context);
            } else {
                leftBtn.setVisibility(GONE);
            }
        }

        root = findViewById(R.id.title_root);

        titleTv = (TextView) findViewById(R.id.title);
        titleTv.setText(title);


        imageView = (ImageView)findViewById(R.id.right_image);
        // The right image keeps the visibility the layout gives it unless an image attribute was
        // set.
        if(drawable_2!=null){
            imageView.setVisibility(VISIBLE);
            imageView.setPadding(imagePaddingLeft,imagePaddingVertical,0,imagePaddingVertical);
            imageView.setImageDrawable(drawable_2);
        }

        initRightBtn(context);

    }

    private void initRightBtn(Context context) {
        rightBtn = (TextView) findViewById(R.id.ct_uikit_text_title_right_btn);

        if (rightBtn == null) {
            return;
        }

        // A blank or missing label hides the button; any stored listener is attached here, but
        // during construction none is set yet, so setRightBtnClick is how one is added.
        if (!StringUtil.isBlank(rightLabel)) {
            rightBtn.setVisibility(VISIBLE);
            rightBtn.setText(rightLabel);
            rightBtn.setOnClickListener(rigthBtnClick);
            
        } else {
            rightBtn.setVisibility(GONE);
        }
    }

    /**
     * Back defaults to true and both image paddings to 0 px when absent; the TypedArray is
     * recycled only after every value is copied out.
     */
    private void getAttrs(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TextTitleView);

        needBack = typedArray.getBoolean(R.styleable.TextTitleView_back, true);
        drawable_2 = typedArray.getDrawable(R.styleable.TextTitleView_image);
        title = typedArray.getString(R.styleable.TextTitleView_title_tx);
        rightLabel = typedArray.getString(R.styleable.TextTitleView_right_btn);
        imagePaddingLeft = typedArray.getDimensionPixelSize(R.styleable.TextTitleView_image_padding_left, 0);
        imagePaddingVertical = typedArray.getDimensionPixelSize(R.styleable.TextTitleView_image_padding_vertical,0);

        typedArray.recycle();
    }

    /**
     * Stores the listener and attaches it at once when the right button exists; the button stays
     * hidden if no label was set.
     */
    public void setRightBtnClick(View.OnClickListener rigthBtnClick) {
        this.rigthBtnClick = rigthBtnClick;
        if (null != rightBtn) {
            rightBtn.setOnClickListener(rigthBtnClick);
        }
    }

    public TextView getTitleView() {
        return titleTv;
    }

    public TextView getLeftBtn(){
        return leftBtn;
    }

    public TextView getRightBtn(){
        return rightBtn;
    }

    public ImageView getRightImageView(){
        return imageView;
    }

    public void setTitleBackgroundColor(@ColorInt int color){
        root.setBackgroundColor(color);
    }

    public void setTitleBackgroundResource(@DrawableRes int resId){
        root.setBackgroundResource(resId);
    }

    /**
     * The click handler casts the context to Activity and finishes it, so the back button only
     * works when the view was created with an Activity context.
     */
    public void enableBack(final Context context){
        leftBtn.setVisibility(VISIBLE);
        leftBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity)context).finish();
            }
        });
    }
}
