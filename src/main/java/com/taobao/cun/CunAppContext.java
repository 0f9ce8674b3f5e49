/*
 * Holds process-wide static state: the Application, its configuration, the running mode and the
 * environment stage. init must run first and takes effect only once. It registers the lifecycle
 * callbacks, optionally sets up device info, and derives the mode and stage from the
 * configuration. Version strings and the channel identifier are computed on first use and then
 * kept.
 */
package com.taobao.cun;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.extension.BundleUtil;
import com.taobao.cun.bundle.foundation.security.SecurityService;
import com.taobao.cun.projectconfig.RunningMode;
import com.taobao.cun.projectconfig.Stage;
import com.taobao.cun.util.DeviceInfo;
import com.taobao.cun.util.Logger;
import com.taobao.cun.util.StringUtil;

/**
 * 提供application上下文
 *
 */
public final class CunAppContext {

	public static int APP_KEY_INDEX_ONLINE = 0;
	public static int APP_KEY_INDEX_DAILY = 2;

	public final static String TAG = "CunAppContext";
	
    private final static String MODE_DEBUG = "debug";
	/** application context **/
	private static Application application;
	private static String TTID;

	private static boolean isInited = false;

	public static boolean platformInitSuccess = false;

	//程序stage
	private static Stage stage = Stage.PRODUCTION;
	private static String versionCode;
	private static String versionName;
	private static boolean packageInfoInited;

	private static RunningMode rMode;
	private static CunAppConfiguration cunAppConfiguration;

	private static String webStage = "PRODUCTION";

	/**
	 * 初始化
	 * @param app
	 */
	public static void init(Application app,CunAppConfiguration config) {
		init(app, config, true);
	}

	/**
	 * 初始化
	 * @param app
	 * @param initDeviceId 是否初始化设备信息
	 */
	public static void init(Application app,CunAppConfiguration config, boolean initDeviceId) {

		// Every call after the first is ignored, even one that passes a different configuration.
		if (isInited) {
			return;
		}

		application = app;
		
		CunAppActivityLifecycleCallbacks activityLifecycleCallbacks = new CunAppActivityLifecycleCallbacks();
    	app.registerActivityLifecycleCallbacks(activityLifecycleCallbacks);
		app.registerComponentCallbacks(activityLifecycleCallbacks);

		if (initDeviceId) {
			DeviceInfo.init(app);
		}
		
		// app runtime 依据config初始化
		initAppRuntimeByConfig(config);

		isInited = true;
	}


	public static Application getApplication() {
		return application;
	}


	private static void initAppRuntimeByConfig(CunAppConfiguration config) {
		// With a null config nothing is derived, cunAppConfiguration stays null, and the getters
		// that read it throw NullPointerException.
		if ( config == null) {
			return;
		}
		
		// A blank running mode leaves rMode null, so isDebugMode and isReleaseMode both return
		// false and the stage keeps its current value.
		if (!StringUtil.isBlank(config.runningMode)) {
		    if (MODE_DEBUG.equals(config.runningMode)) {
		        rMode = RunningMode.DEBUG;                              // 调试环境
		    } else {
		        if (config.isMonkeyMode) {
		            rMode = RunningMode.RELEASE;
		            // Any mode other than debug counts as release, and monkey mode then runs
		            // against pre-release; for example, isMonkeyMode true gives RELEASE with
		            // PRERELEASE.
		            stage = Stage.PRERELEASE;
		        } else {
                    rMode = RunningMode.RELEASE;                                     // 默认: 正式环境
                    stage = Stage.PRODUCTION;
		        }
		    }
		}
		
		//初始化contextConfig
		cunAppConfiguration = config;

		//初始化是否隶属集团
		isTaobaoEnv  = cunAppConfiguration.isTaobaoEnv;
	}


	public static Stage getAppStage() {
		return stage;
	}


	/**
	 * 是否是Daliy环境
	 * @return
	 */
	public static boolean isDailyEnv() {
		return stage == Stage.DEVELOPMENT || stage == Stage.TESTING || stage == Stage.AUTOTESTING;
	}

	/**
	 * 是否是Pre环境
	 */
	public static boolean isPreEnv() {
		return stage == Stage.PRERELEASE;
	}

	/**
	 * 是否是线上环境
	 * @return
	 */
	public static boolean isOnlineEnv() {
		return stage == Stage.PRODUCTION;
	}

	/** H5线上环境*/
	public static boolean isWebOnlineEnv(){
		// The comparison is case-sensitive; null or any other string counts as not online.
		return "PRODUCTION".equals(webStage);
	}
	
	public static void setAppStage(Stage appStage) {
		if (appStage == null) {
			return;
		}
		//release mode[RunningMode.RELEASE]下始终使用线上环境
		if (rMode == RunningMode.RELEASE) {
			stage = Stage.PRODUCTION;
			return;
		}
		stage = appStage;
	}

	/**
	 * 动态修改H5容器环境
	 */
	public static void setWebStage(String webEnv){
		webStage = webEnv;
	}

	public static boolean isDebugMode() {
	    return  RunningMode.DEBUG == getRunningMode();
	}


	public static boolean isDebugApk(Application application){
		try{
			ApplicationInfo info= application.getPackageManager().getPackageInfo(application.getPackageName(), 0).applicationInfo;
			// Reads the debuggable flag of the installed package; any failure during the lookup
			// reports a non-debug build.
			return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
		}catch(Exception e){
			return false;
		}
	}
	
	public static boolean isReleaseMode(){
		return RunningMode.RELEASE == getRunningMode();
	}
	
	private static RunningMode getRunningMode(){
		return rMode;
	}
	
	public static String getBuildNumber(){
		return cunAppConfiguration.buildNumber;
	}

	public static Stage getInitStage(){
		return cunAppConfiguration.initStage;
	}

	public static boolean isMonkeyMode(){
		return cunAppConfiguration.isMonkeyMode;
	}


	public static String getCurrentProcessName() {
		return BundleUtil.getCurrentProcessName();
	}
	
	public static boolean isMainProcess(Context context){
		// Android names secondary processes with a suffix after the package name, so only the main
		// process name equals the package name.
		return context.getPackageName().equals(getCurrentProcessName());
	}

	private static String appKey = null;

	/**
	 * 获取渠道的appKey
	 * @return
	 */
	public static String getAppKey(){
		// A non-blank cached key is returned first; otherwise daily stages use APP_KEY_INDEX_DAILY
		// (2 by default) and every other stage uses APP_KEY_INDEX_ONLINE (0).
		if(StringUtil.isNotBlank(appKey)) {
			return appKey;
		}
		String key = BundlePlatform.getService(SecurityService.class).getAppKey(isDailyEnv() ? APP_KEY_INDEX_DAILY : APP_KEY_INDEX_ONLINE);
		//appKey为空，返回默认值
		if(StringUtil.isEmpty(key)){
			Logger.d(CunAppContext.TAG, "appKey is empty. return default");
			// An empty key from the security service is replaced by a fixed default string instead
			// of being returned.
			return "YOUR_APP_KEY";
		}

		return key;
	}

	public static String getAppScheme() {
		return cunAppConfiguration.appScheme;
	}
	
	public static String getAppId(){
		return cunAppConfiguration.appId;
	}

	public static boolean isNoLogout() {
		return cunAppConfiguration.noLogout;
	}
	
	public static String getChannelId() {
		return cunAppConfiguration.channelId;
	}

	public static String getTTID() {
		if (StringUtil.isNotBlank(TTID)) {
			return TTID;
		}
		TTID = String.format("%s@%s_%s_%s", getChannelId(), getAppId(), DeviceInfo.getInstance().getPlatform(), getVersionName());
		return TTID;
	}

	public static String getVersionCode() {
		initPackageInfo();
		return versionCode;
	}

	public static String getVersionName() {
		initPackageInfo();
		return versionName;
	}

	public static int getDrawableIdentifier(String imgName) {
		try {
			// getIdentifier gives 0 for a name that has no drawable, which is the same value
			// returned on an exception.
			return getApplication().getResources().getIdentifier(imgName, "drawable",
					getApplication().getPackageName());
		} catch (Exception e) {
			return 0;
		}
	}

	private static void initPackageInfo() {

		// The flag is set even after a failed lookup, so a failure is not retried and both version
		// strings stay null.
		if (packageInfoInited) {
			return;
		}

		try {
			PackageInfo pinfo = getApplication().getPackageManager().getPackageInfo(getApplication().getPackageName(), 0);
			versionName = pinfo.versionName;
			versionCode = String.valueOf(pinfo.versionCode);
		} catch (PackageManager.NameNotFoundException e) {
			Logger.e(CunAppContext.TAG, "Failed to init package info", e);
		}

		packageInfoInited = true;
	}


	/**
	 * 根据当前的环境,返回相应环境的H5地址
	 * @param path
	 * @return
	 */
	public static String getAwpUrl(String path) {

		// The path is appended as it is, so it needs its own leading slash; daily and pre-release
		// stages use plain HTTP hosts, and every other stage uses the HTTPS online host.
		if (isDailyEnv()) {
			return "http://h5.daily.example" + path;
		}
		if (isPreEnv()) {
			return "http://h5.pre.example" + path;
		}
		return "https://h5.online.example" + path;
	}

	/**
	 *
	 * 天猫店掌=cunpartner
	 * 村淘工作平台=cuntaocrm
	 * 天猫优品POS=cunPos
	 * 淘花=cunsuperb
	 * @return
	 */
	public static String getAppName(){

		// Each of the four known schemes maps to a fixed display name; a blank scheme or an
		// unrecognized one (the match is case-sensitive) yields an empty string.
		if(StringUtil.isBlank(getAppScheme())){
			return "";
		}

		if("cunpartner".equals(getAppScheme())){
			return "天猫店掌";
		}

		if("cuntaocrm".equals(getAppScheme())){
			return "村淘工作平台";
		}

		if("cunPos".equals(getAppScheme())){
			return "天猫优品POS";
		}

		if("cunsuperb".equals(getAppScheme())){
			return "淘花";
		}

		return "";
	}

	/******************************** 集团相关 **********************************/
	/**是否隶属集团*/
	private static boolean isTaobaoEnv = true;
	
	/**
	 * Defaults to true until init copies the configuration's value, and that value itself defaults
	 * to false.
	 */
	public static boolean isTaobaoEnv() {
		return isTaobaoEnv;
	}


}
