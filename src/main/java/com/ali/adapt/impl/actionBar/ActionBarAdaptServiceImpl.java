package com.ali.adapt.impl.actionBar;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.Menu;

import com.ali.adapt.api.actionbar.AliActionBarAdaptService;

public class ActionBarAdaptServiceImpl implements AliActionBarAdaptService {

	@Override
	public Object getActionBar(Activity t){
		// Returns the platform ActionBar typed as Object. It is null when the activity has no
		// action bar.
		return t.getActionBar();
	}

	/**
	 * The other hooks do nothing in this implementation.
	 */
	@Override
	public void setupActionBar(Activity t){
	}

	@Override
	public void onCreateOptionsMenu(Menu menu) {
	}

	@Override
	public void onHiddenChanged(boolean hidden, Fragment fragment) {
	}

	@Override
	public void setupActionBar(Fragment fragment) {
	}


}
