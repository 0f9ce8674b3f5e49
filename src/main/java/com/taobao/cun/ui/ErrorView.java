/*
 * An error placeholder with a title, content text, an image and an action button, built from one
 * layout and filled from XML attributes. The constructor inflates the layout, reads the title,
 * content and button-text attributes, then binds the child views and applies those values. Setters
 * change single parts afterwards, and setNetworkError fills all three texts with network-error
 * strings. The button itself is handed out so callers can attach their own action.
 */
package com.taobao.cun.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.cun.bundle.annotations.BundleViewField;

public class ErrorView extends RelativeLayout {

    private TextView titleView;
    private TextView contentView;
    private ImageView imageView;
    private Button button;

    private String title;
    private String content;
    private String buttonText;
    private Drawable image;

    public ErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Order matters: the attributes must be read before initView, which copies the stored
        // strings into the views.
        LayoutInflater.from(context).inflate(R.layout.base_view_error, this);
        getAttrs(context, attrs);
        initView();

    }

    private void initView() {
        titleView = (TextView) findViewById(R.id.title);
        contentView = (TextView) findViewById(R.id.content);
        imageView = (ImageView) findViewById(R.id.image);
        button = (Button) findViewById(R.id.action_button);

        titleView.setText(title);
        contentView.setText(content);
        // Without an image, the default error drawable is shown.
        if (image != null) {
            imageView.setImageDrawable(image);
        } else {
            imageView.setImageResource(R.drawable.cun_error_page_default);
        }
        button.setText(buttonText);

    }

    private void getAttrs(Context context, AttributeSet attributeSet) {
        TypedArray typedArray =
            context.obtainStyledAttributes(attributeSet, R.styleable.ErrorView);
        // An omitted attribute yields null, which leaves the matching text empty when initView
        // applies it.
        title = typedArray.getString(R.styleable.ErrorView_error_title);
        content = typedArray.getString(R.styleable.ErrorView_error_content);
        buttonText = typedArray.getString(R.styleable.ErrorView_error_button);

        typedArray.recycle();
    }

    /**
     * These setters write to the views only. The stored title and content fields keep their
     * attribute values.
     */
    @BundleViewField(name = "title") public void setTitle(String title) {
        titleView.setText(title);
    }

    @BundleViewField(name = "content") public void setContent(CharSequence text) {
        contentView.setText(text);
    }

    public void setContentOnLickListener(View.OnClickListener listener) {
        contentView.setOnClickListener(listener);
    }

    public void setImage(int resId) {
        imageView.setImageResource(resId);
    }

    public Button getButton() {
        return button;
    }

    /**
     * Replaces the title, content and button text with the network-error, its content and the
     * refresh strings. The image is left as it is.
     */
    public void setNetworkError(Context context) {
        setTitle(context.getString(R.string.net_work_error));
        setContent(context.getString(R.string.net_work_error_content));
        button.setText(context.getString(R.string.refresh));
    }
}
