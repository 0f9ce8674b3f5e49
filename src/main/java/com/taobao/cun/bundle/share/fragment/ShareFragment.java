/*
 * Base for share preview fragments: onCreateView sets mIsInitView, and the other three methods are
 * empty defaults that subclasses override to take content, expose their root view and change the
 * tip text.
 */
package com.taobao.cun.bundle.share.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.cun.bundle.share.ShareContent;

public class ShareFragment extends Fragment {
	
	public boolean mIsInitView = false;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		this.mIsInitView = true;
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	
	public void setShareContent(final ShareContent shareContent) {
		
	}
	
	public View getRootView(){
		return null;
	}
	
	public void updateTipsViewText(String text){
		
	}
}
