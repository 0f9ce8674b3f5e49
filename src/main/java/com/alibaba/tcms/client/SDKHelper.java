/*
 * Keeps the registry of apps that carry the push service and picks which app's TCMSService should
 * carry push. The registry maps package names to ClientRegInfo and is persisted as one packed
 * string under the key XPUSH_SDK_INFO_V2, in the private store or its public counterpart. Each
 * read goes through getSdkMap, which unpacks the stored string into a fresh map; writers change
 * that map and repack it either inline (save) or on the WXThreadPoolMgr pool (saveAsync).
 * regClient also keeps the map it last loaded in the static sdkMapCache, which chooseService can
 * reuse instead of reading storage. When the share channel domain is 3, registration is skipped
 * and reads yield a single entry for this app carrying the VConnManager appKey.
 */
package com.alibaba.tcms.client;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.tcms.VConnManager;
import com.alibaba.tcms.parser.ClientRegInfoParser;
import com.alibaba.tcms.service.TCMSService;
import com.alibaba.tcms.utils.AppCheckUtil;
import com.alibaba.tcms.utils.PushLog;
import com.alibaba.wxlib.log.DumpCenter;
import com.alibaba.wxlib.store.PersistManager;
import com.alibaba.wxlib.thread.WXThreadPoolMgr;
import com.alibaba.wxlib.util.SysUtil;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 存放sdk信息
 */
public class SDKHelper implements DumpCenter.IDumpListener {
	private static final String TAG = "SDKHelper";
	/**
	 * Eager singleton; constructing it registers with DumpCenter, so dump can print the registry.
	 */
	private static SDKHelper sHelper = new SDKHelper();
	/**
	 * Last map loaded by regClient, shared with chooseService when useCache is true; it stays null
	 * until regClient gets past its domain-3 early return.
	 */
	private static Map<String, ClientRegInfo> sdkMapCache;
	
	private SDKHelper() {
		DumpCenter.addListener(this);
	}
	
	public static SDKHelper getInstance() {
		return sHelper;
	}

	/**
	 * Loads a fresh copy, flags this app's entry as disabled and writes it back synchronously;
	 * nothing is written when the app has no entry.
	 */
	public static void disableClient(Context ctx){
		Map<String, ClientRegInfo> _sdk_map = getSdkMap(ctx);
        ClientRegInfo info = _sdk_map.get(ctx.getPackageName());
        if(info!=null){
        	info.disable = true;
        	save(ctx, _sdk_map);
        }
	}
	
	/**
	 * Adds or updates the entry keyed by ctx's package name and drops entries for apps whose TCM
	 * service no longer exists. callCount counts registrations since the entry was last stored
	 * anew.
	 */
	public static void regClient(Context ctx, ClientRegInfo ci){
		//如果分流至偶联推，本地化功能将不开启
		if (SysUtil.getShareChannelDomain() == 3) {
			return;
		}
		
		// Replaces the static cache with a fresh read, so chooseService with useCache sees the
		// state left by the latest registration.
		sdkMapCache = getSdkMap(ctx);
		
		checkAppExists(ctx, sdkMapCache);
		
        String appPackage = ctx.getPackageName();
        if(sdkMapCache==null) sdkMapCache = new HashMap<String, ClientRegInfo>();
        ClientRegInfo info =sdkMapCache.get(appPackage);
        if(info!=null){
        	boolean isModify = false;
        	// clientRegInfo 优先设置取最大
        	if(ci.clientPriority>info.clientPriority){
        		sdkMapCache.put(appPackage, ci);
        		isModify=true;
        	}
        	// 传入的appKey与已有的appKey不一致时直接替换，并将callCount置为1
        	String orgAppKey = info.appKey;
        	String curAppKey = ci.appKey;
        	// Both checks compare against the old entry, so either one alone replaces it. Example:
        	// stored key "a" with incoming "b" replaces; an incoming empty key keeps "a".
        	if(!TextUtils.isEmpty(curAppKey) && !curAppKey.equals(orgAppKey)){
        		sdkMapCache.put(appPackage, ci);
        		isModify=true;
        	}
        	// Any replacement sets the counter of the newly stored entry to 1; otherwise the
        	// count grows by one, e.g. 2 becomes 3. Saving is asynchronous.
        	if(isModify){
        		// callCount规则 默认为1
        		ci.callCount = 1;
        		saveAsync(ctx, sdkMapCache);
        	}else{
        		info.callCount+=1;
        		saveAsync(ctx, sdkMapCache);
        	}
        }else{
        	// callCount规则 默认为1
        	ci.callCount=1;
        	// A brand-new entry gets this app's package as appname; a replacing ci keeps whatever
        	// appname it already carries.
        	ci.appname = appPackage;
        	sdkMapCache.put(appPackage, ci);
        	saveAsync(ctx, sdkMapCache);
        }
	}
	
	public static void enableClient(Context ctx){
		Map<String, ClientRegInfo> _sdk_map = getSdkMap(ctx);
        ClientRegInfo info = _sdk_map.get(ctx.getPackageName());
        if(info!=null){
        	info.disable = false;
        	save(ctx, _sdk_map);
        }
	}
	
	/**
	 * Decrements the callCount of appname and saves. When the count is already below 1, the entry
	 * is removed from the loaded map and true is returned, which exitService uses as its signal to
	 * stop. Example: a count of 1 becomes 0 and false is returned; the next call removes the
	 * entry.
	 */
	public static boolean unRegClient(Context ctx, String appname){
		Map<String, ClientRegInfo> _sdk_map = getSdkMap(ctx);
		if(_sdk_map.containsKey(appname)){
			ClientRegInfo clientRegInfo = _sdk_map.get(appname);
			if(clientRegInfo.callCount<1){
				_sdk_map.remove(appname);
	            return true;
			}
			clientRegInfo.callCount-=1;
			save(ctx, _sdk_map);
		}
		return false;
	}
	
	/**
	 * Works on the public-store copy; it removes appname and writes the map back, returning false
	 * when the name is absent or mapped to null.
	 */
	public static boolean unRegPublicClient(Context ctx, String appname){
		Map<String, ClientRegInfo> _sdk_map = getPublicSdkMap(ctx);
		if(_sdk_map.containsKey(appname)){
			ClientRegInfo clientRegInfo = _sdk_map.get(appname); 
			if(clientRegInfo!=null){
				_sdk_map.remove(appname);
	            saveToPublic(ctx, _sdk_map);
	            return true;
			}
			return false;
		}
		return false;
	}
	
	/**
	 * get clientRegInfo by pkg
	 * @param ctx
	 * @param packName
	 * @return
	 */
	public static ClientRegInfo getClient(Context ctx, String packName){
		// Reads storage on every call; returns null for an unregistered package.
		Map<String, ClientRegInfo> _sdk_map = getSdkMap(ctx);
		return _sdk_map.get(packName);
	}
	
	/**
	 * 默认选中正在运行的服务。
	 * 如果未运行，使用当前应用。
	 * @param context
	 * @param isAnsyPush ture 用于push服务
	 * @return
	 */
	public static ClientRegInfo chooseService(Context context, boolean isAnsyPush){
		return chooseService(context, isAnsyPush, false);
	}
	
	/**
	 * Returns the ClientRegInfo whose appname names the package whose TCMSService should be used.
	 * With isAnsyPush false it returns this app's own entry and, when this app's service is the
	 * running one, starts another app's service. With isAnsyPush true it prefers a running
	 * registered service, weighs its priority against this app's entry, and otherwise falls back
	 * to registering this app.
	 */
	public static ClientRegInfo chooseService(Context context, boolean isAnsyPush, boolean useCache){
		// This app's key is SysUtil.sApp's package, not context's.
		String packageName = SysUtil.sApp.getPackageName();
	
		//如果分流至偶联推，直接以发行key为出口
		if (SysUtil.getShareChannelDomain() == 3) {
			ClientRegInfo cInfo = new ClientRegInfo();
			cInfo.appname = packageName;
	        cInfo.clientPriority = 1557020355;
	        cInfo.appKey = VConnManager.appKey;
	        
	        return cInfo;
		}
		
		Map<String, ClientRegInfo> _sdk_map;
		// The cache is null until regClient has run; the null check below covers that by building
		// a default map holding only this app.
		if (useCache) {
			_sdk_map = SDKHelper.sdkMapCache;
		} else {
			_sdk_map = getSdkMap(context);
		}

		// 注册AppKey
		if(_sdk_map==null){
			_sdk_map = new HashMap<String, ClientRegInfo>();
			
            ClientRegInfo cInfo = new ClientRegInfo();
            cInfo.appname = packageName;
            cInfo.clientPriority = 1557020355;
            cInfo.appKey = VConnManager.appKey;
            _sdk_map.put(packageName, cInfo);
        }

		//删除不存在的app
		checkAppExists(context, _sdk_map);
		
		// Empty when no running TCMSService belongs to a package registered in _sdk_map.
		String name = getRunningTcmsService(context, _sdk_map);
		boolean isRunningService = !TextUtils.isEmpty(name);
		ClientRegInfo info = null;
		if(!isAnsyPush){
			info = _sdk_map.get(packageName);
			info.appname = packageName;
			// Only when this app's own service is the running one does it look for another app to
			// hand over to.
			if(packageName.equals(name)){
				List<String> appsList = new ArrayList<String>();
				// Collects running processes whose name matches a package that has the TCM
				// service.
				getRunningAppsWithTCMS(context, appsList);
				// 判断是否有其他app在运行
				if(appsList.contains(packageName)) appsList.remove(packageName);
				if(appsList.size()==0){
					//选择其余已注册应用中优先级最高者并拉起
					Set<String> sets = new HashSet<String>(_sdk_map.keySet());
					// A copy of the keys, so this removal leaves this app's entry in _sdk_map
					// itself.
					sets.remove(packageName);
					ClientRegInfo dInfo = selectHighPriority(sets, _sdk_map);
					if(dInfo!=null && dInfo.callCount>0){
						ServiceChooseHelper.startService(context, dInfo.appname, null);
					}
				}else{
					ClientRegInfo runInfo;
					if(appsList.size()>=1){
						// Takes the first running app's entry, trying the second when the first is
						// unregistered.
						runInfo = _sdk_map.get(appsList.get(0));
						if(runInfo!=null){
							runInfo.appname = appsList.get(0);
						}
						if(runInfo == null && appsList.size()>1){
							runInfo = _sdk_map.get(appsList.get(1));
							if(runInfo!=null){
								runInfo.appname = appsList.get(1);
							}
						}
						//TODO 是否需要检查注册情况
						if(runInfo!=null){
							runInfo.appname = appsList.get(0);
						}
					}else{
						runInfo = selectHighPriority(appsList, _sdk_map);
					}
					if(runInfo!=null){
						ServiceChooseHelper.startService(context, runInfo.appname, null);
					}
				}
				
			}
		}else{
			if(isRunningService){
				if(_sdk_map.containsKey(name)){
					//判断TCMS服务和接入客户端优先级
					info = _sdk_map.get(name);
					ClientRegInfo callInfo = _sdk_map.get(packageName);
					// Neither the running package nor this app is registered: a bare entry naming
					// the running package is returned, with no appKey.
					if(callInfo==null && info==null){
						ClientRegInfo cInfo = new ClientRegInfo();
			            cInfo.appname = name;
			            cInfo.clientPriority = 1557020355;
			            return cInfo;			
					}
					//如果接入客户端未注册，则优先使用TCMS配置
					//如果TCMS未注册，则返回接入客户端配置
					//如果，接入客户端优先级高，则通知TCMS退出并返回接入客户端配置
					if(callInfo==null || info==null){
						ClientRegInfo cInfo = info;
						if(cInfo==null){
							info = callInfo;
						}else{
							info = cInfo;
						}
						// In both one-sided cases the running service is told to stop.
						stopTCMSService(context, name);
						// appname comes from this app's stored entry when one exists; otherwise it
						// is whatever the running package's entry holds.
						info.appname = callInfo==null?info.appname:callInfo.appname;
					}else{
						// Example: this app at priority 10 against a running service at 5 stops
						// that service and returns this app's entry; a tie keeps the running
						// service.
						if(callInfo.clientPriority > info.clientPriority){
							//如果接入客户端优先级高，通知TCMS退出，启动指定服务
							stopTCMSService(context, name);
							callInfo.appname = packageName;
							return callInfo;
						}else{
							info.appname = name;
						}
					}
				}else{
					info = _sdk_map.get(packageName);
					//全新sdk接入
					if(info==null){
						info = new ClientRegInfo();
						info.appname = packageName;
						VConnManager.getInstance();
						info.appKey = VConnManager.appKey;
						info.clientPriority = 1557020355;
						// regClient stores the new entry with callCount 1 and refreshes
						// sdkMapCache.
						regClient(context, info);
					}else{
						info.appname = packageName;
					}
				}
			}else{
				info = _sdk_map.get(packageName);
				//全新sdk接入
				if(info==null){
					info = new ClientRegInfo();
					info.appname = packageName;
					// Unlike the branch above, no appKey is set here.
					info.clientPriority = 1557020355;
					regClient(context, info);
				}else{
					info.appname = packageName;
				}
			}
		}
		
		return info;
	}

	/**
	 * Packs and writes on the calling thread, so storage is updated before return.
	 */
	private static void save(Context ctx, Map<String, ClientRegInfo> _sdk_map){
		String msg = ClientRegInfoParser.getInstance().packData(_sdk_map);
		PersistManager.getInstance().putString(ctx, "XPUSH_SDK_INFO_V2", msg);
	}
	
	private static void saveToPublic(Context ctx, Map<String, ClientRegInfo> _sdk_map){
		String msg = ClientRegInfoParser.getInstance().packData(_sdk_map);
		PersistManager.getInstance().putPublicString(ctx, "XPUSH_SDK_INFO_V2", msg);
	}
	
	/**
	 * Packing happens later on a pool thread, so changes made to the same map after this call, but
	 * before the task runs, are included in what is stored.
	 */
	private static void saveAsync(final Context ctx, final Map<String, ClientRegInfo> _sdk_map) {
		WXThreadPoolMgr.getInstance().post(new Runnable() {

			@Override
			public void run() {
				String msg = ClientRegInfoParser.getInstance().packData(_sdk_map);
				PersistManager.getInstance().putString(ctx, "XPUSH_SDK_INFO_V2", msg);
			}
		});
	}
	
	/**
	 * Reads the older V1 key; within this class, only dump reads it.
	 */
	public static synchronized Map<String, ClientRegInfo> getSdkMapV1(Context ctx){
		String sdkInfoStr = PersistManager.getInstance().getString(ctx, "XPUSH_SDK_INFO_V1", "");
		return convertSdkInfos(sdkInfoStr);
	}
	
	/**
	 * Returns a new map on each call, so a caller's edits take effect only once saved. Under
	 * domain 3 the map is built in memory and storage is not read.
	 */
	public static synchronized Map<String, ClientRegInfo> getSdkMap(Context ctx) {
		// 偶联推逻辑
		if (SysUtil.getShareChannelDomain() == 3) {
			String packageName = SysUtil.sApp.getPackageName();

			Map<String, ClientRegInfo> _sdk_map = new HashMap<String, ClientRegInfo>();
			ClientRegInfo cInfo = new ClientRegInfo();
			cInfo.appname = packageName;
			cInfo.clientPriority = 1557020355;
			cInfo.appKey = VConnManager.appKey;
			_sdk_map.put(packageName, cInfo);

			return _sdk_map;
		}
		
		String sdkInfoStr = PersistManager.getInstance().getString(ctx, "XPUSH_SDK_INFO_V2", "");
		
		return convertSdkInfos(sdkInfoStr);
	}
	
	public static synchronized Map<String, ClientRegInfo> getPublicSdkMap(Context ctx){
		String sdkInfoStr = PersistManager.getInstance().getPublicString(ctx, "XPUSH_SDK_INFO_V2", "");
		return convertSdkInfos(sdkInfoStr);
	}

	/**
	 * An empty string or "{}" gives an empty map, and a parse exception is logged and also yields
	 * an empty map, so callers never get null.
	 */
	private static Map<String, ClientRegInfo> convertSdkInfos(String sdkInfoStr) {
		Map<String, ClientRegInfo> ret = new HashMap<String, ClientRegInfo>();
		try {
			if (TextUtils.isEmpty(sdkInfoStr) || sdkInfoStr.equals("{}")) {
				return ret;
			}
			ret = ClientRegInfoParser.getInstance().unPackData(sdkInfoStr);
		} catch (Exception e) {
            PushLog.e(TAG, e);
		}
		if (ret == null) {
			return new HashMap<String, ClientRegInfo>();
		} else {
			return ret;
		}
	}
	
	/**
	 * 根据appkey获取app的包名
	 * @return
	 */
	public static String getAppName(Context ctx, String appKey){
		String appName = "";
		if(TextUtils.isEmpty(appKey)){
			return "";
		}else if("1".equals(appKey)){
			return SysUtil.sApp.getPackageName();
		}
		
		//如果分流至偶联推，直接以发行key为出口
        	if (SysUtil.getShareChannelDomain() == 3) {
			return SysUtil.sApp.getPackageName();
		}
		
		Map<String, ClientRegInfo> _sdk_map = getSdkMap(ctx);
		
        if(_sdk_map==null || _sdk_map.isEmpty()){
        	return "";
        }
        
        for (Map.Entry<String, ClientRegInfo> entry : _sdk_map.entrySet()) {
            String _appName = entry.getKey();
            ClientRegInfo value = entry.getValue();
            if(value!=null && appKey.equals(value.appKey)){
            	appName = _appName;
            	break;
            }
        }
        
        return appName;
	}
	
	/**
	 * 根据packagename获取appKey
	 * @return
	 */
	public static String getAppkey(Context context, String packageName){
		// Returns null for an empty or unregistered package name.
		if(TextUtils.isEmpty(packageName)){
			return null;
		}
		ClientRegInfo info = getClient(context, packageName);
		if(info==null){
			return null;
		}
		return info.appKey;
	}
	
	/**
	 * 获取正在运行的TCMS服务包名
	 * @param context
	 * @return
	 */
	private static String getRunningTcmsService(Context context,Map<String, ClientRegInfo> sdkMapCache){
		String appName = "";
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> serviceList = activityManager.getRunningServices(Integer.MAX_VALUE);
        if (serviceList == null || serviceList.size() <= 0) {
            return appName;
        }
        for (ActivityManager.RunningServiceInfo runningServiceInfo : serviceList) {
	         ComponentName serviceCMP = runningServiceInfo.service;
	         String serviceName = serviceCMP.getClassName();
	         if (TCMSService.class.getName().equals(serviceName)) {
	        	 String pkgName = serviceCMP.getPackageName();
	        	 if(sdkMapCache!=null && sdkMapCache.get(pkgName)!=null){
	        		 return pkgName;
	        	 }
	         }
        }
        return appName;
	}
	
	private static boolean isTCMSServiceRunning(Context context,Map<String, ClientRegInfo> sdkMapCache){
		String name = getRunningTcmsService(context, sdkMapCache);
		return TextUtils.isEmpty(name);
	}
	
	/**
	 * The stop travels as a startService intent to the named package's TCMSService, with the
	 * command in the "command" extra.
	 */
	private static void stopTCMSService(Context context, String name){
		 Intent intenttcms = new Intent();
		 intenttcms.setComponent(new ComponentName(name, TCMSService.class.getName()));
		 intenttcms.putExtra("command", "xpushnative://xpush/serviceStop");
		 context.startService(intenttcms);
	}
			
	/**
	 * 删除未安装的app
	 * @param context
	 * @param sdkMap
	 */
	private static void checkAppExists(Context context, Map<String, ClientRegInfo> sdkMap){
		if(sdkMap==null){
			return;
		}
		Set<String> set = new HashSet<String>();
		ArrayList<String> keyArr = new ArrayList<String>(sdkMap.keySet());
		for(String key : keyArr){
			boolean isExist = AppCheckUtil.isTCMServiceExists(context, key);
			if(!isExist){
				set.add(key);
			}
		}
		
		if(!set.isEmpty()){
			for(String appName : set){
				sdkMap.remove(appName);
			}
			saveAsync(context,sdkMap);
		}
	}
	
	/**
	 * Process names are tested as package names, so only processes named exactly like a package
	 * with the service are added.
	 */
	private static void getRunningAppsWithTCMS(Context context, List<String> appsList){
		ActivityManager am  = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();
		for(int i=0; i<list.size(); i++) {
			ActivityManager.RunningAppProcessInfo info = list.get(i);
			if(AppCheckUtil.isTCMServiceExists(context, info.processName)){
				appsList.add(info.processName);
			}
		}
	}

	/**
	 * Returns the entry with the greatest clientPriority among the named apps whose callCount is
	 * above 0, setting its appname to the key. hi starts at 0, so priorities of 0 or below never
	 * win, and on a tie the first entry met stays. Example: priority 5 with count 0 and priority 3
	 * with count 2 pick the 3.
	 */
	private static ClientRegInfo selectHighPriority(Collection<String> sets, Map<String, ClientRegInfo> sdkMap){
		ClientRegInfo info = null;
		int hi = 0;
		for(String appName : sets){
			ClientRegInfo _info = sdkMap.get(appName);
			if(_info==null) continue;
			if(_info.callCount>0 && _info.clientPriority>hi){
				hi =_info.clientPriority;
				_info.appname = appName;
				_info.callCount = _info.callCount;
				info = _info;
			}
		}
		return info;
	}
	
	@Override
	public void dump(FileDescriptor fd, PrintWriter pw, String[] args) {
		// Prints only when the first argument is "SDKHelper"; both maps are read fresh from
		// storage.
		if (args == null || args.length < 1 || ! TAG.equals(args[0])) {
			return;
		}
		pw.println("Channel domain:" + SysUtil.getShareChannelDomain());
		pw.println("SDKHelper V1 Info:");
		for (Map.Entry<String, ClientRegInfo> entry : getSdkMapV1(SysUtil.sApp).entrySet()) {
			pw.println("  " + entry.getKey());
			pw.println("    " + entry.getValue().toString());
		}
		pw.println("SDKHelper V2 Info:");
		for (Map.Entry<String, ClientRegInfo> entry : getSdkMap(SysUtil.sApp).entrySet()) {
			pw.println("  " + entry.getKey());
			pw.println("    " + entry.getValue().toString());
		}
	}
}
