/*
 * An enterprise-login web page activity that styles its status bar and toolbar in the DingTalk
 * primary colour and lays a tappable view over the bottom of the web view that starts a DingTalk
 * login. The overlay is inflated and added in addDingdingView on each resume, but dTLoginView
 * keeps it to one per activity. It is taken off the web view before accounts are chosen and when
 * the activity is destroyed. cancleOperation ends the page with RESULT_CANCELED.
 */
package com.taobao.cun.bundle.foundation.account.tb;

import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.ali.user.enterprise.Login;
import com.ali.user.enterprise.base.webview.WebViewActivity;
import com.taobao.cun.CunAppContext;
import com.taobao.cun.ui.statusbar.DenyStatusBar;
import com.taobao.cun.ui.statusbar.StatusBarUtil;

@DenyStatusBar
public class DingTalkLoginWebVIew extends WebViewActivity {

	/**
	 * The overlay added to mWebView; once set it stays set, even after it is removed, so later
	 * resumes never add it again.
	 */
	private View dTLoginView;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        allowReadTitle=true;
        getWindow().getDecorView().setPadding(0,0,0,0);
        try{
        new StatusBarUtil
        .Builder()
        .setStatusBarColor(getResources().getColor(R.color.ding_talk_primary))
        .setTranslucentAlpha(0)
        .build()
        .apply(this);
        }catch (Throwable e){
            
        }
        
    }
    
    @Override
    public void initToolBar() {
		super.initToolBar();
		// The superclass may not have created a toolbar, so styling is skipped when it is null.
		if (mToolbar != null) {
			mToolbar.setBackgroundColor(getResources().getColor(R.color.ding_talk_primary));
			mToolbar.setTitleTextColor(getResources().getColor(R.color.white));
		}
	}
    @Override
	public void setNavigationBackIcon() {
		if (mToolbar != null) {
			mToolbar.setNavigationIcon(R.drawable.lbs_toolbar_back);
		}
	}
	@Override
    public void onResume(){
        super.onResume();
        // Runs on every resume; the null check in addDingdingView stops a second overlay being
        // stacked on the page.
        addDingdingView();
    }
    // 取消
    @Override
    public void cancleOperation() {
        // The caller sees the login as cancelled.
        setResult(RESULT_CANCELED);
        finish();
    }
	
	private void addDingdingView() {
		if(dTLoginView != null){
			return;
		}
		
		dTLoginView = getLayoutInflater().inflate(R.layout.dingtalklogin, null);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);

		dTLoginView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
		    	// Debug-mode apps start the DingTalk login with the debug app id, all others with
		    	// the release one.
		    	if (CunAppContext.isDebugMode()){
		    	    Login.loginWithDingTalk(DingTalkLoginWebVIew.this, "DINGTALK_APP_ID_DEBUG");
		    	}else{
		    	    Login.loginWithDingTalk(DingTalkLoginWebVIew.this, "DINGTALK_APP_ID_RELEASE");
		    	}
		    	
			}
		});
		// Pins the overlay bottom-centre, its bottom edge 100 pixels above the web view's bottom.
		params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
		params.bottomMargin = 100;
		mWebView.addView(dTLoginView, params);
	}

	@Override
	public void createWebView() {
		Log.d("UicWebViewActivity", "createWebView");
		super.createWebView();
		
	}
	
	@Override
	public void onDestroy() {
		Log.d("UicWebViewActivity", "onDestroy");
		try{
			if(dTLoginView != null){
				// A failed removal is only logged, so super.onDestroy still runs.
				mWebView.removeView(dTLoginView);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		
		super.onDestroy();
	}
	
	@Override
	public void beforeChooseEAAccounts() {
		Log.d("UicWebViewActivity", "beforeChooseEAAccounts");
		try{
			if(dTLoginView != null){
				// Removed before the account list shows; since dTLoginView is not cleared, the
				// overlay does not return on later resumes.
				mWebView.removeView(dTLoginView);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		
		super.beforeChooseEAAccounts();
	}
}
