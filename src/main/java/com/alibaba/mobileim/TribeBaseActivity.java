/*
 * An activity base that, after the platform onCreate, asks AdviceObjectInitUtil for the advice
 * registered under the common-widget pointcut. It keeps that advice only when it is a
 * CustomCommonWidgetAdvice. The title-theme methods do nothing while no such advice was found.
 */
package com.alibaba.mobileim;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.mobileim.aop.Advice;
import com.alibaba.mobileim.aop.AdviceObjectInitUtil;
import com.alibaba.mobileim.aop.BaseAdvice;
import com.alibaba.mobileim.aop.PointCutEnum;
import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.pointcuts.widget.CustomCommonWidgetAdvice;
import com.alibaba.mobileim.kit.chat.widget.YWTitleBarTheme;
import com.alibaba.mobileim.kit.common.IMBaseActivity;

/**
 * 通用ui的activity
 */
public class TribeBaseActivity extends IMBaseActivity implements Pointcut {
	/**
	 * Stays null when initAdvice returns null or an advice of another type, so both setTitleTheme
	 * overloads check it before use.
	 */
	protected CustomCommonWidgetAdvice mCommonWidgetAdvice;
	@Override
	public void registerAdvice(Advice advice) {
		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		  BaseAdvice commonWidgetObject = AdviceObjectInitUtil.initAdvice(PointCutEnum.COMMON_WIDGET_POINTCUT, this);
		  // A result of any other BaseAdvice subtype is ignored, and the field keeps its null
		  // value.
		  if(commonWidgetObject != null && commonWidgetObject instanceof CustomCommonWidgetAdvice){
			  mCommonWidgetAdvice = (CustomCommonWidgetAdvice) commonWidgetObject;
		  }
	}

  

	public void setTitleTheme(View root) {
		if(mCommonWidgetAdvice == null){
			return;
		}

        //读取自定义的主题
        mCommonWidgetAdvice.getTitleBarTheme();
    }
	
	protected void setTitleTheme() {
		if(mCommonWidgetAdvice == null){
			return;
		}
        
        //读取自定义的主题
        mCommonWidgetAdvice.getTitleBarTheme();
    }

  
    /**
     * A null item leaves the view unchanged. A non-zero drawable id takes priority over text
     * styling, so text colour and size are applied only when the item has no drawable.
     */
    private void setTitleItem(YWTitleBarTheme.YWTitleBarItem item, TextView tv, boolean showTextIfNotIcon) {
        if (item == null) {
            return;
        }
        if (item.getDrawableId() != 0) {
            // When true, the drawable sits left of the text with the item's left margin as left
            // padding, so the text stays visible; when false, the drawable becomes the whole view
            // background.
            if (showTextIfNotIcon) {
                Drawable drawable = getResources().getDrawable(item.getDrawableId());
                tv.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                tv.setPadding(item.getMarginLeft(), 0, 0, 0);
            } else {
                tv.setBackgroundResource(item.getDrawableId());
            }
        } else {
            // Zero counts as not set for both the colour resource id and the text size, so each is
            // applied only when non-zero.
            if (item.getTextColorId() != 0) {
                tv.setTextColor(getResources().getColor(item.getTextColorId()));
            }
            if (item.getTextSize() != 0) {
                tv.setTextSize(item.getTextSize());
            }
        }
    }
 
}
