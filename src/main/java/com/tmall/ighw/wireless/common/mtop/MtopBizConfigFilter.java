/*
 * Before each MTOP request, sets the retry count and timeouts from a per-API config map. When no
 * per-API config matches, it falls back to a global retry count read from the config center. The
 * singleton reads that count when it is built and reads it again on every change callback.
 * updateConfigs replaces the per-API map, and every path lets the request continue.
 */
package com.tmall.ighw.wireless.common.mtop;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tmall.ighw.configcenter.Configuration;
import com.tmall.ighw.configcenter.IConfigListener;
import com.tmall.ighw.logger.Logger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mtopsdk.framework.domain.MtopContext;
import mtopsdk.framework.filter.IBeforeFilter;

public class MtopBizConfigFilter implements IConfigListener, IBeforeFilter {
	
	private static final String RETRY_TIMES_KEY = "config_mtop_retry_times";
	
	private static final MtopBizConfigFilter INSTANCE = new MtopBizConfigFilter();
	private static final String CONTINUE = "CONTINUE";
	
	/**
	 * Stays null until the config value parses as an integer. While it is null and no per-API
	 * config matches, requests keep their own retry count.
	 */
	private Integer retryTime;
	private Map<String, MtopBizConfig> configs = new HashMap<String, MtopBizConfig>();
	
	private MtopBizConfigFilter (){
		onConfigChanged(RETRY_TIMES_KEY, null);
		Configuration.getInstance().addListener(RETRY_TIMES_KEY, this);
	}
	
	public static MtopBizConfigFilter getInstance(){
		return INSTANCE;
	}
	
	/**
	 * The map is cleared first, so a null or empty list removes every per-API config. Entries
	 * without an API name are skipped, and when names are duplicated the last entry wins.
	 */
	public void updateConfigs(List<MtopBizConfig> list){
		configs.clear();
		if (list == null || list.isEmpty()){
			return;
		}
		for (MtopBizConfig config : list){
			if (config != null && !TextUtils.isEmpty(config.getApiName())){
				configs.put(config.getApiName(), config);
			}
		}
		
	}

	@Override
	public String a(MtopContext mtopContext) {
		if (mtopContext == null || mtopContext.o == null
				|| mtopContext.o.request == null){
			return CONTINUE;
		}
		String apiName = mtopContext.o.request.getApiName();
		if (TextUtils.isEmpty(apiName)){
			return CONTINUE;
		}
		// A per-API config takes precedence, so even with retryTimes of -1 the global count is not
		// applied. For example, retryTimes 2 with socketTimeout 0 sets two retries and keeps the
		// socket timeout.
		MtopBizConfig config = configs.get(apiName);
		if (config != null){
			if (config.getRetryTimes() >= 0){
				mtopContext.o.retryTime(config.getRetryTimes());
			}
			if (config.getConnectionTimeout() > 0){
				mtopContext.o.setConnectionTimeoutMilliSecond(config.getConnectionTimeout());
			}
			if (config.getSocketTimeout() > 0){
				mtopContext.o.setSocketTimeoutMilliSecond(config.getSocketTimeout());
			}
			Logger.debug("Mtop", "Config", String.format("intercept %s to set config %s", apiName, JSON.toJSONString(config)));
		} else if(retryTime != null){
			mtopContext.o.retryTime(retryTime);
			Logger.debug("Mtop", "Config", String.format("intercept %s to set retry time %s ", apiName, retryTime));
		}
		return CONTINUE;
	}
	
	@Override
	public void onConfigChanged(String key, String data) {
		try{
			retryTime = Integer.parseInt(Configuration.getInstance().getConfig(RETRY_TIMES_KEY));
		}catch (Throwable e){
			
		}
		Logger.debug("Mtop", "Config", "retryTime config changed: " + retryTime);
	}

	@Override
	public String getName() {
		return "mtop-biz-config";
	}

}
