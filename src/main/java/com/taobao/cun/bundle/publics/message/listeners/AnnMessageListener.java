package com.taobao.cun.bundle.publics.message.listeners;

/**
 * 公告访问参数接口
 */
public interface AnnMessageListener {
	
	/**
	 * 更新当前页数
	 * 
	 * @param page
	 * @param hasNext 是否能加载更多
	 */
	public void updatePageParam(int page, boolean hasNext);
	
}
