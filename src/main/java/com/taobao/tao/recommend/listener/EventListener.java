package com.taobao.tao.recommend.listener;

import android.widget.ImageView;

import com.taobao.tao.recommend.model.RecommendItemModel;

/**
 * Callbacks from recommendation views; onLoadImg leaves the actual image loading to the
 * implementer, with default and failure drawables.
 */
public interface EventListener {
	/**
	 * 加入购物车的点击事件
	 * @param model
	 */
	@Deprecated
	public void onCartClick(RecommendItemModel model);
	/**
	 * 列表Item的点击事件
	 * @param model
	 */
	public void onClick(RecommendItemModel model);
	/**
	 * Item图片加载
	 * @param url 加载的封面图url
	 * @param view 要加载的ImageView
	 * @param defaultDrawableId 默认图资源
	 * @param failDrawableId 加载失败图资源
	 */
	public void onLoadImg(String url, ImageView view, int defaultDrawableId, int failDrawableId);

}
