/*
 * A dismissible tip bar built by inflating a panel layout into this RelativeLayout, holding a
 * description text and a close image. Callers can set the text, its color, the background color
 * and whether the close image shows. Taps on either child go to one optional TopTipViewCallback.
 * Every constructor runs initView, so the children and their click listeners exist once
 * construction returns.
 */
package com.taobao.cun.ui.tips;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.cun.ui.R;
import com.taobao.cun.util.Logger;
import com.taobao.cun.util.StringUtil;

public class TopTipView extends RelativeLayout{

    private static final String TAG = "TopTipView";

    private ImageView imageView;
    private TextView textView;
    /**
     * Stored by initView, but no other method in this class reads it.
     */
    Context mContext = null;
    private TopTipViewCallback topTipViewCallback;

    /**
     * Receives taps on the description text and on the close image; each tap calls exactly one of
     * the two methods.
     */
    public interface TopTipViewCallback {
        void onTextViewClick();
        void onImageViewClick();
    }

    public TopTipView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public TopTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TopTipView(Context context) {
        super(context);
        initView(context);
    }

    public void setTopTipViewCallback(TopTipViewCallback topTipViewCallback) {
        this.topTipViewCallback = topTipViewCallback;
    }

    /**
     * Null, empty or blank text is logged and ignored, so the text already shown stays in place.
     */
    public void setText(String text){
        if (StringUtil.isBlank(text)) {
            Logger.e(TAG, "invalid context");
            return;
        }
        if(textView != null){
            textView.setText(text);
        }
    }

    /**
     * GONE removes the image from layout entirely rather than leaving an empty gap. This relies on
     * initView having found the close image view.
     */
    public void showImage(boolean show){
        imageView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setTextColor(int color){
        if(textView != null){
            textView.setTextColor(color);
        }
    }

    public void setBackColor(int color){
        this.setBackgroundColor(color);
    }

    /**
     * The inflate call attaches the panel to this view, which is why findViewById on this view
     * finds its children right after. The listeners read topTipViewCallback at tap time, so the
     * callback can be set or replaced after construction; while it is null, taps do nothing.
     */
    private void initView(Context context){
        mContext = context;
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        layoutInflater.inflate(R.layout.top_tip_panel, this);
        textView = (TextView) findViewById(R.id.desc_tv);
        imageView = (ImageView) findViewById(R.id.close_img);

        textView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (topTipViewCallback!= null) {
                    topTipViewCallback.onTextViewClick();
                }
            }
        });
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (topTipViewCallback != null) {
                    topTipViewCallback.onImageViewClick();
                }
            }
        });
    }
}
