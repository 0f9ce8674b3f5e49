/*
 * Bundle activator that, on start, registers TLogServiceImpl as the global TLogService and then
 * initializes TLog at debug level in a "logs" directory for the current process, app key and
 * version, using the UTDID as both user nick and device id. After init it replaces the RSA public
 * key, sets the remote-debug service id and bucket, and installs the uploader and message sender;
 * in non-debug mode it also starts the config switch receiver.
 */
package com.taobao.cun.bundle.foundation.trace;

import android.app.Application;

import com.taobao.android.tlog.message.TLogMessage;
import com.taobao.android.tlog.uploader.TLogUploader;
import com.taobao.cun.CunAppContext;
import com.taobao.cun.bundle.annotations.BundleActivator;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.extension.activator.IniBundleActivator;
import com.taobao.tao.log.LogLevel;
import com.taobao.tao.log.TLogInitializer;
import com.taobao.tlog.adapter.TLogConfigSwitchReceiver;
import com.ut.device.UTDevice;

import java.util.Map;

@BundleActivator
public class TLogActivator extends IniBundleActivator{

	@Override
	public void selfStart(Map<String, Object> extraInfo) {
		BundlePlatform.registerGlobalService(TLogService.class,new TLogServiceImpl());

		initTLog();
	}
	/**
	 * Public key handed to changeRsaPublishKey once the builder's init has run.
	 */
	private static final String TLOG_RAS_PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCvLbv+9I2Vai4Yb+xip6V4uJ6EbGDhgdMmkLATlckTV7mXjlDM0LYuHvl/4LuFFmVbU9wj4ND1nSMFDPvNrSsmoLnJCUeq8m+zbPzB6qtjdicsvnPzSRP+wyY+jj1wcy3OCRly/KMJY4bqIkLTSZfuGApUo+kXUQJI+BEAVAxsbQIDAQAB";

	private void initTLog(){

		Application application = CunAppContext.getApplication();
		String utdid = UTDevice.getUtdid(CunAppContext.getApplication());

		// The security key passed to the builder is the current time as a decimal string, so it
		// differs on every launch.
		TLogInitializer.getInstance().builder(
				application,
				LogLevel.D,
				"logs",
				CunAppContext.getCurrentProcessName(),
				CunAppContext.getAppKey(),
				CunAppContext.getVersionName()
		).setApplication(application)
				.setSecurityKey(String.valueOf(System.currentTimeMillis()))
				.setUserNick(utdid)
				.setUtdid(utdid)
				.setAppId(CunAppContext.getAppId())
				.setProcessName(CunAppContext.getCurrentProcessName())
				.setPackageName(application.getPackageName())
				.init();
		//change RSa public key
		TLogInitializer.getInstance().changeRsaPublishKey(TLOG_RAS_PUBLIC_KEY);
		//set remoteDebug params
		TLogInitializer.getInstance().accsServiceId = "ha-remote-debug";
		TLogInitializer.getInstance().ossBucketName = "motu-debug-log";
		//set log uploader
		TLogUploader uploader = new TLogUploader();
		TLogInitializer.getInstance().setLogUploader(uploader);
		//set log sender
		TLogMessage sender = new TLogMessage();
		TLogInitializer.getInstance().setMessageSender(sender);

		if(!CunAppContext.isDebugMode()){
			TLogConfigSwitchReceiver.init(application);
		}
	}
}
