/*
 * Abstract RelativeLayout base for views that run a package animation and a car animation
 * separately and report a header height; subclasses supply all five operations, and the
 * constructors only pass through.
 */
package com.taobao.cun.ui.progress;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public abstract class BaseProcessView extends RelativeLayout{
    
    public BaseProcessView(Context context) {
        super(context);
    }

    public BaseProcessView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseProcessView(Context context, AttributeSet attrs,
    		int defStyle) {
        super(context, attrs, defStyle);
    }

	/**
	 * 开始包裹动画
	 */
	public abstract void startPackageAnimation();

	/**
	 * 停止包裹动画
	 */
	public abstract void stopPackageAnimation();

	/**
	 * 开始小车动画
	 */
	public abstract void startCarAnimation();

	/**
	 * 停止小车动画
	 */
	public abstract void stopCarAnimation();

	/**
	 * 获取头高度
	 */
	public abstract int getHeaderHeight();
}
