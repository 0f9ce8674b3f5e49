/*
 * One display module of the refund list: its names and display fields, a click action for the
 * whole module, and the actions of its bottom buttons.
 */
package com.order.pojo.refundorder.querylist;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ViewModules implements IMTOPDataObject{
	
	/**
	 * 名称
	 */
	public String name;
	
	/**
	 * 组件名称
	 */
	public String moduleName;
	
	/**
	 * fields属性，显示字段
	 */
	public Fields fields;
	
	/**
	 * 整个组件的点击事件
	 */
	public ApiOperateData itemClick;

	/**
	 * 底部操作按钮列表事件
	 */
	public List<ApiOperateData> buttonList;
	
}
