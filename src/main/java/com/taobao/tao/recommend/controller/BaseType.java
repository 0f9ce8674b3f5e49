/*
 * Integer tags marking kinds of item view; the four values 0 to 3 are distinct.
 */
package com.taobao.tao.recommend.controller;

/**
 * View的类型标记
 * 
 */
public class BaseType {

	public static final int NORMAL_ITEM = 0;

	public static final int REC_ITEM = 1;
	
	public static final int VENUE = 2;

	public static final int SHOP_ACTIVITY = 3;

}
