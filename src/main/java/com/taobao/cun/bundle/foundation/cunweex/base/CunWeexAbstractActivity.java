/*
 * Base activity for Weex pages. It hides the action bar and, in debug mode only, creates an
 * analyzer delegate. Lifecycle, key-up, touch and Weex render callbacks are passed on to that
 * delegate, and each forward is skipped when the delegate is null. Activity results go to every
 * listener registered with addOnActivityResultListener, and a listener that asks to be removed is
 * dropped only after the call.
 */
package com.taobao.cun.bundle.foundation.cunweex.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.taobao.cun.CunAppContext;
import com.taobao.cun.bundle.foundation.cunweex.delegate.WXAnalyzerDelegate;
import com.taobao.cun.bundle.foundation.media.listener.OnActivityResultListener;
import com.taobao.cun.bundle.foundation.media.listener.OnActivityResultRegListener;
import com.taobao.cun.ui.toolbar.callback.ICunToolbarFlag;
import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.WXSDKInstance;

import java.util.ArrayList;
import java.util.List;

public abstract class CunWeexAbstractActivity extends AppCompatActivity implements OnActivityResultRegListener,
		ICunToolbarFlag {
	/**
	 * Stays null outside debug mode, so every forwarding method checks it before use.
	 */
	private WXAnalyzerDelegate delegate;
	/**
	 * Duplicates are allowed, and each registration is called once per result. The list is emptied
	 * in onDestroy.
	 */
	List<OnActivityResultListener> mOnActivityResultListeners = new ArrayList<>();

	@Override
    public void onCreate(@Nullable Bundle savedInstanceState){
    	super.onCreate(savedInstanceState);
		ActionBar supportActionBar = getSupportActionBar();
		if (supportActionBar != null) {
			supportActionBar.hide();
		}
		// 仅调试模式下启用分析器
		if (CunAppContext.isDebugMode()) {
			delegate = new WXAnalyzerDelegate(this);
		}
		if(delegate != null){
			delegate.onCreate();
		}
    }

	@Override
    public void onStart(){
    	super.onStart();
		if(delegate != null){
			delegate.onStart();
		}
    }

    @Override
    public void onResume(){
    	super.onResume();
		if(delegate != null){
			delegate.onResume();
		}
    }

	@Override
    public void onPause(){
    	super.onPause();
		if(delegate != null){
			delegate.onPause();
		}
    }

	@Override
    public void onStop(){
    	super.onStop();
		if(delegate != null){
			delegate.onStop();
		}
    }

	@Override
    public void onDestroy(){
		// A Throwable from super.onDestroy is caught so that delegate teardown and the listener
		// clearing below still run.
		try {
			super.onDestroy();
		} catch (Throwable t) {
			t.printStackTrace();
		}
		if(delegate != null){
			delegate.onDestroy();
		}
		mOnActivityResultListeners.clear();
    }

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (delegate != null) {
			delegate.onKeyUp(keyCode, event);
		}
		// The delegate only observes the key, and the return value always comes from super.
		return super.onKeyUp(keyCode, event);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		if(delegate != null){
			delegate.onReceiveTouchEvent(event);
		}
		return super.dispatchTouchEvent(event);
	}
	
    @Override
	public void addOnActivityResultListener(OnActivityResultListener listener) {
		mOnActivityResultListeners.add(listener);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every listener is called before any is removed, so a one-shot listener still receives
		// this result.
		for (OnActivityResultListener listener : mOnActivityResultListeners)
			listener.onActivityResult(requestCode, resultCode, data);
		// Walks backwards so that removing index i never shifts an unvisited entry. For example,
		// with three listeners where 0 and 2 ask for removal, 2 is removed, then 1 is kept, then 0
		// is removed.
		for (int i = mOnActivityResultListeners.size() - 1; i >= 0; i--) {
			if (mOnActivityResultListeners.get(i).isNeedRemoveAfterInvoke()) {
				mOnActivityResultListeners.remove(i);
			}
		}
	}

    /**
     * A non-static inner class, so it reads the enclosing activity's delegate. The two ints given
     * to onRenderSuccess are not passed on.
     */
    public class CunBaseRenderListener implements IWXRenderListener {
        @Override
        public void onViewCreated(WXSDKInstance wxsdkInstance, View view) {
            if(delegate != null){
                delegate.onWeexViewCreated(wxsdkInstance, view);
            }
        }

        @Override
        public void onRenderSuccess(WXSDKInstance wxsdkInstance, int i, int i1) {
            if(delegate != null){
                delegate.onWeexRenderSuccess(wxsdkInstance);
            }
        }

        @Override
        public void onRefreshSuccess(WXSDKInstance wxsdkInstance, int i, int i1) {

        }

        @Override
        public void onException(WXSDKInstance wxsdkInstance, String s, String s1) {
            if(delegate != null){
                delegate.onException(wxsdkInstance, s, s1);
            }
        }
    }
}
