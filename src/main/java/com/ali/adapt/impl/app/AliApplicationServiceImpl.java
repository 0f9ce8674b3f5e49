package com.ali.adapt.impl.app;

import android.app.Application;
import android.content.Context;

import com.ali.adapt.api.app.AliApplicationService;
import com.taobao.tao.Globals;

public class AliApplicationServiceImpl implements AliApplicationService {
	@Override
	public Application getApplication() {
		// Globals is tried first. ActivityThread reflection is used only when Globals yields null.
		Application app = Globals.getApplication();
		if(app==null)
			app = ActivityThreadHelper.getCurrentApplication();
		return app;
	}
	@Override
	public Context getApplicationContext() {
		return getApplication().getApplicationContext();
	}
}
