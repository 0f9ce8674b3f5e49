/*
 * Passes the adapter's datalab notification to the shared DatalabCheckProcessor. It sets the
 * processor's target version and url, plus a listener that clears the update cache after a
 * successful result. It then registers the processor with the datalab service for the update
 * business type and starts the notification.
 */
package com.taobao.update.apk.datalab;

import com.alibaba.emas.datalab.DatalabBizType;
import com.alibaba.emas.datalab.DatalabService;
import com.taobao.update.adapter.ApkNotify;
import com.taobao.update.apk.ApkUpdateContext;
import com.taobao.update.apk.processor.ApkUpdateProcessorFactory;
import com.taobao.update.apk.processor.DatalabCheckProcessor;
import com.taobao.update.datasource.UpdateDataSource;

/**
 * 数据实验室回调接口实现
 */
public class ApkNotifyImpl implements ApkNotify {

	@Override
	public void notifyDatalab(String updateVersion,String url,Object context) {
		runDatalabCheck(updateVersion,url,(ApkUpdateContext) context);
	}

	public void runDatalabCheck(final String updateVersion,final String url,final ApkUpdateContext context){
		// The factory returns one cached instance per class, so each call overwrites the version,
		// url and listener left by earlier calls.
		DatalabCheckProcessor processor = (DatalabCheckProcessor) ApkUpdateProcessorFactory.getProcessor(DatalabCheckProcessor.class);
		processor.setToVersion(updateVersion);
		processor.setUrl(url);
		processor.setListener(new DatalabCheckProcessor.ApkUpdateListener() {
			@Override
			public void onResult(ApkUpdateContext context) {
				if(context.success){
					UpdateDataSource.getCache().clearCache();
				}
			}
		});
		//注册监听
		try {
			// A failed registration is only printed; notifyUpdate below still runs.
			DatalabService.getInstance().registDatalabListener(DatalabBizType.update,processor);
		} catch (Exception e) {
			e.printStackTrace();
		}
		processor.notifyUpdate(context);
	}
}
