/*
 * Routes lifecycle events to a FragmentLifeObserver. ON_CREATE calls onCreate, ON_RESUME calls
 * onResume and ON_DESTROY calls onDestroy; any other event, or any call with onAny set, does
 * nothing. When a MethodCallsLogger is passed, a call runs only if the logger approves that method
 * name. With a null logger, every matching call runs.
 */
package com.tmall.ighw.ui.framework.base;

import android.arch.lifecycle.GeneratedAdapter;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.MethodCallsLogger;

public class PosFragmentManager_FragmentLifeObserver_LifecycleAdapter implements GeneratedAdapter {
	final PosFragmentManager.FragmentLifeObserver observer;

	PosFragmentManager_FragmentLifeObserver_LifecycleAdapter(PosFragmentManager.FragmentLifeObserver observer) {
		this.observer = observer;
	}

	@Override
	public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
		boolean hasLogger = logger != null;
		if (!onAny) {
			if (event == Lifecycle.Event.ON_CREATE) {
				if (!hasLogger || logger.approveCall("onCreate", 1)) {
					observer.onCreate();
				}

			} else if (event == Lifecycle.Event.ON_RESUME) {
				if (!hasLogger || logger.approveCall("onResume", 1)) {
					observer.onResume();
				}

			} else if (event == Lifecycle.Event.ON_DESTROY) {
				if (!hasLogger || logger.approveCall("onDestroy", 1)) {
					observer.onDestroy();
				}

			}
		}
	}
}
