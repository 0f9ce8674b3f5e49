package com.alibaba.cun.assistant.module.home.dashboard;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * A GridView subclass whose constructors only forward their arguments to GridView, letting it be
 * inflated from layouts; the four-argument constructor relies on a GridView constructor available
 * from API level 21.
 */
public class DataDashboardView extends GridView {


	public DataDashboardView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DataDashboardView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public DataDashboardView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}
}
