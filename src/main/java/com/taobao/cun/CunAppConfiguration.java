/*
 * Plain holder for app-wide launch settings that is handed to CunAppContext.init; copy returns a
 * new instance with each of the nine fields assigned from this one.
 */
package com.taobao.cun;

import com.taobao.cun.projectconfig.Stage;

/**
 * 配置
 *
 */
public class CunAppConfiguration {
	public String runningMode;
	public String buildNumber;
	public String appScheme;
	public String channelId;
	public String appId;
	public boolean isTaobaoEnv = false;//是否隶属集团
	public Stage initStage = Stage.PRODUCTION;//默认线上
	public boolean isMonkeyMode = false;
	public boolean noLogout;

	/**
	 * Any field added to the class must also be assigned here, or copies silently keep its default
	 * value.
	 */
	public CunAppConfiguration copy(){
		CunAppConfiguration configuration = new CunAppConfiguration();
		configuration.runningMode = this.runningMode;
		configuration.buildNumber = this.buildNumber;
		configuration.appScheme = this.appScheme;
		configuration.channelId = this.channelId;
		configuration.appId = this.appId;
		configuration.isTaobaoEnv = this.isTaobaoEnv;
		configuration.initStage = this.initStage;
		configuration.isMonkeyMode = this.isMonkeyMode;
		configuration.noLogout = this.noLogout;
		return configuration;
	}
	
}
