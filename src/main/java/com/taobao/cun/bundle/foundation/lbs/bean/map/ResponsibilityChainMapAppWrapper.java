/*
 * Wraps one IMapApp plus an optional next wrapper so several map apps can be tried in order. Each
 * call asks the wrapped app first and moves to the successor only when that app returns false.
 */
package com.taobao.cun.bundle.foundation.lbs.bean.map;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.taobao.cun.bundle.foundation.lbs.enumeration.NaviType;

public class ResponsibilityChainMapAppWrapper implements IMapApp {

	@NonNull
	private final IMapApp oriMapApp;

	@Nullable
	private ResponsibilityChainMapAppWrapper successorHandler;

	public ResponsibilityChainMapAppWrapper(@NonNull IMapApp oriMapApp) {
		this.oriMapApp = oriMapApp;
	}

	@Override
	public boolean checkAppExist() {
		return oriMapApp.checkAppExist()
				|| (successorHandler != null && successorHandler.checkAppExist());
	}

	@Override
	public boolean startNavi(@NonNull String name, @NaviType int naviType,
			int style) {
		return oriMapApp.startNavi(name, naviType, style)
				|| (successorHandler != null && successorHandler.startNavi(name,
						naviType, style));
	}

	/**
	 * Links are set after construction. A null successor ends the chain, and false becomes the
	 * final answer.
	 */
	public void setSuccessorHandler(
			@Nullable ResponsibilityChainMapAppWrapper successorHandler) {
		this.successorHandler = successorHandler;
	}

}
