/*
 * Holds one shared instance that builds a route string for an announcement detail page and hands
 * it, with the calling Activity, to BundlePlatform.router. The instance is created lazily through
 * the nested holder class, whose static field is initialized on the first getInstance call.
 */
package com.taobao.cun.bundle.business.ann;

import android.app.Activity;

import com.taobao.cun.CunAppContext;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.util.StringUtil;

public class BusinessAnnRuntimeContext {

	static class InnerHolder{
		/**
		 * JVM class initialization runs once, so every caller gets this same object without
		 * explicit locking.
		 */
		private static final BusinessAnnRuntimeContext INSTANCE = new BusinessAnnRuntimeContext();

		private InnerHolder(){}
	}
	
	public static BusinessAnnRuntimeContext getInstance(){
		return InnerHolder.INSTANCE;
	}
	
	private BusinessAnnRuntimeContext(){}
	
	/**
	 * 跳转到消息详情页面
	 * @param activity
	 * @param watchDelete 是否需要在bundle内的处理类里面处理onActivityResult()事件
	 */
	public void goAnnMesssageDetailPage(Activity activity, String msgId, boolean watchDelete, String startFrom){		
		// Builds a route such as
		// "annmsg/commDetail__onActivityResult?msgId=42&param_start_from=x". A blank startFrom
		// leaves out the second parameter.
		final String currentApPName = CunAppContext.getAppId();
		StringBuilder sb = new StringBuilder();
		//crm
		if("cuntaoCRM".equals(currentApPName)){
			sb.append("annmsg/detail");
		}else{
			sb.append("annmsg/commDetail");
		}
		// Adds the suffix only when watchDelete is set, matching the parameter doc about handling
		// onActivityResult inside the bundle.
		if(watchDelete){
			sb.append("__onActivityResult");
		}
		sb.append("?");
		sb.append("msgId");
		sb.append("=");
		sb.append(msgId);
		if(StringUtil.isNotBlank(startFrom)){
			sb.append("&");
			sb.append("param_start_from");
			sb.append("=");
			sb.append(startFrom);
		}
		BundlePlatform.router(activity, sb.toString());	
	}

}
