/*
 * A row in the overflow menu: a horizontal LinearLayout holding a CunIconTextView icon and a title
 * TextView, inflated from one layout. Icon calls go straight to the inner icon view. Sources
 * therefore use the same scheme strings, and colors the same string form, as toolbar icons. The
 * title is set apart from the icon. setTitle also makes the text visible, and setTitleColor takes
 * an already parsed color int rather than a string.
 */
package com.taobao.cun.ui.toolbar.view;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.cun.ui.R;

/**
 * 菜单定义
 */
public class CunMoreMenuItemView extends LinearLayout {

    private Context context;

    private View root;

    private CunIconTextView iconTextView;

    private TextView textView;

    private OnClickListener onClickListener;

    public CunMoreMenuItemView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public CunMoreMenuItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CunMoreMenuItemView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void initView(Context context) {
        this.context = context;
        // The orientation is fixed in code here, so the children of the inflated layout are placed
        // side by side.
        setOrientation(LinearLayout.HORIZONTAL);
        root = LayoutInflater.from(context).inflate(R.layout.cun_toolbar_more_item, this, true);
        // root is this view, since inflate attached the layout to it, so both lookups search the
        // same tree.
        iconTextView = (CunIconTextView) root.findViewById(R.id.cun_toolbar_icon_textview);
        textView = (TextView) findViewById(R.id.cun_toolbar_text);
    }

    /**
     * The listener is stored in a field and also set on the row itself, so a tap anywhere on the
     * row reaches it.
     */
    public void setInnerOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
        this.setOnClickListener(this.onClickListener);
    }

    /**
     * 设置操作图标
     */
    public void setIconByUrl(String iconSrc) {
        iconTextView.setIconByUrl(iconSrc);
    }

    public void setTitle(CharSequence title) {
        textView.setText(title);
        // The text view only becomes visible once a title is set, even if that title is empty.
        textView.setVisibility(View.VISIBLE);
    }

    public void setImageResource(@DrawableRes int iconResId) {
        iconTextView.setImageResource(iconResId);
    }

    /**
     * Takes a resolved color int, unlike updateIconColor, which parses a string.
     */
    public void setTitleColor(@ColorInt int titleColor) {
        textView.setTextColor(titleColor);
    }

    /**
     * 修改图片颜色
     *
     * @param iconTextColor
     */
    public void updateIconColor(String iconTextColor) {
        iconTextView.updateIconColor(iconTextColor);
    }


}
