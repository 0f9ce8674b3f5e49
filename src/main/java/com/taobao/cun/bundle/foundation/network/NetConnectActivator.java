/*
 * Bundle activator that, on start, registers the ACCS service globally and configures the ACCS
 * client and the uploader for the current app stage. It then binds the app and registers for push
 * on a ThreadPool worker. Both init methods run on the starting thread before the task is
 * submitted, so the background bind always runs after the client tagged "default" has been
 * configured. selfStop only unregisters the service.
 */
package com.taobao.cun.bundle.foundation.network;

import android.app.Application;

import com.taobao.accs.ACCSClient;
import com.taobao.accs.AccsClientConfig;
import com.taobao.accs.AccsException;
import com.taobao.agoo.TaobaoRegister;
import com.taobao.cun.CunAppContext;
import com.taobao.cun.bundle.annotations.BundleActivator;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.extension.BundleRuntime;
import com.taobao.cun.bundle.extension.activator.IniBundleActivator;
import com.taobao.cun.network.ThreadPool;
import com.taobao.cun.projectconfig.Stage;
import com.taobao.cun.util.Logger;
import com.uploader.export.UploaderGlobal;
import com.uploader.portal.UploaderDependencyImpl;
import com.uploader.portal.UploaderEnvironmentImpl2;

import java.util.Map;

@BundleActivator
public class NetConnectActivator extends IniBundleActivator{

	/**
	 * One instance serves as the global AccsService, the bindApp callback and the connect-state
	 * listener.
	 */
	private final AccsServiceImpl accsService = new AccsServiceImpl();
	
	@Override
	public void selfStart(Map<String, Object> param) {
		BundlePlatform.registerGlobalService(AccsService.class, accsService);
		initAccs();
		initArup();
		ThreadPool.getInstance().getPool().submit(new BindAppRunnable());
	}

	@Override
	public void selfStop() {
		BundlePlatform.unregisterGlobalService(AccsService.class);
	}
	
	private void initAccs() {
        int env;
        Stage stage = CunAppContext.getAppStage();
        // A missing stage is treated as production.
        if(stage == null) stage = Stage.PRODUCTION;
        // 0: online, 1: pre, 2: daily
        switch(stage) {
            case PRERELEASE:
                env = 1;
                break;
            case DEVELOPMENT: // no break
            case TESTING: // no break
            case AUTOTESTING:
                env = 2;
                break;
            case PRODUCTION:
            default:
                env = 0;
        }
        ACCSClient.setEnvironment(CunAppContext.getApplication(), env);
        AccsClientConfig.Builder builder = new AccsClientConfig.Builder()
                .setAppKey(CunAppContext.getAppKey())
                .setConfigEnv(env)
                .setTag("default")
                .setKeepAlive(true);
        try {
            // An init failure is logged and startup continues, so the later bind may fail and be
            // logged as well.
            ACCSClient.init(CunAppContext.getApplication(), builder.build());
        } catch (AccsException e) {
			Logger.e("ACCS", "Init", "accs初始化失败", e);
        }
    }
    
    private void initArup() {
    	Application mContext = CunAppContext.getApplication();
		UploaderGlobal.a(mContext);
		
		UploaderEnvironmentImpl2 environment = new UploaderEnvironmentImpl2(mContext);
        // The environment is chosen by CunAppContext checks in order; the pre environment passes
        // the app key for both 0 and 1.
        if (CunAppContext.isOnlineEnv()) {
		    UploaderGlobal.a(0, CunAppContext.getAppKey());
            environment.a(0);
        } else if (CunAppContext.isPreEnv()) {
		    UploaderGlobal.a(0, CunAppContext.getAppKey());
		    UploaderGlobal.a(1, CunAppContext.getAppKey());
            environment.a(1);
        } else if (CunAppContext.isDailyEnv()) {
		    UploaderGlobal.a(2, CunAppContext.getAppKey());
            environment.a(2);
        } else if(CunAppContext.isDebugMode()) {
            throw new IllegalStateException("the app environment is illegal!");
        }
		
        UploaderGlobal.a(new UploaderDependencyImpl(mContext, environment));
    }

	class BindAppRunnable implements Runnable {

		private BindAppRunnable() {
		}

		@Override
		public void run() {
			long start = System.currentTimeMillis();
			String threadName = Thread.currentThread().getName();
			// Bind and push registration sit in separate try blocks, so a failed bind does not
			// skip registration.
			try {
				ACCSClient accsClient = ACCSClient.getAccsClient("default");
				accsClient.bindApp(CunAppContext.getTTID(), accsService);
				accsClient.registerConnectStateListener(accsService);
			} catch (Throwable e) {
				Logger.e("ACCS", "BindApp", "bind app failed", e);
			}
			try {
				TaobaoRegister.register(CunAppContext.getApplication(), "default", CunAppContext.getAppKey(), null, CunAppContext.getTTID(),
						new AgooRegisterCallback());
			} catch (Throwable e) {
				Logger.e("ACCS", "Register", "register aggo failed", e);
			}
			long end = System.currentTimeMillis();
            // Logs the thread name and the time both steps took in milliseconds.
            BundleRuntime.log("INIT", threadName + "---accs bind app & register agoo finish. time cost(ms): " + (end - start));
		}
	}
}
