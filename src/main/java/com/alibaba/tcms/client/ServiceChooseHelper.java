/*
 * Front end for starting and stopping the TCMSService that SDKHelper chooses. Requests are intents
 * sent through startService to TCMSService in the chosen package, carrying a command URI extra;
 * starts also pass the caller's package, the app id, a login flag and an optional channel key.
 * Most start variants skip the start when SysUtil reports the chosen service already exists, and
 * the private sender sends nothing unless SysUtil.sInetMode has its lowest bit set. exitService
 * stops the service only once SDKHelper.unRegClient reports the registration removed.
 */
package com.alibaba.tcms.client;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.text.TextUtils;

import com.alibaba.tcms.service.MonitorActivity;
import com.alibaba.tcms.service.TCMSService;
import com.alibaba.tcms.utils.PushLog;
import com.alibaba.wxlib.util.SysUtil;

/**
 * 服务选择类
 */
public class ServiceChooseHelper {
	public static final String TAG = "ServiceChooseHelper";
	
	/**
	 * 检查服务的manifast
	 * - 检查图标设置
	 * - 检查服务设置的进程
	 * @param context
	 */
	public static void checkManifast(Context context){
		//仅调试期间开启
		if(!SysUtil.isDebug()){
			return;
		}
        // In debug builds it fails fast: a missing icon, a missing or unexported TCMSService, or a
        // service without its own process each throw, while an unknown component is only logged.
        if(context.getApplicationInfo().icon==0){
        	throw new RuntimeException("plesase set application icon!!!");
        }
		
        ComponentName comp = new ComponentName(context, TCMSService.class);
        try {
			ServiceInfo servConf = context.getPackageManager().getServiceInfo(comp,PackageManager.GET_META_DATA );
			if(servConf==null){
				throw new RuntimeException("please set service for push!");
			}
			if(!servConf.exported){
				throw new RuntimeException("push service need export=true!");
			}
			String process  = servConf.processName;
			String packName = servConf.packageName;
			// A process name equal to the package name is the app's default process and is
			// rejected, so the service must run in its own process.
			if(TextUtils.isEmpty(process) || packName.equals(process)){
				throw new RuntimeException("push service need set process name!");
			}
		} catch (PackageManager.NameNotFoundException e) {
			String error = "packageName=" + context.getPackageName()
					+ " class=" + MonitorActivity.class.getName();
			PushLog.e(TAG, "------------error:" + error + "----"
					+ e.getMessage());
		}
	}
	
	/**
	 * 返回服务端注册包名
	 * @param context
	 * @param isAnsyPush 过滤离线推,应答服务保持为当前app包名
	 * @return
	 */
	public static ClientRegInfo chooseService(Context context, boolean isAnsyPush){
		return SDKHelper.chooseService(context,isAnsyPush);
	}
	
	public static ClientRegInfo chooseService(Context context, boolean isAnsyPush, boolean useCache){
		return SDKHelper.chooseService(context,isAnsyPush,useCache);
	}
	
	/**
	 * 以默认优先级注册当前应用
	 * @param ctx
	 * @param accsKey
	 */
	public static void checkServiceAndReg(Context ctx, final String accsKey){
        // appname is left unset; regClient fills it with ctx's package when the entry is new.
        ClientRegInfo cInfo = new ClientRegInfo();
        cInfo.clientPriority = 1557020355;
        cInfo.appKey = accsKey;
		SDKHelper.regClient(ctx, cInfo);
	}
	
	/**
	 * Chooses with isAnsyPush true and sends a start with login flag 0 only when SysUtil reports
	 * no service for the chosen package.
	 */
	public static void startService(Context context, String channelKey){
		ClientRegInfo info = chooseService(context, true);
		PushLog.i(TAG, "ClientRegInfo, " + info.appKey + " " + info.appname);
		boolean isExist = SysUtil.isTcmsServiceExist(info.appname);
		boolean isRun = true;
		if(isExist){
			PushLog.i(TAG, "TcmsService already exist");
		}else{
			isRun = false;
		}
		if(!isRun){
			startService(context, info.appname, 0, channelKey);
		}
	}
	
	public static void startService(Context context, String channelKey, boolean allowCache){
		ClientRegInfo info = chooseService(context, true, allowCache);
		PushLog.i(TAG, "ClientRegInfo, " + info.appKey + " " + info.appname);
		
		// With a cached choice under domain 3, the existence check is skipped and the start is
		// always sent.
		if (allowCache && SysUtil.getShareChannelDomain() == 3) {
			startService(context, info.appname, 0, channelKey);
			return;
		}
		
		boolean isExist = SysUtil.isTcmsServiceExist(info.appname);
		boolean isRun = true;
		if(isExist){
			PushLog.i(TAG, "TcmsService already exist");
		}else{
			isRun = false;
		}
		if(!isRun){
			startService(context, info.appname, 0, channelKey);
		}
	}

    /**
     * Always sends the start with withLogin 1, without checking whether the service exists.
     */
    public static void startServiceWithLogin(Context context, String channelKey){
        ClientRegInfo info = chooseService(context, true);
        startService(context, info.appname, 1, channelKey);
    }

    private static void startService(Context context, String appname, int withLogin, String channelKey){
        // A null channelKey drops the request, while an empty one is sent without the
        // push_channel_key extra.
        if (context == null || appname == null || channelKey == null) {
            return;
        }
        PushLog.i(TAG, "SysUtil.sInetMode:" + SysUtil.sInetMode);
        // Example: an sInetMode of 3 or 1 sends the intent; 2 or 0 sends nothing.
        if (SysUtil.sInetMode > 0
                && ((SysUtil.sInetMode & 1) != 0)) {
            Intent intent = new Intent();
            intent.putExtra("command", "xpushnative://xpush/serviceStart");
            intent.putExtra("withLogin", withLogin);
            // appName carries the caller's package, which is distinct from the target package set
            // as the component below.
            intent.putExtra("appName", context.getPackageName());
            intent.putExtra("appId", SysUtil.sAPPID);
            if(!TextUtils.isEmpty(channelKey)){
            	intent.putExtra("push_channel_key", channelKey);
            }
            
            PushLog.i(TAG,
                    "startService, xpushnative://xpush/serviceStart code:" + withLogin + " conetxt.getPackageAppName:" + context.getPackageName()
                            + " appname:" + appname + " tcmsservicename:" + TCMSService.class.getName());

            intent.setComponent(new ComponentName(appname, TCMSService.class.getName()));
            // Any exception from startService is logged and swallowed.
            try {
                context.startService(intent);
            } catch (Exception ex) {
                PushLog.e(TAG,
                        "startService err=" + ex.getMessage() + " clsName=" + TCMSService.class.getName());
            }
        }
	}
	
	public static void startService(Context context, String appnames, String channelKey){
		startService(context, appnames, 0, channelKey);
	}
	
	public static void stopService(Context context){
		// chooseService with false returns this app's own entry and may itself start another app's
		// service before this stop is sent.
		ClientRegInfo info = chooseService(context, false);
		String appname = info.appname;
		PushLog.d(TAG, "stopService:"+info.appname);
		stopService(context, appname);
	}
	
	public static void stopService(Context context,String appname){
		Intent intent = new Intent();
		intent.putExtra("command", "xpushnative://xpush/serviceStop");
		intent.setComponent(new ComponentName(appname, TCMSService.class.getName()));
		try {
			context.startService(intent);
		} catch (Throwable e) {
			PushLog.e(TAG, "stopService:"+e.getMessage());
		}
	}
	
	/**
	 * 如果退出当前服务
	 * @param context
	 */
	public static void exitService(Context context){
		// Stops only when unRegClient reports the entry removed, that is, when its callCount was
		// already below 1; otherwise only the count drops.
		if(SDKHelper.unRegClient(context, context.getPackageName())){
			stopService(context);
		}
	}
	
}
