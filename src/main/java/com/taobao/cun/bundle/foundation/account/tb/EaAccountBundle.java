/*
 * Static entry points to the enterprise login library: init sets it up with the application, the
 * LoginEnvType.PRE environment and the shared TmallYpAppProvider, setWebView hands a page class to
 * that provider, and login starts a login with type 1.
 */
package com.taobao.cun.bundle.foundation.account.tb;

import android.os.Bundle;

import com.ali.user.enterprise.Login;
import com.taobao.cun.CunAppContext;
import com.taobao.login4android.constants.LoginEnvType;

public class EaAccountBundle {

	public static void init(){
        Login.init(CunAppContext.getApplication(),
        		"600000@taobao_android_7.4.3.2",
        		LoginEnvType.PRE,
        		TmallYpAppProvider.getInstance());
	}
	
	public static void setWebView(Class webViewClass){
		TmallYpAppProvider.getInstance().setWebViewClass(webViewClass);
	}
	
	public static void login(){
    	Bundle bundle=new Bundle();
    	bundle.putInt("type",1);
        Login.login(bundle);
	}
	
	protected void test () {
	}
}
