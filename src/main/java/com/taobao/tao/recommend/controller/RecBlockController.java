/*
 * Deprecated stub controller: getItemModels and getView return null, destory does nothing, and
 * only the context reaches BaseController.
 */
package com.taobao.tao.recommend.controller;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.tao.recommend.model.RecommendItemModel;

/**
 * 推荐板块的Controller
 */
@Deprecated
public class RecBlockController extends BaseController{

	public RecBlockController(Context context) {
		super(context);
	}

	/**
	 * 获取显示的Item模型的数据
	 */
	@Deprecated
	public RecommendItemModel[] getItemModels(){

		return null;
		
	}

	@Override
	public void destory() {
		
	}

	@Override
	public View getView(View convertView, ViewGroup parent) {
		// Callers that attach this view must handle null.
		return null;
	}

}
