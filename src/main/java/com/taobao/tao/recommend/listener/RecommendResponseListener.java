/*
 * Callback for a recommendation request: on success it receives the parsed RecommendContent, and
 * on failure the MtopResponse describing the error.
 */
package com.taobao.tao.recommend.listener;

import com.taobao.tao.recommend.core.RecommendContent;

import mtopsdk.mtop.domain.MtopResponse;

public interface RecommendResponseListener {
	/**
	 * 接口请求成功
	 * @param recommendContent
	 */
	public void onSuccess(RecommendContent recommendContent);
	/**
	 * 接口请求失败
	 * @param response
	 */
	public void onError(MtopResponse response);
}
