/*
 * Styles a TextTitleView as a toolbar, with colors from CunToolbarDefaultValue and a back icon on
 * the left button shrunk by 10dp in width and 16dp in height. The constructor ends with
 * setLeftBtnText(null, false), which replaces the first untinted icon with a tinted one and clears
 * the left text. The other methods set button and title text, with blank text shown as empty.
 */
package com.alibaba.cun.assistant.work.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.alibaba.cun.assistant.work.base.R;
import com.taobao.cun.ui.TextTitleView;
import com.taobao.cun.ui.UIHelper;
import com.taobao.cun.ui.toolbar.CunToolbarUtil;
import com.taobao.cun.ui.toolbar.data.CunToolbarDefaultValue;
import com.taobao.cun.util.StringUtil;

public class CunPartnerToolbar extends TextTitleView {

    public CunPartnerToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setTitleBackgroundColor(Color.parseColor(CunToolbarDefaultValue.backgroundColor));
        this.getTitleView().setTextColor(Color.parseColor(CunToolbarDefaultValue.titleTextColor));

        Drawable drawable = getResources().getDrawable(R.drawable.work_base_profile_back);
        // The bounds start at the origin and subtract the dip2px values from the drawable's
        // minimum size; for example, a 72×72 minimum with results of 30 and 48 draws a 42×24 icon.
        drawable.setBounds(0, 0, drawable.getMinimumWidth() - UIHelper.dip2px(getContext(),10),
            drawable.getMinimumHeight() - UIHelper.dip2px(getContext(),16));
        getLeftBtn().setCompoundDrawables(drawable, null, null, null);

        if (getRightBtn() != null) {
            getRightBtn().setTextColor(Color.parseColor(CunToolbarDefaultValue.alwaysIconColor));
        }
        if (getLeftBtn() != null) {
            getLeftBtn().setTextColor(Color.parseColor(CunToolbarDefaultValue.alwaysIconColor));
        }

        setLeftBtnText(null, false);
    }

    public void setRightBtnText(String rightBtnTexT) {
        if (getRightBtn() != null) {
            getRightBtn().setText(rightBtnTexT);
        }
    }

    /**
     * Blank text becomes "". With changeTxtColor true, the icon is removed so only text shows.
     * With false, a fresh back icon is tinted with the icon color and shrunk like the one in the
     * constructor.
     */
    public void setLeftBtnText(String leftTxt, boolean changeTxtColor) {
        if (getLeftBtn() != null) {
            getLeftBtn().setVisibility(View.VISIBLE);
            getLeftBtn().setText(StringUtil.isBlank(leftTxt) ? "" : leftTxt);
            if(changeTxtColor) {
                getLeftBtn().setCompoundDrawables(null, null, null, null);
            }else {
                Drawable drawable = CunToolbarUtil.setDrawableByTint(getResources().getDrawable(R.drawable.work_base_profile_back), Color.parseColor(CunToolbarDefaultValue.alwaysIconColor));
                drawable.setBounds(0, 0, drawable.getMinimumWidth() - UIHelper.dip2px(getContext(),10),
                    drawable.getMinimumHeight() - UIHelper.dip2px(getContext(),16));
                getLeftBtn().setCompoundDrawables(drawable, null, null, null);
            }
        }
    }

    public void setLeftBtnClickListener(OnClickListener listener) {
        // A null listener is ignored, so any listener already set stays in place.
        if(getLeftBtn() != null && listener != null) {
            getLeftBtn().setOnClickListener(listener);
        }
    }

    public void setTitleText(String title) {
        if (getTitleView() != null) {
            // A blank or null title is shown as an empty string rather than passed through.
            getTitleView().setText(StringUtil.isBlank(title) ? "" : title);
        }
    }
}
