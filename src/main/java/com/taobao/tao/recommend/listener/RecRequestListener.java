/*
 * Legacy callback that receives a built RecMaker on success, or the MtopResponse on failure.
 */
package com.taobao.tao.recommend.listener;

import com.taobao.tao.recommend.util.RecMaker;

import mtopsdk.mtop.domain.MtopResponse;

@Deprecated
public interface RecRequestListener {

	public void onSuccess(RecMaker recommendContent);

	public void onError(MtopResponse response);
}
