/*
 * Holds layout and tracking values as static fields shared by every caller. init fills the layout
 * values from the display metrics, and RecMaker sets the channel and page name.
 */
package com.taobao.tao.recommend.util;

import android.content.Context;

import com.taobao.tao.image.ImageStrategyConfig;

public class CommConfig {
	public static int screenWidth;
	public static int density;
	public static int layoutWidth;
	public static int itemWidth;
	public static int itemMargin;
	public static String currentChannelId;
	public static String pageName;
	
	public static ImageStrategyConfig config;
	/**
	 * 初始化通用配置 不要改变该方法的执行顺序
	 * @param context
	 */
	public static void init(Context context){
		context = context.getApplicationContext();
		
		config=ImageStrategyConfig.newBuilderWithName("default", 15)
                .build();
		
		density = (int)context.getResources().getDisplayMetrics().density;
		screenWidth = context.getResources().getDisplayMetrics().widthPixels;
		// Worked example: a width of 1080 and a density of 3 give a layoutWidth of 1071 and an
		// itemWidth of 535, after integer division.
		layoutWidth = screenWidth - 3 * density;
		itemWidth = layoutWidth / 2;
		itemMargin = 3 * density;
	}
}
