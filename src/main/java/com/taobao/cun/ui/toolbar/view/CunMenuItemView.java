/*
 * One toolbar menu entry: a CunIconTextView icon plus a message TextView, inflated from one
 * layout. The icon methods forward to the inner icon view, so its scheme rules and color parsing
 * apply here unchanged. CunMenuProvider creates one of these for each action view. It sets the
 * icon first, then the color, then the click listener.
 */
package com.taobao.cun.ui.toolbar.view;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.taobao.cun.ui.R;

/**
 * 菜单定义
 */
public class CunMenuItemView extends FrameLayout{

    private Context context;

    private View root;

    private CunIconTextView iconTextView;

    private TextView messageView;


    public CunMenuItemView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public CunMenuItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CunMenuItemView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void initView(Context context) {
        this.context = context;
        // With attach true, inflate returns this view, so root refers to this item itself.
        root =  LayoutInflater.from(context).inflate(R.layout.cun_toolbar_item, this, true);
        iconTextView  = (CunIconTextView) findViewById(R.id.cun_toolbar_icon_textview);
        messageView  = (TextView) findViewById(R.id.cun_toolbar_message);
    }

    /**
     * The listener is set on the whole item, so a tap anywhere on it fires, not only on the icon.
     */
    public void setInnerOnClickListener(View.OnClickListener onClickListener) {
        this.setOnClickListener(onClickListener);
    }

    /**
     * 设置操作图标
     */
    public void setImageResource(@DrawableRes int iconResId) {
        iconTextView.setImageResource(iconResId);
    }

    /**
     * 修改控件显示颜色
     */
    public void updateIconColor(String iconColor) {
        iconTextView.updateIconColor(iconColor);

    }
    public void setIconByUrl(String iconSrc) {
        iconTextView.setIconByUrl(iconSrc);
    }


    public void setMessageNum(int num) {
        // The number becomes text by string concatenation, so 0 shows "0" and a negative shows its
        // minus sign. This method never hides the message view.
        messageView.setText(num +"");
    }
}
